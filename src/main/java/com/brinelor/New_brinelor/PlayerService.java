/*
 * Started service that reacts only to a stop action. It allows no binding, since onBind returns
 * null.
 */
package com.brinelor.New_brinelor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Background playback service; the action "action.ACTION_STOP" stops it.
 */
public class PlayerService extends Service {

    public static SimpleExoPlayer exoPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other action, or a restart with a null intent, leaves the service running.
        if (intent != null && "action.ACTION_STOP".equals(intent.getAction())) {
            stopSelf();
        }
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until it
        // is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
