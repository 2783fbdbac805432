/** Stand-in for the Firebase Realtime Database: an in-memory tree of values in this process. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    /** Parent path -> child key -> value. */
    private final Map<String, TreeMap<String, Object>> children = new HashMap<>();
    private final Map<String, List<Runnable>> watchers = new HashMap<>();
    private long lastKey;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** The reference at path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A unique key, later keys sorting after earlier ones. */
    String newKey() {
        lastKey = Math.max(lastKey + 1, System.currentTimeMillis());
        return String.format("%019d", lastKey);
    }

    TreeMap<String, Object> children(String path) {
        return children.computeIfAbsent(path, p -> new TreeMap<>());
    }

    List<Runnable> watchers(String path) {
        return watchers.computeIfAbsent(path, p -> new ArrayList<>());
    }

    void watch(String path, Runnable watcher) {
        watchers(path).add(watcher);
    }

    void set(String path, Object value) {
        int slash = path.lastIndexOf('/');
        String parent = slash < 0 ? "" : path.substring(0, slash);
        children(parent).put(path.substring(slash + 1), value);
        // Only the direct parent's watchers run, synchronously on the caller's thread; Firebase
        // also notifies listeners higher up the tree, on the main thread.
        for (Runnable watcher : watchers.getOrDefault(parent, List.of())) {
            watcher.run();
        }
    }
}
