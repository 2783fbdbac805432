/** Stand-in for the AppCompat library's action bar (wraps the framework ActionBar). */
package androidx.appcompat.app;

/**
 * A concrete wrapper over the framework bar here, whereas AppCompat's ActionBar is an abstract
 * class with its own implementation.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
