/** Stand-in for the AppCompat library's activity (real work on the framework Activity). */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

/**
 * Extends the framework Activity directly, while AppCompat's activity builds on FragmentActivity.
 */
public class AppCompatActivity extends Activity {
    private final Lifecycle lifecycle = new Lifecycle();

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // A new wrapper on every call that is never null, while the real method returns null when
        // the screen has no action bar.
        return new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on every call, over the framework fragment manager rather than AndroidX's
        // own.
        return new FragmentManager(getFragmentManager());
    }

    /** Back pops the fragment back stack first, as the real library does. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /** The screen's lifecycle. */
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
