/*
 * Drives the login flows through Robolectric against a BookServer started for each test: the
 * password form, the silent LoginNoUiActivity, the SingleCall gate that holds an Action until its
 * Valid checks pass, phone binding, and two WebView login pages. setUp points BookApi at the
 * server, clears the saved login, the four account preference keys and the SingleCall queue, and
 * registers the test on the default EventBus so that onLoginEnd counts LoginEndEvent posts.
 * tearDown undoes these steps. Server replies arrive off the main thread, so tests poll with
 * waitFor, which idles the main looper between checks.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

    /**
     * A new server is started for each test. Its world field holds the users, tokens and SMS codes
     * that tests both seed and inspect.
     */
    private BookServer server;
    private ReaderApplication app;
    /**
     * Counts runs of the shared action, so a test can check that a gated action ran zero times or
     * exactly once.
     */
    private int calls;
    /**
     * Counts LoginEndEvent deliveries. It only grows while this instance is registered, which
     * setUp does.
     */
    private int loginEnds;
    /**
     * The action handed to ActionUtil and to the gate; incrementing calls is its only effect.
     */
    private final Action action = new Action() {
        @Override
        public void call() {
            calls++;
        }
    };

    /**
     * EventBus invokes this only because setUp registers this instance. Without that registration
     * loginEnds would stay 0.
     */
    @Subscribe
    public void onLoginEnd(LoginEndEvent event) {
        loginEnds++;
    }

    @Before
    public void setUp() {
        server = BookServer.start();
        // Must be set before any activity builds a request, since BookApi reads its base URL from
        // this property.
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        app = ReaderApplication.getInstance();
        // Resets the saved login model and the account keys that silent login reads, so state
        // written by an earlier test cannot leak in.
        UserManager.getInstance().saveLoginInfo(null, app);
        for (String key : new String[]{"USER_NAME", "USER_PSW", "ANONYMOUS_USER_NAME", "ANONYMOUS_USER_PSW"}) {
            PreferenceUtils.getInstance().putString(key, null);
        }
        // Empties the pending gated actions, so one left over from another test cannot run during
        // doCall here.
        SingleCall.getInstance().clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Closes activities opened through MyTab before the server they talk to is stopped.
        MyTab.closeAll();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 5 ms per round, which is about
     * 5 s in all. It does not assert at the end, so a timeout only surfaces in the assertions that
     * follow.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Reads a TextView's text by id. findViewById returns null for a view that is absent, so that
     * case throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Logs a user in without the UI: the server's world mints a token for the user, and a model
     * carrying that token and uid is saved as the current login.
     */
    private void logIn(World.User user) {
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        UserManager.getInstance().saveLoginInfo(model, app);
    }

    /**
     * Opens a fresh LoginActivity through MyTab and submits the form with the given credentials.
     */
    private LoginActivity typeAndLogIn(String user, String password) {
        return typeAndLogIn(MyTab.start(LoginActivity.class, new Intent(app, LoginActivity.class)), user, password);
    }

    private static LoginActivity typeAndLogIn(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_pswd)).setText(password);
        // The click only starts the request. The result comes back asynchronously, so callers must
        // wait before checking it.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void myTabAvatarLogsInWithPhoneAndPassword() throws Exception {
        // While nobody is logged in, the My tab shows the login prompt. Tapping the avatar opens
        // the password form.
        MainActivity main = MyTab.open();
        assertEquals("点击登录", text(main, R.id.profile_account_login_btn));
        LoginActivity activity = MyTab.tap(main, R.id.profile_account_avatar_layout, LoginActivity.class);
        // 第三方登录的替身回答已取消
        activity.findViewById(R.id.tv_login_qq).performClick();
        // Idling runs the posted cancel result, so the snackbar exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已取消登录", text(activity, R.id.snackbar_text));
        typeAndLogIn(activity, "13800000000", "123456");
        // Waits for two things: the form finishing, and the account's nick name from the server
        // replacing the prompt on the My tab.
        waitFor(() -> activity.isFinishing() && "书友小林".equals(text(main, R.id.profile_account_login_btn)));
        assertTrue(activity.isFinishing());
        UserLoginModel model = UserManager.getInstance().getUserLoginModel();
        assertEquals(10001, model.data.uid);
        // The token saved in the application maps back to uid 10001 on the server, so the login
        // used a token the server issued.
        assertEquals(10001, server.world.userForToken(app.getToken()).uid);
        assertEquals("13800000000", PreferenceUtils.getInstance().getString("USER_NAME"));
        assertEquals("123456", PreferenceUtils.getInstance().getString("USER_PSW"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Exactly one LoginEndEvent arrives across both attempts, so the cancelled QQ attempt
        // posted none.
        assertEquals(1, loginEnds);
        assertEquals("书友小林", text(main, R.id.profile_account_login_btn));
        assertTrue(main.findViewById(R.id.tv_change_user).isShown());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        // 654321 is not the password that the previous test logs in with for 13800000000, so the
        // server rejects it.
        final LoginActivity activity = typeAndLogIn("13800000000", "654321");
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("用户名或密码错误", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogined());
        // The failed attempt does not store the typed user name.
        assertEquals("", PreferenceUtils.getInstance().getString("USER_NAME"));
    }

    @Test
    public void myAccountRowOpensAfterSilentAnonymousLogin() throws Exception {
        MainActivity main = MyTab.open();
        // With nobody logged in, the account row opens the silent login without a follow-up
        // action. The default of true makes this assertion fail if the extra is absent.
        LoginNoUiActivity noUi = MyTab.tap(main, R.id.profile_account, LoginNoUiActivity.class);
        assertFalse(noUi.getIntent().getBooleanExtra(LoginNoUiActivity.HAS_NEXT_ACTION, true));
        waitFor(() -> noUi.isFinishing());
        // Once the silent login finishes, the row's own target, MyAccountActivity, is started.
        MyTab.follow(MyAccountActivity.class);
        assertEquals(1, loginEnds);
        // The server created an anonymous user. Its credentials are saved under the ANONYMOUS
        // keys, so later silent logins can reuse them.
        World.User guest = server.world.userForToken(app.getToken());
        assertTrue(guest.anonymous);
        assertEquals(guest.username, PreferenceUtils.getInstance().getString("ANONYMOUS_USER_NAME"));
        assertEquals(guest.password, PreferenceUtils.getInstance().getString("ANONYMOUS_USER_PSW"));
        assertTrue(UserManager.getInstance().isLoggedIn());
        // 匿名账号的“我的”页不显示任务、领券和消息
        waitFor(() -> guest.nick_name.equals(text(main, R.id.profile_account_login_btn)));
        assertFalse(main.findViewById(R.id.profile_task).isShown());
        assertFalse(main.findViewById(R.id.profile_myMsg).isShown());
    }

    @Test
    public void silentLoginPrefersTheSavedAccount() throws Exception {
        // Both a phone account and an anonymous account are saved. The resulting uid 10001 shows
        // that the phone account is chosen.
        PreferenceUtils.getInstance().putString("USER_NAME", "13800000000");
        PreferenceUtils.getInstance().putString("USER_PSW", "123456");
        PreferenceUtils.getInstance().putString("ANONYMOUS_USER_NAME", "guest1");
        PreferenceUtils.getInstance().putString("ANONYMOUS_USER_PSW", "x");
        // Built directly rather than from the My tab, so no follow-up action is attached.
        final Activity noUi = Robolectric.buildActivity(LoginNoUiActivity.class).setup().get();
        waitFor(() -> noUi.isFinishing());
        assertEquals(10001, UserManager.getInstance().getUserLoginModel().data.uid);
    }

    @Test
    public void pendingActionWaitsForEveryValidAndRunsOnce() {
        // bound controls whether the bind check passes, and prompts counts how often its doValid
        // runs.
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
        // The chain is login first, then bind. With nobody logged in, the login step starts
        // LoginNoUiActivity with HAS_NEXT_ACTION true, and the action waits in SingleCall.
        ActionUtil.runActionWithCallbacks(app, action, new LoginAction(app, true), bind);
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra(LoginNoUiActivity.HAS_NEXT_ACTION, false));

        UserLoginModel model = new UserLoginModel();
        model.data = new UserLoginModel.DataBean();
        model.data.uid = 10001;
        // Saving a model directly stands for a finished login. It carries no token, and only the
        // uid is needed here.
        UserManager.getInstance().saveLoginInfo(model, app);
        // doCall rechecks the Valid steps in order. Login now passes but bind fails, so bind's
        // doValid runs once and the action does not.
        SingleCall.getInstance().doCall();
        assertEquals(1, prompts[0]);
        assertEquals(0, calls);

        bound[0] = true;
        // With every check passing, the first doCall runs the action. The second finds nothing
        // queued, so calls stays at 1.
        SingleCall.getInstance().doCall();
        SingleCall.getInstance().doCall();
        assertEquals(1, calls);

        // With no Valid steps, runAction calls the action at once and starts no activity.
        ActionUtil.runAction(app, action);
        assertEquals(2, calls);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void readerActionWaitsForTheDirectoryAfterLogin() throws Exception {
        // Both of these values are cleared before the gate starts. Setting them later is what lets
        // the directory step finish.
        PreferenceUtils.getInstance().putBoolean("READ_UI_USER_IS_LOGIN", false);
        MainActivity.sAcountInfoResult = null;
        ActionUtil.runActionWithCallbacks(app, action, new LoginAction(app, true), new DirectoryProgressAction(app));
        // The silent login is built from the intent the gate started, so it carries the gate's
        // extras.
        final Activity noUi = Robolectric.buildActivity(LoginNoUiActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> noUi.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        // After the silent login, the gate's next step opens DirectoryGetProgressNoUiActivity. The
        // action has still not run.
        assertEquals(DirectoryGetProgressNoUiActivity.class.getName(), next.getComponent().getClassName());
        final Activity waiting = Robolectric.buildActivity(DirectoryGetProgressNoUiActivity.class, next).setup().get();
        assertEquals(0, calls);

        // Supplying both values lets the waiting activity finish and run the held action exactly
        // once.
        PreferenceUtils.getInstance().putBoolean("READ_UI_USER_IS_LOGIN", true);
        MainActivity.sAcountInfoResult = new AcountInfoResult();
        waitFor(() -> waiting.isFinishing());
        assertEquals(1, calls);
    }

    // ActionUtil.runActionWithDefaultCallback has no caller in the app: the bind gate is started here.
    @Test
    public void bindGatePromptsAndBindsThePhoneWithTheSmsCode() throws Exception {
        // The added account is logged in directly. The default-callback gate then prompts to bind
        // a phone before running the action.
        World.User guest = server.world.addUser("guest", null, "secret", "游客");
        logIn(guest);
        ActionUtil.runActionWithDefaultCallback(MyTab.open(), action);
        // The prompt is a CommonDialogActivity. Tapping tv_update opens the bind screen and
        // finishes the prompt.
        CommonDialogActivity prompt = MyTab.follow(CommonDialogActivity.class);
        BindMobileActivity bind = MyTab.tap(prompt, R.id.tv_update, BindMobileActivity.class);
        assertTrue(prompt.isFinishing());
        ((EditText) bind.findViewById(R.id.tv_bind_phone_user_mobile)).setText("13900000002");
        bind.findViewById(R.id.btn_get_code).performClick();
        // The code button becomes disabled after a code request. Waiting for that ensures the
        // server has recorded the code that is read next.
        waitFor(() -> !bind.findViewById(R.id.btn_get_code).isEnabled());
        ((EditText) bind.findViewById(R.id.tv_bind_phone_code)).setText(server.world.lastSmsCode("13900000002"));
        bind.findViewById(R.id.btn_bind_mobile_commit).performClick();
        // The bound layout appears on success and shows the number masked, keeping the first four
        // and last four of its 11 digits: 1390***0002.
        waitFor(() -> bind.findViewById(R.id.ll_bind_mobile).isShown());
        assertEquals("13900000002", guest.mobile);
        assertEquals("1390***0002", text(bind, R.id.tv_user_mobile_num));
        // Binding satisfies the gate, so this doCall runs the held action once.
        SingleCall.getInstance().doCall();
        assertEquals(1, calls);
    }

    @Test
    public void bindingRefusesAnEmptyCodeAndAnotherAccountsPhone() throws Exception {
        logIn(server.world.addUser("guest", null, "secret", "游客"));
        BindMobileActivity bind = MyTab.start(BindMobileActivity.class, new Intent(app, BindMobileActivity.class));
        ((EditText) bind.findViewById(R.id.tv_bind_phone_user_mobile)).setText("13800000000");
        // Committing with an empty code is refused with a snackbar.
        bind.findViewById(R.id.btn_bind_mobile_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入验证码", text(bind, R.id.snackbar_text));
        bind.findViewById(R.id.btn_get_code).performClick();
        // 13800000000 already belongs to account 10001, so the server refuses to send a code. The
        // button is enabled again and no SMS code is recorded.
        waitFor(() -> "该手机号已绑定其他账号".equals(text(bind, R.id.snackbar_text)));
        assertTrue(bind.findViewById(R.id.btn_get_code).isEnabled());
        assertNull(server.world.lastSmsCode("13800000000"));
    }

    @Test
    public void deprecatedCookiePageOpensWithTheLogin() {
        logIn(server.world.user(10001));
        LoginCookieWebViewActivity page = MyTab.start(LoginCookieWebViewActivity.class,
                new Intent(app, LoginCookieWebViewActivity.class).putExtra(LoginCookieWebViewActivity.INTENT_ID, "http://h5.novel.example/kits"));
        // The page loads the given URL with the current login added as the uid and access_token
        // query parameters.
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("10001", loaded.getQueryParameter("uid"));
        assertEquals(app.getToken(), loaded.getQueryParameter("access_token"));
    }

    @Test
    public void qqWebLoginReturnsTheAccountFromTheCallbackUrl() {
        QQWebLoginActivity activity = Robolectric.buildActivity(QQWebLoginActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // The QQ page first loads the server's sns/connect/2 path.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "sns/connect/2?"));
        // A URL other than the callback returns true from the client and leaves the activity open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "sns/next"));
        assertFalse(activity.isFinishing());
        // The callback URL returns false, finishes with RESULT_OK, and copies the query parameters
        // into the result extras. nick_name arrives percent-decoded.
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
