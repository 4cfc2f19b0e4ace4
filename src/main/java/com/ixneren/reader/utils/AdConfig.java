/*
 * Looks up three sections of the stored ad configuration, all under its "data" object: the app id
 * for one key, the settings map for one ad position, and the ADChance list from "ad_config". One
 * lazily created shared instance reads through PreferenceUtils. Nothing parsed is cached, so each
 * call sees the latest stored string.
 */
package com.ixneren.reader.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belsara.gluepudding.ad.ADChance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad settings stored as one JSON string under AppConfig.commonAdConfig. Each getter
 * parses it again and returns an empty result when it is missing, empty or malformed.
 */
public class AdConfig {
	private PreferenceUtils settings;
    public static AdConfig instance = null;

	public AdConfig() {
		 settings = PreferenceUtils.getInstance();
	}

	public static AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}

    /**
     * 获取应用ID的广告配置(AppId)
     */
    public HashMap<String, String> getAppIdConfig(String aid) {
        HashMap<String, String> adConfig = new HashMap<>();
        String adCfgStr = settings.getString(AppConfig.commonAdConfig);
        if (adCfgStr != null && adCfgStr.length() > 0) {
            try {
                JSONObject cfgAll = new JSONObject(adCfgStr);
                // A missing "data" object throws JSONException, which is caught below and leaves
                // the map empty.
                JSONObject data = cfgAll.getJSONObject("data");
                if (data.has("ad_config_appid")) {
                    JSONObject appid = data.getJSONObject("ad_config_appid");
                    // The map holds at most one entry, keyed by aid. getString also turns a number
                    // into text, so {"ad_config_appid":{"k":123}} with aid "k" gives {k=123}.
                    if (appid.has(aid)) {
                        adConfig.put(aid, appid.getString(aid));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adConfig;
    }

    /**
     * 获取广告位置的广告配置信息(AppId)
     */
    public HashMap<String, String> getPositionConfig(String position) {
        HashMap<String, String> positonConfig = new HashMap<String, String>();

        String adCfgStr = settings.getString(AppConfig.commonAdConfig);
        if (adCfgStr != null && adCfgStr.length() > 0) {
            try {
                JSONObject cfgAll = new JSONObject(adCfgStr);
                JSONObject data = cfgAll.getJSONObject("data");
                if (data.has("ad_config_positon")) {
                    JSONObject cfgPosition = data.getJSONObject("ad_config_positon");
                    if (cfgPosition.has(position)) {
                        JSONObject appidCfg = cfgPosition.getJSONObject(position);
                        // Each key of the position's object is copied as text. Values whose text
                        // starts with { and ends with } become empty strings, so
                        // {"id":"p1","ext":{"a":1}} gives {id=p1, ext=}. Arrays and numbers are
                        // kept as their JSON text.
                        Iterator<String> iterator = appidCfg.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = appidCfg.get(key).toString();
                            if ((value.startsWith("{") && value.endsWith("}"))) {
                                positonConfig.put(key, "");
                                continue;
                            }
                            positonConfig.put(key, value);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return positonConfig;
    }

    /**
     * 获取广告配置信息 ad_config
     */
    public List<ADChance> getAdChances() {
        List<ADChance> adChances = new ArrayList<>();
        String adCfgStr = settings.getString(AppConfig.commonAdConfig);
        if (adCfgStr != null && adCfgStr.length() > 0) {
            try {
                JSONObject cfgAll = new JSONObject(adCfgStr);
                JSONObject data = cfgAll.getJSONObject("data");
                // optJSONArray gives null when the key is missing or is not an array, so the list
                // stays empty.
                JSONArray adConfig = data.optJSONArray("ad_config");
                // The array is written back to text so that Gson can map each element to an
                // ADChance.
                if (adConfig != null) {
                    // Errors raised by Gson while mapping to ADChance are caught below, so the
                    // list stays empty.
                    List<ADChance> adCfgs = new Gson().fromJson(adConfig.toString(), new TypeToken<List<ADChance>>() {
                    }.getType());
                    if (null != adCfgs) {
                        adChances.addAll(adCfgs);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        return adChances;
    }
}
