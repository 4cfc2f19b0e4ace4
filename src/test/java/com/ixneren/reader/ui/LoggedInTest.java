package com.ixneren.reader.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.utils.UserManager;

import org.junit.After;
import org.junit.Before;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.Callable;

import bookserver.BookServer;
import bookserver.World;

/**
 * The stand-in server with user 10001 logged in and its clock at 2024-03-20 12:00 (Wednesday, Beijing time).
 */
public abstract class LoggedInTest {

    protected BookServer server;
    protected World.User user;

    @Before
    public void startServerAndLogIn() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        server.world.setNow(ZonedDateTime.of(2024, 3, 20, 12, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The TextView under root showing text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
