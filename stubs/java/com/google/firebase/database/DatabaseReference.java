/** Stand-in for a Firebase database reference: a path in the in-memory database. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** A new child with a unique, time-ordered key. */
    public DatabaseReference push() {
        return new DatabaseReference(database, path + "/" + database.newKey());
    }

    /** Stores the value here and tells the watchers of the parent. */
    public void setValue(Object value) {
        // A null value is stored as a child here, where Firebase deletes the location on null.
        database.set(path, value);
    }

    /** The children's values in key order (for the list adapter stand-in). */
    public List<Object> children() {
        return new ArrayList<>(database.children(path).values());
    }

    /** Runs watcher each time a child is stored (for the list adapter stand-in). */
    public void watch(Runnable watcher) {
        database.watch(path, watcher);
    }

    /** Stops running watcher (for the list adapter stand-in). */
    public void unwatch(Runnable watcher) {
        database.watchers(path).remove(watcher);
    }
}
