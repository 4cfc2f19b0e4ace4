/*
 * Handles broadcast intents from the JPush service, choosing a branch by action. An opened
 * notification reuses the incoming intent to start MainActivity, attaching the parsed PushBean
 * under "push" when the extra JSON parses. A received message or notification with a non-empty
 * extra stores the message and registration ids on MainActivity's static fields and tracks a
 * JGPUSH_SHOW event; received notifications are also tracked in SensorsData. A registration stores
 * the registration id on the SensorsData user profile.
 */
package com.ixneren.reader.receive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.service.PushReceiver;

import com.ixneren.reader.model.PushBean;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.utils.StatisticsManager;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义极光推送广播接收器,继承PushReceiver
 */
public class JiGuangPushReceiver extends PushReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String s = bundle.getString("cn.jpush.android.EXTRA");
                // A JSON parse failure is only printed; the activity still starts, just without
                // the "push" extra.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        PushBean pushBean = new Gson().fromJson(s, PushBean.class);
                        intent.putExtra("push", pushBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The same intent, still carrying its JPush extras and action, is redirected at
            // MainActivity; FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no
            // activity task to start into.
            intent.setClass(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // super.onReceive runs only for the opened action, and only after the activity start.
            super.onReceive(context, intent);
        }

        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()) || "cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Without extras there is nothing to track, so the receiver stops here.
            if (extras == null) return;
            String extra = null;
            try {
                // Only notifications, not custom messages, send the AppReceivedNotification event
                // with the title and message id.
                if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                    JSONObject properties = new JSONObject();
                    properties.put("msg_title", extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
                    properties.put("msg_id", extras.getString("cn.jpush.android.MSG_ID"));
                    SensorsDataAPI.sharedInstance(context).track("AppReceivedNotification", properties);
                }
                extra = extras.getString("cn.jpush.android.EXTRA");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty extra or the literal "{}" means no payload, so no show event is tracked.
            if (TextUtils.isEmpty(extra) || TextUtils.equals(extra, "{}"))
                return;
            try {
                // If this parse throws, the id storing and tracking below are skipped as well.
                PushBean pushBean = new Gson().fromJson(extra, PushBean.class);
                String taskId = extras.getString("cn.jpush.android.MSG_ID");
                String clientId = intent.getExtras().getString("cn.jpush.android.REGISTRATION_ID");
                // These are static fields, so each received message overwrites the ids stored by
                // the previous one.
                MainActivity.taskId = taskId;
                MainActivity.cid = clientId;
                StatisticsManager.getInstance().trackEvent("JGPUSH_SHOW", taskId, clientId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = intent.getExtras().getString("cn.jpush.android.REGISTRATION_ID");
            try {
                JSONObject properties = new JSONObject();
                // The registration id goes on the profile under jgAndroidId, alongside the
                // hwAndroidId set by the Huawei receiver.
                properties.put("jgAndroidId", regId);
                SensorsDataAPI.sharedInstance(context).profileSet(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
