/*
 * Builds the dashboard view in code: a RecyclerView with a GalleryAdapter over the activity's
 * ContentLoader items. The adapter shares that list, so it shows whatever the loader holds, and
 * the loader's listener refreshes it whenever the list changes.
 */
package app.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.features.gallery.adapter.GalleryAdapter;

import com.brinelor.New_brinelor.BaseActivity;
import com.brinelor.New_brinelor.ContentLoader;

/**
 * Shows the showcase content the screen's ContentLoader holds, and its updates.
 */
public class DashboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Works only inside a BaseActivity, whose onCreate has made contentLoader; in any other
        // activity the cast fails.
        ContentLoader contentLoader = ((BaseActivity) getActivity()).contentLoader;
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setHasFixedSize(true);
        // The layout manager is set before the adapter is made, so CardAdapter finds a
        // LinearLayoutManager and adds its paging listener.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final GalleryAdapter adapter = new GalleryAdapter(contentLoader.items, recyclerView, getActivity());
        recyclerView.setAdapter(adapter);
        // Replaces any earlier listener, so only the latest view is refreshed.
        // notifyDataSetChanged redraws every row because the loader swaps the whole list.
        contentLoader.listener = () -> adapter.notifyDataSetChanged();
        return recyclerView;
    }
}
