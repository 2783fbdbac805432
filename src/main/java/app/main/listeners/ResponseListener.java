/*
 * Callback for one request: VersionCheckTask calls onStart synchronously and onResult once, when
 * the answer or the error arrives.
 */
package app.main.listeners;

/**
 * Follows one server call: onStart before it, onResult with the answer's code and message.
 */
public interface ResponseListener {
    void onStart();

    void onResult(String response, String responseCode, String message);
}
