/*
 * Runs one version request. execute() calls onStart, fetches the version endpoint with the stored
 * API key through JsonFetcher, then parses the JSON reply. The update fields go into UserSession's
 * static fields before onResult runs, so the listener can read them there.
 */
package app.main.tasks;

import android.content.Context;

import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;
import app.main.listeners.ResponseListener;

import com.android.volley.VolleyError;

import com.brinelor.utils.ApiConfig;
import com.brinelor.utils.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the API for the current app version and keeps the answer in UserSession. The listener gets
 * the answer's code ("-1" unauthorized) and message, or "-2" with a message when there is no
 * usable answer.
 */
public class VersionCheckTask {

    private final Context context;
    private final ResponseListener listener;

    public VersionCheckTask(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        // Called before the request is queued, so onStart always precedes onResult.
        listener.onStart();
        new JsonFetcher(context, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {
                String code;
                String message;
                try {
                    JSONObject answer = new JSONObject(response);
                    // code is required, and its absence throws. The other fields use opt getters,
                    // which give empty strings when a field is missing.
                    code = answer.getString("code");
                    message = answer.optString("message");
                    UserSession.serverVersionCode = answer.optString("version_code");
                    // Only the exact string "1" turns the check on; "0", "true" or a missing field
                    // leave it off.
                    UserSession.checkUpdate = "1".equals(answer.optString("check_update"));
                    UserSession.updateMessage = answer.optString("update_message");
                } catch (JSONException e) {
                    // A non-JSON body or a missing code throws before any UserSession field is
                    // written, so those fields keep their earlier values.
                    code = "-2";
                    message = "The server sent an answer that could not be read.";
                }
                listener.onResult(response, code, message);
            }

            @Override
            public void onError(VolleyError error) {
                // Network and HTTP errors both land here. response is an empty string and
                // UserSession is left unchanged.
                listener.onResult("", "-2", "Connection Error. Please check Your Network Connection");
            }
        }).fetch("https://api.example/app/version.php?key=" + new ApiConfig(context).getApiKey());
    }
}
