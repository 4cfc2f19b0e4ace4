/*
 * Helpers that queue an Action on the shared SingleCall instance with one or more Valid checks and
 * then call doCall(). The first two helpers attach a fixed check: a LoginAction built with false,
 * or a MobileBindAction. The third takes its checks from the caller.
 */
package com.ixneren.reader.utils;

import android.content.Context;

import com.ixneren.reader.actions.LoginAction;
import com.ixneren.reader.actions.MobileBindAction;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;
import com.toptechs.libaction.action.Valid;

public class ActionUtil {

    public static void runAction(Context context, Action callback) {
        SingleCall.getInstance().addAction(callback)
                .addValid(new LoginAction(context, false))
                .doCall();
    }

    public static void runActionWithDefaultCallback(Context context, Action callback) {
        SingleCall.getInstance().addAction(callback)
                .addValid(new MobileBindAction(context))
                .doCall();
    }

    /**
     * Extra items are added in the order given. With none, only the callback is set before doCall().
     */
    public static void runActionWithCallbacks(Context context, Action callback, Valid... callbacks) {
        // addAction returns the same SingleCall singleton, so the loop adds to the task that
        // doCall() later runs.
        SingleCall actionTask = SingleCall.getInstance().addAction(callback);
        for (Valid callback1 : callbacks) {
            actionTask.addValid(callback1);
        }
        actionTask.doCall();
    }
}
