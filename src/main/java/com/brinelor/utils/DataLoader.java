/*
 * Fetches the settings JSON when a network is up, saves the ad provider and ads-disabled values in
 * the preferences named by ApiConfig.PREFS_NAME and the lecture name through ApiConfig, then
 * copies the stored ad values into AdConfig's static fields and calls the listener. Offline,
 * success, bad JSON and request error all end in applyStored, so the stored settings are applied
 * and the listener is told on every path. Offline this happens synchronously, before load returns.
 */
package com.brinelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdConfig;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;
import app.main.listeners.DataLoadListener;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app settings (ad provider, ads disabled, lecture name) from the API and keeps them;
 * offline or on an error the last stored ones are applied.
 */
public class DataLoader {

    private static final String KEY_AD_PROVIDER = "ad_provider";
    private static final String KEY_ADS_DISABLED = "ads_disabled";

    private final Context context;
    private final DataLoadListener listener;
    private final ApiConfig apiConfig;
    private final SharedPreferences prefs;

    public DataLoader(Context context, DataLoadListener listener) {
        this.context = context;
        this.listener = listener;
        this.apiConfig = new ApiConfig(context);
        this.prefs = context.getSharedPreferences(ApiConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void load() {
        if (!AppHelper.isConnected(context)) {
            applyStored();
            return;
        }
        new JsonFetcher(context, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject settings = new JSONObject(response);
                    String adProvider = settings.getString("ad_provider");
                    String adsDisabled = settings.getString("ads_disabled");
                    String lectureName = settings.getString("lecture_name");
                    // All three fields are read before anything is written, so a response missing
                    // any of them throws before the edit and leaves the stored values and the
                    // lecture name unchanged. apply writes to disk later, but the in-memory
                    // preferences change at once, so applyStored already sees the new values.
                    prefs.edit().putString(KEY_AD_PROVIDER, adProvider).putString(KEY_ADS_DISABLED, adsDisabled).apply();
                    apiConfig.setLectureName(lectureName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                applyStored();
            }

            @Override
            public void onError(VolleyError error) {
                applyStored();
            }
        }).fetch("https://api.example/app/settings.php?key=" + apiConfig.getApiKey());
    }

    private void applyStored() {
        // A setting that was never saved reaches AdConfig as null.
        AdConfig.adProvider = prefs.getString(KEY_AD_PROVIDER, null);
        AdConfig.adsDisabled = prefs.getString(KEY_ADS_DISABLED, null);
        listener.onLoaded();
    }
}
