/*
 * Receives callbacks from the Huawei push service. A new token is stored on the SensorsData user
 * profile under hwAndroidId. Opening a notification or tapping its button cancels that
 * notification by id before the base class handles the event. The push-state and pass-through
 * message callbacks only build local strings, and onPushMsg returns false.
 */
package com.ixneren.reader.receive;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        try {
            JSONObject properties = new JSONObject();
            properties.put("hwAndroidId", token);
            // profileSet writes hwAndroidId onto the current SensorsData user profile; a
            // JSONException from building the properties is only printed.
            SensorsDataAPI.sharedInstance(context).profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            String content = "查询push通道状态： " + (pushState ? "已连接" : "未连接");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Decoding the raw bytes as UTF-8 can throw, which is why this sits in a try.
            String content = "收到一条Push透传消息： " + new String(msg, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event)
                || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the default when the extra is missing and is treated as no notification to
            // cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // Base handling runs after the cancel, for every event type, not only the opened ones.
        super.onEvent(context, event, extras);
    }
}
