/*
 * Plays one audio file per start command and stops itself when playback ends. onStartCommand
 * replaces any current player with a new one for the given path. onCompletion calls stopSelf, and
 * onDestroy sends STOP_TAG as a local broadcast before releasing the player, so listeners hear of
 * every stop, even one with no player.
 */
package com.fenbevia.jsq.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.util.LogUtil;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    public static final String VOICE_PATH_TAG = "voice_path";
    public static final String STOP_TAG       = "stop_play";

    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can't be bound; it works only as a started service.
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(STOP_TAG));
        if (mPlayer == null) {
            return;
        }

        mPlayer.stop();
        mPlayer.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An empty or missing path leaves current playback untouched.
        String voicePath = intent.getStringExtra(VOICE_PATH_TAG);
        if (TextUtils.isEmpty(voicePath)) {
            return super.onStartCommand(intent, flags, startId);
        }

        try {
            // The old player is released first, so at most one plays at a time.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            mPlayer = MediaPlayer.create(this, Uri.parse(voicePath));
            mPlayer.setOnCompletionListener(this);
            mPlayer.setLooping(false);
            mPlayer.start();
        } catch (RuntimeException e) {
            LogUtil.e(String.format("play music error : %s", e.getLocalizedMessage()));
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
