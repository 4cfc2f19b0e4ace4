// Stand-in for the JPush SDK's push receiver: no JPush service runs, so nothing arrives unless an intent is broadcast to the app's receiver.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
