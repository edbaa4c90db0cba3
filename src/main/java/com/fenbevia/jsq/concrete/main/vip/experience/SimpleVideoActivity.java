/*
 * Builds a VideoView with a system MediaController and starts playback as soon as the view is set
 * up. Playback pauses when the activity pauses and is stopped when it is destroyed.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;

/**
 * Plays a local video, given by its file path in the "videoData" extra, for a preview before it
 * is picked.
 */
public class SimpleVideoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private VideoView videoView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.simple_video_activity_layout);
        // Only the back icon has this activity as its click listener, so onClick needs no id
        // check.
        findViewById(R.id.iv_back).setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videoData"));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, and releases the player that videoView holds.
        videoView.stopPlayback();
    }
}
