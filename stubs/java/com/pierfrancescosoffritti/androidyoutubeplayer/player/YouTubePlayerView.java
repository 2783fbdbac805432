/** Stand-in for the YouTube player view (plain: a TextView that says what would play). */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class YouTubePlayerView extends TextView implements LifecycleObserver {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Posts onInitSuccess with this view's player. */
    public void initialize(YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        // handleNetworkEvents is ignored and nothing loads, where the library first loads its
        // player in a WebView.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess(new YouTubePlayer(this)));
    }
}
