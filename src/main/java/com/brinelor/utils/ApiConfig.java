/*
 * Reads and writes a few settings in a private SharedPreferences file. The getters fall back to
 * string resources, or to "" for the id, when nothing is stored. Each instance opens the file
 * through its own context, so the short-lived instances made on the spot all see the same values.
 */
package com.brinelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinelor.New_brinelor.R;

/**
 * Stored app settings; the defaults come from the string resources.
 */
public class ApiConfig {

    /**
     * Name of the private preferences file; it is package-visible, unlike the keys.
     */
    static final String PREFS_NAME = "brinelor_settings";
    private static final String KEY_API_KEY = "api_key";
    private static final String KEY_PATH = "events_path";
    private static final String KEY_LECTURE_NAME = "lecture_name";
    private static final String KEY_ID = "user_id";

    private final Context context;
    private final SharedPreferences prefs;

    public ApiConfig(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getApiKey() {
        // A stored value wins over the resource default. This class has no setter for it, so the
        // resource value holds until something else stores one.
        return prefs.getString(KEY_API_KEY, context.getString(R.string.api_key));
    }

    public String getPath() {
        return prefs.getString(KEY_PATH, context.getString(R.string.events_path));
    }

    public String getLectureName() {
        return prefs.getString(KEY_LECTURE_NAME, context.getString(R.string.lecture_name));
    }

    public void setLectureName(String lectureName) {
        // apply() writes to disk in the background, but the new value can be read from this
        // process at once.
        prefs.edit().putString(KEY_LECTURE_NAME, lectureName).apply();
    }

    /**
     * The signed-in user's id, "" when nobody is signed in.
     */
    public String getId() {
        // Also returns "" after a sign-out, since LoginActivity stores "" then.
        return prefs.getString(KEY_ID, "");
    }

    public void setId(String id) {
        prefs.edit().putString(KEY_ID, id).apply();
    }
}
