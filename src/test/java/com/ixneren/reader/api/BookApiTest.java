/*
 * Drives BookApi calls against a local BookServer and checks what reaches the app's
 * SampleProgressObserver and the shared UserManager login state. Each test logs a user in by
 * having the server's World issue a token and saving it through UserManager. It then subscribes
 * with the app's schedulers and pumps the main looper until the RecordingView reports completion
 * or an error. setUp sets the base URL system property before constructing BookApi, so every call
 * goes to the server started for that test.
 */
package com.ixneren.reader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;
import bookserver.World;

/**
 * BookApi against the stand-in server, with the app's own observers.
 */
@RunWith(RobolectricTestRunner.class)
public class BookApiTest {

    private BookServer server;
    private BookApi api;
    private final RecordingView view = new RecordingView();

    /**
     * Holds the observer's terminal callback: error keeps the exception passed to showError, and
     * completed turns true once complete runs. waitFor polls these fields.
     */
    static class RecordingView implements BaseContract.BaseView {
        Exception error;
        boolean completed;

        @Override
        public void showError(Exception e) {
            error = e;
        }

        @Override
        public void complete() {
            completed = true;
        }
    }

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        api = new BookApi(new BookApiModule().provideOkHttpClient());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Has the server's World issue a token for the user, then stores a login model with that token
     * and uid in UserManager so the app treats the user as logged in. Returns the token for calls
     * that take it as an argument.
     */
    private String logIn(int uid) {
        World.User user = server.world.user(uid);
        String token = server.world.newToken(user);
        UserLoginModel model = new UserLoginModel();
        model.token = token;
        model.data = new UserLoginModel.DataBean();
        model.data.uid = uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        return token;
    }

    /**
     * Checks the condition up to 1000 times, idling the Robolectric main looper and sleeping 5 ms
     * between checks so that callbacks posted to the main thread can run. After about 5 s it
     * returns without failing, and the assertions that follow report the problem.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void accountInfoOfTheLoggedInUser() throws Exception {
        logIn(10001);
        // A one-slot array lets the anonymous observer hand its value back to the test.
        final AcountInfoResult[] result = new AcountInfoResult[1];
        api.getAcountInfo(10001).compose(RxTransformers.<AcountInfoResult>applySchedulers())
                .subscribe(new SampleProgressObserver<AcountInfoResult>(view) {
                    @Override
                    public void onNext(AcountInfoResult r) {
                        result[0] = r;
                    }
                });
        waitFor(() -> view.completed);
        assertEquals(10001, result[0].data.uid);
        assertEquals(800, result[0].data.account.balance);
        assertNull(view.error);
    }

    @Test
    public void nonZeroStatusReachesTheObserverAsApiCodeException() throws Exception {
        String token = logIn(10001);
        api.setUserHobby(token, 3, "21").compose(RxTransformers.<BaseBean>applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                    }
                });
        waitFor(() -> view.error != null);
        assertTrue(view.error instanceof ApiCodeException);
        // The server's nonzero status arrives as the exception's error code, and this error leaves
        // the user logged in.
        assertEquals(10001, ((ApiCodeException) view.error).getErrorCode());
        assertTrue(UserManager.getInstance().isLogined());
    }

    @Test
    public void expiredTokenLogsTheUserOut() throws Exception {
        String token = logIn(10001);
        // Expiring the token in the server's World makes the next call fail with status 10003.
        server.world.expireToken(token);
        api.getAcountInfo(10001).compose(RxTransformers.<AcountInfoResult>applySchedulers())
                .subscribe(new SampleProgressObserver<AcountInfoResult>(view) {
                    @Override
                    public void onNext(AcountInfoResult r) {
                    }
                });
        waitFor(() -> view.error != null);
        assertEquals(10003, ((ApiCodeException) view.error).getErrorCode());
        // That status logs the user out: the login flag and the application's token are cleared,
        // but the saved user data stays.
        assertFalse(UserManager.getInstance().isLogined());
        assertNull(ReaderApplication.getInstance().getToken());
        assertNotNull(UserManager.getInstance().getUserLoginModel().data);
    }
}
