package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.actions.DirectoryProgressAction;
import com.ixneren.reader.actions.LoginAction;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.support.LoginEndEvent;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;
import com.toptechs.libaction.action.Valid;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import bookserver.BookServer;
import bookserver.World;

/**
 * Login screen, silent login and the login gate against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BookServer server;
    private ReaderApplication app;
    private int calls;
    private int loginEnds;
    private final Action action = new Action() {
        @Override
        public void call() {
            calls++;
        }
    };

    @Subscribe
    public void onLoginEnd(LoginEndEvent event) {
        loginEnds++;
    }

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        app = ReaderApplication.getInstance();
        UserManager.getInstance().saveLoginInfo(null, app);
        for (String key : new String[]{"USER_NAME", "USER_PSW", "ANONYMOUS_USER_NAME", "ANONYMOUS_USER_PSW"}) {
            PreferenceUtils.getInstance().putString(key, null);
        }
        SingleCall.getInstance().clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private LoginActivity typeAndLogIn(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_pswd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void phoneAndPasswordLogInTheRealAccount() throws Exception {
        final LoginActivity activity = typeAndLogIn("13800000000", "123456");
        waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        UserLoginModel model = UserManager.getInstance().getUserLoginModel();
        assertEquals(10001, model.data.uid);
        assertEquals(10001, server.world.userForToken(app.getToken()).uid);
        assertEquals("13800000000", PreferenceUtils.getInstance().getString("USER_NAME"));
        assertEquals("123456", PreferenceUtils.getInstance().getString("USER_PSW"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(1, loginEnds);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        final LoginActivity activity = typeAndLogIn("13800000000", "654321");
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("用户名或密码错误", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogined());
        assertEquals("", PreferenceUtils.getInstance().getString("USER_NAME"));
    }

    @Test
    public void gatedActionRunsAfterSilentAnonymousLogin() throws Exception {
        ActionUtil.runAction(app, action);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginNoUiActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(LoginNoUiActivity.HAS_NEXT_ACTION, true));
        assertEquals(0, calls);

        final Activity noUi = Robolectric.buildActivity(LoginNoUiActivity.class, next).setup().get();
        waitFor(() -> noUi.isFinishing());
        assertEquals(1, calls);
        assertEquals(1, loginEnds);
        World.User guest = server.world.userForToken(app.getToken());
        assertTrue(guest.anonymous);
        assertEquals(guest.username, PreferenceUtils.getInstance().getString("ANONYMOUS_USER_NAME"));
        assertEquals(guest.password, PreferenceUtils.getInstance().getString("ANONYMOUS_USER_PSW"));
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void silentLoginPrefersTheSavedAccount() throws Exception {
        PreferenceUtils.getInstance().putString("USER_NAME", "13800000000");
        PreferenceUtils.getInstance().putString("USER_PSW", "123456");
        PreferenceUtils.getInstance().putString("ANONYMOUS_USER_NAME", "guest1");
        PreferenceUtils.getInstance().putString("ANONYMOUS_USER_PSW", "x");
        final Activity noUi = Robolectric.buildActivity(LoginNoUiActivity.class).setup().get();
        waitFor(() -> noUi.isFinishing());
        assertEquals(10001, UserManager.getInstance().getUserLoginModel().data.uid);
    }

    @Test
    public void pendingActionWaitsForEveryValidAndRunsOnce() {
        final boolean[] bound = {false};
        final int[] prompts = {0};
        Valid bind = new Valid() {
            @Override
            public boolean check() {
                return bound[0];
            }

            @Override
            public void doValid() {
                prompts[0]++;
            }
        };
        ActionUtil.runActionWithCallbacks(app, action, new LoginAction(app, true), bind);
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra(LoginNoUiActivity.HAS_NEXT_ACTION, false));

        UserLoginModel model = new UserLoginModel();
        model.data = new UserLoginModel.DataBean();
        model.data.uid = 10001;
        UserManager.getInstance().saveLoginInfo(model, app);
        SingleCall.getInstance().doCall();
        assertEquals(1, prompts[0]);
        assertEquals(0, calls);

        bound[0] = true;
        SingleCall.getInstance().doCall();
        SingleCall.getInstance().doCall();
        assertEquals(1, calls);

        ActionUtil.runAction(app, action);
        assertEquals(2, calls);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void readerActionWaitsForTheDirectoryAfterLogin() throws Exception {
        PreferenceUtils.getInstance().putBoolean("READ_UI_USER_IS_LOGIN", false);
        MainActivity.sAcountInfoResult = null;
        ActionUtil.runActionWithCallbacks(app, action, new LoginAction(app, true), new DirectoryProgressAction(app));
        final Activity noUi = Robolectric.buildActivity(LoginNoUiActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> noUi.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DirectoryGetProgressNoUiActivity.class.getName(), next.getComponent().getClassName());
        final Activity waiting = Robolectric.buildActivity(DirectoryGetProgressNoUiActivity.class, next).setup().get();
        assertEquals(0, calls);

        PreferenceUtils.getInstance().putBoolean("READ_UI_USER_IS_LOGIN", true);
        MainActivity.sAcountInfoResult = new AcountInfoResult();
        waitFor(() -> waiting.isFinishing());
        assertEquals(1, calls);
    }

    @Test
    public void qqWebLoginReturnsTheAccountFromTheCallbackUrl() {
        QQWebLoginActivity activity = Robolectric.buildActivity(QQWebLoginActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "sns/connect/2?"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "sns/next"));
        assertFalse(activity.isFinishing());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                server.baseUrl() + "v2/ck/onebook/usersnslogin?open_id=o1&union_id=u1&nick_name=%E4%B9%A6%E5%8F%8B&open_token=t1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("o1", result.getStringExtra(QQWebLoginActivity.OPEN_ID));
        assertEquals("u1", result.getStringExtra(QQWebLoginActivity.UNION_ID));
        assertEquals("书友", result.getStringExtra(QQWebLoginActivity.NICK_NAME));
        assertEquals("t1", result.getStringExtra(QQWebLoginActivity.OPEN_TOKEN));
    }
}
