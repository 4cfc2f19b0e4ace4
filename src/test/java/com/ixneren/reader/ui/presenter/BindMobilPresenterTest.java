package com.ixneren.reader.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BindMobileResult;
import com.ixneren.reader.model.RegistSmsData;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.ui.contract.BindMobileContract;
import com.ixneren.reader.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import bookserver.BookServer;
import bookserver.World;

/**
 * Binding a phone to the signed-in account: SMS code, bind, account refreshed from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BindMobilPresenterTest {

    private BookServer server;
    private BindMobilPresenter presenter;
    private World.User user;
    private RegistSmsData sms;
    private BindMobileResult bound;
    private AcountInfoResult account;
    private Exception error;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        user = server.world.addUser("guest", null, "secret", "游客");
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        presenter = new BindMobilPresenter(new BookApi(new BookApiModule().provideOkHttpClient()));
        presenter.attachView(new BindMobileContract.View() {
            @Override
            public void showVerficationInfo(RegistSmsData smsData) {
                sms = smsData;
            }

            @Override
            public void showBindMobileInfo(BindMobileResult result) {
                bound = result;
            }

            @Override
            public void showUserInfo(AcountInfoResult result) {
                account = result;
            }

            @Override
            public void showError(Exception e) {
                error = e;
            }

            @Override
            public void complete() {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void bindsThePhoneWithTheSmsCode() throws Exception {
        presenter.getVerificationCode("13900000002", "2");
        waitFor(() -> sms != null);
        assertEquals(0, sms.status.code);

        presenter.commitBindInfo(server.world.lastSmsCode("13900000002"), "13900000002");
        waitFor(() -> bound != null);
        presenter.getUserInfo(user.uid);
        waitFor(() -> account != null);
        assertEquals("13900000002", user.mobile);
        assertEquals(13900000002L, account.data.mobile);
    }

    @Test
    public void phoneOfAnotherAccountIsRefused() throws Exception {
        presenter.getVerificationCode("13800000000", "2");
        waitFor(() -> error != null);
        assertEquals(31310, ((ApiCodeException) error).getErrorCode());
        assertNull(sms);
        assertNull(server.world.lastSmsCode("13800000000"));
    }
}
