/** Stand-in for FirebaseUI's list adapter: a ListView adapter over a database reference's children. */
package com.firebase.ui.database;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.DatabaseReference;

public abstract class FirebaseListAdapter<T> extends BaseAdapter {
    private final Activity activity;
    private final Class<T> modelClass;
    private final int layoutRes;
    private final DatabaseReference reference;
    private final Runnable watcher = this::notifyDataSetChanged;

    public FirebaseListAdapter(Activity activity, Class<T> modelClass, int layoutRes, DatabaseReference reference) {
        this.activity = activity;
        this.modelClass = modelClass;
        this.layoutRes = layoutRes;
        this.reference = reference;
        reference.watch(watcher);
    }

    /** Stops following the reference. */
    public void cleanup() {
        reference.unwatch(watcher);
    }

    /** Fills view with model. */
    protected abstract void populateView(View v, T model, int position);

    @Override
    public int getCount() {
        return reference.children().size();
    }

    @Override
    public T getItem(int position) {
        // The stored object is cast as it is, where FirebaseUI converts each snapshot to
        // modelClass, so a value stored as another type throws ClassCastException.
        return modelClass.cast(reference.children().get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutRes, parent, false);
        populateView(view, getItem(position), position);
        return view;
    }
}
