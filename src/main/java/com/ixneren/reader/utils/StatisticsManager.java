/*
 * Sends analytics events and profile properties to the Sensors Data SDK. Event properties come
 * from model objects: Gson turns each into JSON and its top-level fields are merged into one
 * object, so callers pass models instead of building JSON. The singleton holds only its Gson
 * instance, and every call looks the SDK up through its shared instance.
 */
package com.ixneren.reader.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.ixneren.reader.ReaderApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件交给神策统计SDK
 */
public class StatisticsManager {

    private static StatisticsManager instance;
    private final Gson gson = new Gson();

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * 事件属性为各参数对象的字段
     */
    public void trackEvent(String event, Object... properties) {
        JSONObject json = new JSONObject();
        try {
            // Later arguments overwrite keys from earlier ones; null arguments are skipped, and
            // Gson leaves out null fields, so those keys are not sent.
            for (Object property : properties) {
                if (property == null) {
                    continue;
                }
                // An argument whose JSON is not an object, such as a String, throws JSONException
                // here, which ends the loop; the event is still tracked with the keys merged so
                // far.
                JSONObject fields = new JSONObject(gson.toJson(property));
                for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
                    String key = it.next();
                    json.put(key, fields.get(key));
                }
            }
        } catch (JSONException ignored) {
        }
        sensors().track(event, json);
    }

    public void trackWithValue(String event, int value) {
        JSONObject json = new JSONObject();
        try {
            json.put("value", value);
        } catch (JSONException ignored) {
        }
        sensors().track(event, json);
    }

    /**
     * 记录用户画像中的阅读偏好
     */
    public void recordPreference(Context context, String types, String gender) {
        // profileSet stores these as properties of the user profile rather than recording an
        // event.
        JSONObject json = new JSONObject();
        try {
            json.put("preference_types", types);
            json.put("preference_gender", gender);
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance(context).profileSet(json);
    }

    /**
     * 记录正在阅读的书籍
     */
    public void setBookInfo(Context context, Object bookInfo) {
        // The book's fields become the properties of a readBookInfo event.
        trackEvent("readBookInfo", bookInfo);
    }

    private SensorsDataAPI sensors() {
        return SensorsDataAPI.sharedInstance(ReaderApplication.getInstance());
    }
}
