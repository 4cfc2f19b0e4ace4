/*
 * Runs the app from its launcher activity inside Robolectric and follows each activity it starts,
 * printing steps, ad reports, the final screen's texts and a PNG of it. run keeps a queue of
 * intents: each activity is built and shown, settle advances the main looper until it starts
 * something, and when it starts nothing the guide swipe or the gender and category taps are tried.
 * The boot property selects one pass (first) or a second pass after it (later, net).
 */
package com.ixneren.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsara.gluepudding.ad.ADStatisticsMessage;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.ui.activity.PreferenceActivity;
import com.ixneren.reader.utils.AssetUtils;
import com.ixneren.reader.view.BookTypeView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import bookserver.BookServer;

/**
 * 启动命令（见README“Start the app”）：启动替身服务端，再从清单的启动页开始运行应用，跟着每个被打开的页面走，
 * 打印最后停留的页面和其上的文字，截图写到target/app-start-&lt;boot&gt;.png。
 * -Dboot=first为首次启动（滑过引导页，选性别和偏好分类），-Dboot=later为之后的启动（先完整走一次首次启动，本地开屏广告），
 * -Dboot=net同later，但配置里没有本地开屏广告（网络开屏广告）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Defaults to first; any value other than later or net also does a single pass.
        String boot = System.getProperty("boot", "first");
        BookServer server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        if ("net".equals(boot)) {
            // 配置里没有本地开屏广告时，之后的启动请求网络开屏广告
            server.world.config.remove("splash");
        }
        // Registered before the first pass so every pass's ad reports print, and unregistered in
        // finally along with stopping the server even if a pass throws.
        EventBus.getDefault().register(this);
        try {
            Activity shown = run();
            if ("later".equals(boot) || "net".equals(boot)) {
                System.out.println("== later boot");
                // The first pass's last activity is finished before the launcher is built again,
                // and the reported screen comes from the second pass.
                shown.finish();
                shown = run();
            }
            report(shown, boot);
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop();
        }
    }

    @Subscribe
    public void onAdReport(ADStatisticsMessage m) {
        System.out.println("   ad report: " + m.channel + " " + m.location + (m.load_count > 0 ? " load" : m.click_count > 0 ? " click" : " request"));
    }

    /**
     * 从启动页开始，依次打开每个被启动的页面，返回最后一个
     */
    private Activity run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved through the package manager and its first match names
        // the start activity; an empty list makes get(0) throw.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        Deque<Intent> pending = new ArrayDeque<>();
        pending.add(main.setClassName(app, launchers.get(0).activityInfo.name));
        Activity shown = null;
        while (!pending.isEmpty()) {
            Intent intent = pending.poll();
            Class<? extends Activity> cls;
            try {
                // A class that cannot be loaded is printed and skipped, and the walk goes on with
                // the rest of the queue.
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("-- " + intent.getComponent().getClassName() + " is not in the build yet");
                continue;
            }
            System.out.println("-> " + cls.getName());
            // setup and visible take the activity through create, start and resume and attach its
            // window, so views are laid out for the touches and drawing below.
            shown = Robolectric.buildActivity(cls, intent).setup().visible().get();
            List<Intent> started = settle(shown);
            View skip = shown.findViewById(R.id.mTasksView);
            if (skip != null && skip.getVisibility() == View.VISIBLE) {
                System.out.println("   splash ad shown with the skip countdown: " + picture(shown, System.getProperty("boot", "first") + "-splash"));
            }
            // Gestures are tried only when the page started nothing on its own; chooseHobby runs
            // only when swipeGuide returns false.
            if (started.isEmpty() && (swipeGuide(shown) || chooseHobby(shown))) {
                started = settle(shown);
            }
            pending.addAll(started);
        }
        return shown;
    }

    /**
     * 让计时器随真实时间走、等网络回应，直到页面打开别的页面或过了10秒
     */
    private static List<Intent> settle(Activity activity) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        // Up to 100 rounds, each advancing looper time by 100 ms, sleeping 100 ms of real time,
        // then running what was posted: at most about 10 seconds, ending on the first round that
        // collects an intent.
        for (int i = 0; i < 100 && started.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
        }
        return started;
    }

    /**
     * 首次启动的引导页：翻到最后一页，在上面向左拖动
     */
    public static boolean swipeGuide(Activity activity) {
        View view = activity.findViewById(R.id.viewPager);
        if (!(view instanceof ViewPager) || ((ViewPager) view).getAdapter() == null) {
            return false;
        }
        ViewPager pager = (ViewPager) view;
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        long now = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x - 12, y, 0));
        System.out.println("   swiped the guide's last page");
        return true;
    }

    /**
     * 引导后的性别页点“男生”；偏好页点第一个分类，再点“选好了”
     */
    private static boolean chooseHobby(Activity activity) throws Exception {
        View boy = activity.findViewById(R.id.btn_gender_boy);
        View types = activity.findViewById(R.id.btv);
        // The gender page is checked first; on the category page the first bubble is tapped, then
        // the finish button. Returns false when neither view exists.
        if (boy != null) {
            boy.performClick();
            System.out.println("   chose 男生");
        } else if (types != null) {
            tapBubble((BookTypeView) types, 0);
            activity.findViewById(R.id.btn_chose_finish).performClick();
            System.out.println("   chose " + ((BookTypeView) types).getChosenTypes());
        }
        return boy != null || types != null;
    }

    /**
     * 点偏好页的第index个分类（booktype.json的坐标按设计稿等比缩放、居中）
     */
    public static void tapBubble(BookTypeView view, int index) throws Exception {
        PreferenceActivity activity = (PreferenceActivity) view.getContext();
        JSONObject types = AssetUtils.getJsonFromAssets("booktype.json").getJSONArray("datas")
                .getJSONObject(activity.getIntent().getIntExtra(PreferenceActivity.GENDER, 1) - 1);
        JSONObject bubble = types.getJSONArray("data").getJSONObject(index);
        // The design is scaled to fit and centred, so a point is offset plus design coordinate
        // times scale; a 720 x 1000 view with a 360 x 400 design gives scale min(2, 2.5) = 2,
        // offsets 0 and 100, and centre (50, 60) lands at (100, 220).
        float scale = Math.min((float) view.getWidth() / types.getInt("width"), (float) view.getHeight() / types.getInt("height"));
        float x = (view.getWidth() - types.getInt("width") * scale) / 2 + bubble.getInt("centerX") * scale;
        float y = (view.getHeight() - types.getInt("height") * scale) / 2 + bubble.getInt("centerY") * scale;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void report(Activity activity, String boot) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== screen: " + activity.getClass().getName());
        System.out.println("== texts: " + texts);
        System.out.println("== png: " + picture(activity, boot));
    }

    /** 把页面画到target/app-start-&lt;name&gt;.png，返回其路径 */
    private static String picture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws when the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view skips its whole subtree; texts are collected depth first in child order,
        // leaving out empty ones.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
