/*
 * Keeps one shared list of showcase items and fills it from the web endpoint or from a serialized
 * file in the app's private files directory. loadOnline parses the reply, replaces the list,
 * writes the file and notifies; loadOffline reads the file back into the same list and notifies.
 * The list object never changes identity, so adapters built on it see every update once notified.
 */
package com.brinelor.New_brinelor;

import android.app.Activity;

import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;
import app.main.listeners.DataLoadListener;
import app.model.content.ContentItem;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Showcase content of the main screen: fetched online and kept in a file (Java serialization) for
 * when the device is offline.
 */
public class ContentLoader {

    private static final String URL = "https://content-service.example/showcase/api/images";
    private static final String FILE_NAME = "content.ser";

    /**
     * Final and cleared in place rather than reassigned, so adapters holding this reference stay
     * in step.
     */
    public final List<ContentItem> items = new ArrayList<>();
    /**
     * Told when items has changed.
     */
    public DataLoadListener listener;
    private final Activity activity;

    public ContentLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces items with the fetched ones and saves them. On an error items stay as they are.
     */
    public void loadOnline() {
        new JsonFetcher(activity, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Everything rests on a "gallery" array. If the body or that key is missing,
                    // the outer catch leaves the items, the file and the listener untouched.
                    JSONArray array = new JSONObject(response).getJSONArray("gallery");
                    List<ContentItem> loaded = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Each entry is parsed on its own, so one missing field drops only that
                        // entry. For example, 10 entries with one lacking a description give 9
                        // items.
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            loaded.add(new ContentItem(obj.getString("id"), obj.getString("title"),
                                    obj.getString("imageSmall"), obj.getString("imageBig"),
                                    obj.getString("description")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is swapped only after the whole array is parsed, so it never shows
                    // a half-built page. An empty array does clear it and overwrites the saved
                    // copy.
                    items.clear();
                    items.addAll(loaded);
                    save();
                    if (listener != null) {
                        listener.onLoaded();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }).fetch(URL);
    }

    /**
     * Reads the saved copy, if there is one.
     */
    @SuppressWarnings("unchecked")
    public void loadOffline() {
        // The same file that save() writes, under getFilesDir(), which is private to the app.
        File file = new File(activity.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // The cast checks only that the object is a List; its elements are taken to be
                // ContentItem, as save() wrote them.
                List<ContentItem> saved = (List<ContentItem>) in.readObject();
                items.clear();
                items.addAll(saved);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Notifies even when there is no file or the read failed, so the listener always learns
        // that the offline load has ended, possibly with the items unchanged.
        if (listener != null) {
            listener.onLoaded();
        }
    }

    private void save() {
        File file = new File(activity.getFilesDir(), FILE_NAME);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Writes a fresh ArrayList copy, the type loadOffline reads back. FileOutputStream
            // replaces the previous file's contents.
            out.writeObject(new ArrayList<>(items));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
