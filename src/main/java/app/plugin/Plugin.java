/*
 * Contract for pluggable components: attach binds an Activity, setListener registers callbacks,
 * and onActivityResult receives results; the listener gets either a completion Bundle or a
 * key/value Response.
 */
package app.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface Plugin {

    String getToken(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setListener(PluginListener listener);

    void attach(Activity activity);

    String getName();

    interface PluginListener{
        void onComplete(Bundle payload);
        void onResult(Response response);
    }
}
