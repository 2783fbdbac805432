/** Stand-in for the YouTube player (plain: loading a video shows its id in the view). */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.os.Handler;
import android.os.Looper;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

public class YouTubePlayer {
    private final YouTubePlayerView view;

    YouTubePlayer(YouTubePlayerView view) {
        this.view = view;
    }

    /** Posts onReady. */
    public void addListener(AbstractYouTubePlayerListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onReady);
    }

    public void loadVideo(String videoId, float startSeconds) {
        view.setText("Playing " + videoId);
    }
}
