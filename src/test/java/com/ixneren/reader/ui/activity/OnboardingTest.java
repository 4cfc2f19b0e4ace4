/*
 * Runs the gender and category choice screens in two entry modes and checks where the choice ends
 * up. In the guide mode (IS_GUIDE extra) the result goes only to preferences and the app moves on
 * to MainActivity; from the 我的 tab a logged-in user's choice is sent to BookServer and both
 * screens close. choose taps a gender on ChooseGenderActivity and builds the PreferenceActivity it
 * started, and pick taps category bubbles by index and presses finish, so every test goes gender
 * first, then categories. MyTab builds the screens reached from the tab, and tearDown destroys
 * them before the server stops.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixneren.reader.AppStart;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.view.BookTypeView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bookserver.BookServer;
import bookserver.World;

/**
 * 选择阅读性别和喜欢的分类：引导中只存本地，从“我的”进来时提交到服务端
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        ReaderApplication.getInstance().logout();
        // hobbyState 0 with no hobbyIds is the not-yet-chosen state every test starts from.
        PreferenceUtils.getInstance().putInt(AppConfig.hobbyState, 0);
        PreferenceUtils.getInstance().putString(AppConfig.hobbyIds, null);
    }

    @After
    public void tearDown() {
        // Destroys the screens MyTab built, then stops the server, so their teardown runs while
        // the server is still up.
        MyTab.closeAll();
        server.stop();
    }

    /**
     * Up to 1000 rounds of main-looper idle plus a 5 ms sleep, then a final assertion on the
     * condition.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /** 性别页点一个性别，打开偏好页 */
    private ActivityController<PreferenceActivity> choose(ChooseGenderActivity gender, int button) {
        // The started intent is taken from the gender screen itself, so it carries whatever extras
        // that screen set for the chosen gender.
        gender.findViewById(button).performClick();
        Intent next = shadowOf(gender).getNextStartedActivity();
        // The controller is returned rather than the activity so callers can take it with get();
        // visible() also attaches the window on top of setup().
        return Robolectric.buildActivity(PreferenceActivity.class, next).setup().visible();
    }

    /**
     * Bubble indexes are positions in the BookTypeView, not category ids; finish is pressed once
     * after all taps.
     */
    private static void pick(PreferenceActivity preference, int... bubbles) throws Exception {
        for (int i : bubbles) {
            AppStart.tapBubble((BookTypeView) preference.findViewById(R.id.btv), i);
        }
        preference.findViewById(R.id.btn_chose_finish).performClick();
    }

    @Test
    public void guideChoiceIsKeptLocallyAndOpensTheMainTabs() throws Exception {
        // IS_GUIDE true is the guide mode: the toolbar is hidden and back is swallowed, as the
        // next asserts check.
        Intent guide = new Intent(ReaderApplication.getInstance(), ChooseGenderActivity.class).putExtra(ChooseGenderActivity.IS_GUIDE, true);
        ChooseGenderActivity gender = Robolectric.buildActivity(ChooseGenderActivity.class, guide).setup().get();
        assertEquals(View.GONE, gender.findViewById(R.id.common_toolbar).getVisibility());
        gender.onBackPressed();
        assertTrue(!gender.isFinishing());

        PreferenceActivity preference = choose(gender, R.id.btn_gender_boy).get();
        // An empty id string means no category is preselected for a first choice.
        assertEquals("", ((BookTypeView) preference.findViewById(R.id.btv)).getChosenIds());
        // Bubbles 0 and 2 on the boy list map to ids 21 and 22, which the assert below expects in
        // that order.
        pick(preference, 0, 2);
        assertEquals(1, PreferenceUtils.getInstance().getInt(AppConfig.hobbyState));
        // In guide mode hobbyState becomes 1, where a choice sent to the server yields 2 in the
        // profile test.
        assertArrayEquals(new String[]{"21", "22"}, PreferenceUtils.getInstance().getStringArray(AppConfig.hobbyIds));
        assertEquals(MainActivity.class.getName(), shadowOf(preference).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preference.isFinishing());
        // Nothing reaches the server in guide mode: the user's hobbies stay empty though no login
        // was needed.
        assertTrue(server.world.user(10001).hobbies.isEmpty());
    }

    @Test
    public void choiceFromTheProfileTabIsSentToTheServerAndClosesBothScreens() throws Exception {
        World.User user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        // The preference row on the 我的 tab opens the gender screen outside guide mode, as a
        // logged-in user.
        ChooseGenderActivity gender = MyTab.tap(MyTab.open(), R.id.rl_profile_prefer, ChooseGenderActivity.class);
        PreferenceActivity preference = choose(gender, R.id.btn_gender_girl).get();
        // 没选分类时提示，不提交
        preference.findViewById(R.id.btn_chose_finish).performClick();
        // Pressing finish with no bubble selected sends nothing, so the user's hobbies are still
        // empty.
        assertTrue(user.hobbies.isEmpty());

        // 按钮500毫秒内只认第一次点击
        Thread.sleep(600);
        // The wait above takes the next finish press out of the 500 ms window that the first press
        // opened; without it the press would be ignored.
        pick(preference, 0, 2);
        // Both screens close once the server accepts the choice, so the wait covers the round
        // trip.
        waitFor(() -> preference.isFinishing() && gender.isFinishing());
        assertEquals(2, user.gender);
        // On the girl list bubble 0 is id 31 and bubble 2 is id 11, and the server keeps them in
        // tap order; gender 2 is what the girl button sends.
        assertEquals(Arrays.asList(31, 11), user.hobbies);
        assertEquals(2, PreferenceUtils.getInstance().getInt(AppConfig.hobbyState));

        // 再选同一性别时，已选的分类预先选中
        ChooseGenderActivity again = Robolectric.buildActivity(ChooseGenderActivity.class).setup().get();
        // A new gender screen built without extras reads the stored choice: picking girl again
        // preselects "31,11".
        assertEquals("31,11", ((BookTypeView) choose(again, R.id.ll_choose_girl).get().findViewById(R.id.btv)).getChosenIds());
        // The same screen then picks boy, whose list has no stored choice, so nothing is
        // preselected.
        assertEquals("", ((BookTypeView) choose(again, R.id.btn_gender_boy).get().findViewById(R.id.btv)).getChosenIds());
    }

    @Test
    public void rejectedChoiceLeavesTheScreenOpenToTryAgain() throws Exception {
        // No login and no guide extra: the choice goes to the server as a guest, and this test
        // expects it to be turned down.
        ChooseGenderActivity gender = Robolectric.buildActivity(ChooseGenderActivity.class).setup().get();
        PreferenceActivity preference = choose(gender, R.id.btn_gender_boy).get();
        // A single bubble (index 1) is enough to try a submission.
        pick(preference, 1);
        View finish = preference.findViewById(R.id.btn_chose_finish);
        // The finish button becomes clickable again once the reply is handled; the test waits for
        // that before checking nothing changed.
        waitFor(finish::isClickable);
        assertTrue(!preference.isFinishing());
        assertEquals(0, PreferenceUtils.getInstance().getInt(AppConfig.hobbyState));
        assertNull(PreferenceUtils.getInstance().getStringArray(AppConfig.hobbyIds));
    }
}
