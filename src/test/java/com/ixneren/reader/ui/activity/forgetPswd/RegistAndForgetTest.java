/*
 * Runs quick registration and password reset from the login screen against a BookServer whose
 * World records users, SMS codes, image codes and SMS request counts. Each test reads the code the
 * app was sent from the World and checks server and login state once the UI finishes. Screens the
 * app starts are built with open, which checks the target class and keeps the controller for
 * tearDown to destroy; MyTab screens are closed by MyTab.closeAll. setUp clears the saved login,
 * and checkNumber is the shared first step.
 */
package com.ixneren.reader.ui.activity.forgetPswd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.ui.activity.LoginActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.MyAccountActivity;
import com.ixneren.reader.ui.activity.MyTab;
import com.ixneren.reader.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bookserver.BookServer;
import bookserver.World;

/**
 * Quick registration and password reset from the login screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistAndForgetTest {

    /**
     * Not in the World when a test starts. By contrast, 13800000000 is an existing account with
     * uid 10001, which the reset and refusal tests use.
     */
    private static final String NEW_PHONE = "13900000001";
    private BookServer server;
    private ReaderApplication app;
    /**
     * Every controller built by open, so tearDown can destroy each activity the test created.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        app = ReaderApplication.getInstance();
        UserManager.getInstance().saveLoginInfo(null, app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        MyTab.closeAll();
        server.stop();
    }

    /**
     * Polls at most 1000 times, with 5 ms sleeps, while draining the main looper. It makes no
     * assertion itself, so callers check the outcome afterwards.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Intent waitForStart() throws Exception {
        // The one-element array lets the lambda keep the intent it popped. Intents with no
        // component are popped and skipped; after about 5 s with no match, null is returned.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails at once if the app started a different screen from the one the test expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String snackbar(Activity activity) {
        TextView bar = (TextView) activity.findViewById(R.id.snackbar_text);
        // Null when no snackbar text view exists under this activity, which waitFor lambdas use as
        // "not shown yet".
        return bar == null ? null : bar.getText().toString();
    }

    /** Login screen -> link -> phone number typed -> 下一步; returns the number screen. */
    private ForgetPswdPhoneNumActivity checkNumber(LoginActivity login, int link, String phone) {
        login.findViewById(link).performClick();
        // The link starts the number screen synchronously, so its intent can be popped at once.
        // Pressing next checks the number on the server, so whatever follows, a screen or a
        // dialog, arrives later.
        ForgetPswdPhoneNumActivity numScreen = open(ForgetPswdPhoneNumActivity.class, shadowOf(app).getNextStartedActivity());
        type(numScreen, R.id.et_user_num, phone);
        numScreen.findViewById(R.id.btn_checkNum_next).performClick();
        return numScreen;
    }

    @Test
    public void quickRegistrationLogsInTheNewAccount() throws Exception {
        final MainActivity main = MyTab.open();
        final LoginActivity login = MyTab.tap(main, R.id.profile_account_avatar_layout, LoginActivity.class);
        final ForgetPswdPhoneNumActivity numScreen = checkNumber(login, R.id.tv_quick_regist, NEW_PHONE);
        final QuicklyRegistActivity regist = open(QuicklyRegistActivity.class, waitForStart());
        // This is the first SMS for the number, so the image-code row stays hidden.
        assertEquals(View.GONE, regist.findViewById(R.id.rl_parent_iv_yanzhengma).getVisibility());

        // The SMS code is taken from the World, where it was stored when the number check sent it.
        type(regist, R.id.et_smsVerification_num, server.world.lastSmsCode(NEW_PHONE));
        type(regist, R.id.et_newLoginPswd_num, "abc123");
        regist.findViewById(R.id.tv_confim).performClick();
        // Confirm registers and logs in over the network, and the register screen finishing marks
        // the end of that chain.
        waitFor(() -> regist.isFinishing());

        World.User user = server.world.userByLogin(NEW_PHONE);
        assertEquals("abc123", user.password);
        // The app's saved login and the server's token lookup both resolve to the newly created
        // user.
        assertEquals(user.uid, UserManager.getInstance().getUserLoginModel().data.uid);
        assertEquals(user.uid, server.world.userForToken(app.getToken()).uid);
        assertTrue(login.isFinishing());
        assertTrue(numScreen.isFinishing());
        // The profile tab shows the nickname only once the login result reaches it, so the text is
        // polled.
        waitFor(() -> user.nick_name.equals(((TextView) main.findViewById(R.id.profile_account_login_btn)).getText().toString()));
        assertEquals(user.nick_name, ((TextView) main.findViewById(R.id.profile_account_login_btn)).getText().toString());

        // “包月已赠送到您的账户”：我的账户里有这个包月和它的到期时间
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gotobookstore) != null);
        // month_end must lie at least 29 days (29 × 24 × 3600 × 1000 ms) after now, alongside the
        // gift dialog with its book-store button.
        assertTrue(user.month_end >= System.currentTimeMillis() + 29L * 24 * 3600 * 1000);
        final MyAccountActivity account = MyTab.tap(main, R.id.profile_account, MyAccountActivity.class);
        // My Account prints month_end in yyyy-MM-dd HH:mm:ss form, followed by a new line and the
        // validity suffix.
        final String vip = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(user.month_end) + "\n（有效期）";
        waitFor(() -> vip.equals(((TextView) account.findViewById(R.id.tv_monthVip_content)).getText().toString()));
        assertEquals(vip, ((TextView) account.findViewById(R.id.tv_monthVip_content)).getText().toString());
        assertTrue(main.findViewById(R.id.iv_vip).isShown());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        final LoginActivity login = MyTab.tap(MyTab.open(), R.id.profile_account_avatar_layout, LoginActivity.class);
        final ForgetPswdPhoneNumActivity numScreen = checkNumber(login, R.id.tv_forget_pswd, "13800000000");
        final ForgetPswdChangeActivity change = open(ForgetPswdChangeActivity.class, waitForStart());

        type(change, R.id.et_smsVerification_num, server.world.lastSmsCode("13800000000"));
        type(change, R.id.et_newLoginPswd_num, "newpass");
        change.findViewById(R.id.tv_confim).performClick();
        // Reset ends by logging in with the new password and finishing the login screen, so that
        // finish is the signal to check state.
        waitFor(() -> login.isFinishing());

        assertEquals("newpass", server.world.user(10001).password);
        assertTrue(change.isFinishing());
        assertTrue(numScreen.isFinishing());
        assertEquals(10001, UserManager.getInstance().getUserLoginModel().data.uid);
    }

    @Test
    public void registeredPhoneIsRefusedForRegistration() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        checkNumber(login, R.id.tv_quick_regist, "13800000000");
        // A registered number produces a dialog asking whether to log in. No next screen is
        // started and no SMS code is issued for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您输入的手机号码已注册,是否登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(server.world.lastSmsCode("13800000000"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        // One SMS is sent first, so the register screen, opened directly with the number under
        // event_is_phone, has a code to compare against.
        server.world.sendSms(NEW_PHONE);
        final QuicklyRegistActivity regist = open(QuicklyRegistActivity.class,
                new Intent(app, QuicklyRegistActivity.class).putExtra("event_is_phone", NEW_PHONE));
        // Picks a six-digit code that cannot match: 000000, or 111111 if the real code happens to
        // be 000000.
        type(regist, R.id.et_smsVerification_num, "000000".equals(server.world.lastSmsCode(NEW_PHONE)) ? "111111" : "000000");
        type(regist, R.id.et_newLoginPswd_num, "abc123");
        regist.findViewById(R.id.tv_confim).performClick();
        waitFor(() -> snackbar(regist) != null);
        assertEquals("短信验证码错误", snackbar(regist));
        assertFalse(regist.isFinishing());
        // The failed attempt creates no user and leaves the app signed out.
        assertNull(server.world.userByLogin(NEW_PHONE));
        assertFalse(UserManager.getInstance().isLogined());
    }

    @Test
    public void imageCodeIsNeededFromTheThirdSms() throws Exception {
        // Two earlier sends make the app's request the third, which makes the register screen show
        // the image-code row from the start.
        server.world.sendSms(NEW_PHONE);
        server.world.sendSms(NEW_PHONE);
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        checkNumber(login, R.id.tv_quick_regist, NEW_PHONE);
        final QuicklyRegistActivity regist = open(QuicklyRegistActivity.class, waitForStart());
        assertEquals(View.VISIBLE, regist.findViewById(R.id.rl_parent_iv_yanzhengma).getVisibility());
        // The image code only exists after the screen fetches its picture, so it is polled.
        waitFor(() -> server.world.imageCode(NEW_PHONE) != null);
        final String shown = server.world.imageCode(NEW_PHONE);
        String sms = server.world.lastSmsCode(NEW_PHONE);

        // Same non-matching choice as for the SMS code, with four digits.
        type(regist, R.id.et_ivVerification_num, "0000".equals(shown) ? "1111" : "0000");
        regist.findViewById(R.id.iv_smsverification).performClick();
        // Waits for the error and for an image code to be present. The unchanged SMS code below
        // shows that the rejected attempt sent no SMS.
        waitFor(() -> "图形验证码错误".equals(snackbar(regist)) && server.world.imageCode(NEW_PHONE) != null);
        assertEquals("图形验证码错误", snackbar(regist));
        assertEquals(sms, server.world.lastSmsCode(NEW_PHONE));

        type(regist, R.id.et_ivVerification_num, server.world.imageCode(NEW_PHONE));
        Thread.sleep(600);
        regist.findViewById(R.id.iv_smsverification).performClick();
        waitFor(() -> "短信发送成功".equals(snackbar(regist)));
        // Three requests in total: the two made directly on the World plus the accepted one. The
        // attempt with the wrong image code is not counted.
        assertEquals(3, server.world.smsRequests(NEW_PHONE));
        assertFalse(regist.findViewById(R.id.iv_smsverification).isEnabled());
    }
}
