/*
 * Single-method callback; ContentLoader calls it after items have been replaced or after the
 * stored copy has been read.
 */
package app.main.listeners;

/**
 * Told when a load has finished (with fresh or with stored data).
 */
public interface DataLoadListener {
    void onLoaded();
}
