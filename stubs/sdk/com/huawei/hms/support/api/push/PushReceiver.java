// Stand-in for Huawei HMS push's receiver: no HMS service runs; a broadcast fed to the app's receiver is handed to the callback its action names.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (action.equals("com.huawei.android.push.intent.REGISTRATION")) {
            onToken(context, extras.getString("device_token"), extras);
        } else if (action.equals("com.huawei.android.push.intent.RECEIVE")) {
            onPushMsg(context, extras.getByteArray("msg_data"), extras);
        } else if (action.equals("com.huawei.intent.action.PUSH_STATE")) {
            onPushState(context, extras.getBoolean("push_state"));
        } else if (action.equals("com.huawei.android.push.intent.CLICK")) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
