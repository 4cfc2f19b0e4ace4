package com.ixneren.reader.utils;

import android.content.Context;

import com.ixneren.reader.actions.LoginAction;
import com.ixneren.reader.actions.MobileBindAction;
import com.toptechs.libaction.a.a;
import com.toptechs.libaction.a.c;
import com.toptechs.libaction.a.d;

public class ActionUtil {

    public static void runAction(Context context, a callback) {
        c.gp().b(callback)
                .c(new LoginAction(context, false))
                .go();
    }

    /**
     * Queues a MobileBindAction, not a login action.
     */
    public static void runActionWithDefaultCallback(Context context, a callback) {
        c.gp().b(callback)
                .c(new MobileBindAction(context))
                .go();
    }

    /**
     * Extra items are added in the order given. With none, only the callback is set before go().
     */
    public static void runActionWithCallbacks(Context context, a callback, d... callbacks) {
        c actionTask = c.gp().b(callback);
        for (d callback1 : callbacks) {
            actionTask.c(callback1);
        }
        actionTask.go();
    }
}
