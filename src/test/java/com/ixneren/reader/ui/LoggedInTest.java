/*
 * Base class for tests that need a signed-in user. Before each test it starts a BookServer, points
 * BookApi at its base URL through a system property, and fixes the server clock. It then saves a
 * login for user 10001 through UserManager, so the app sends that user's token. After each test
 * the server is stopped. The static helpers poll the main looper, search view trees by exact text,
 * climb to list rows, and pick started intents by class.
 */
package com.ixneren.reader.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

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
        // Set here, before any test builds a screen or a BookApi, so every request goes to this
        // server.
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        // A fixed instant in Asia/Shanghai makes any time-dependent server answer repeatable.
        server.world.setNow(ZonedDateTime.of(2024, 3, 20, 12, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        // The token is minted by this server for this user, so the server accepts it.
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        // Only the token and uid are filled in, and all other login fields stay at their defaults.
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Up to 1000 rounds of main-looper idle plus a 5 ms sleep. A timeout returns without failing.
     */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The TextView under root showing text, or null. */
    protected static TextView findText(View root, String text) {
        // A depth-first search with exact, whole-text matching, where the first match in child
        // order wins.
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

    /** The list row under root that shows text, or null. */
    protected static View row(View root, String text) {
        View v = findText(root, text);
        // Climbs parents until the view whose parent is a RecyclerView, which is the item view. It
        // gives null if the text is not inside a RecyclerView.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The next screen of class cls started from from, passing over the others (pop-ups). */
    protected static Intent next(Activity from, Class<?> cls) {
        Intent intent;
        do {
            // Each call pops one recorded start, so intents of other classes skipped here are gone
            // for later callers. It returns null when none match.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        return intent;
    }

    /** MainActivity as the start opens it, once its bookshelf tab shows the server's shelf. */
    protected static MainActivity startMain() throws Exception {
        // Stored before MainActivity is built, so startup already sees the SPECIFY_BOOKS_ADDED
        // flag as true.
        PreferenceUtils.getInstance().putBoolean("SPECIFY_BOOKS_ADDED", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Ready means the recommend row exists and its book name text starts with "——".
        waitFor(() -> main.findViewById(R.id.fragment_shelf_recommend) != null
                && ((TextView) main.findViewById(R.id.fragment_shelf_recommend).findViewById(R.id.tv_bookname)).getText().toString().startsWith("——"));
        return main;
    }
}
