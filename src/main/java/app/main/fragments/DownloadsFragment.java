package app.main.fragments;

import androidx.fragment.app.Fragment;

/**
 * A drawer section; nothing here says what it shows.
 */
public class DownloadsFragment extends Fragment {
}
