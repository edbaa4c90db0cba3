/*
 * Animates a progress ring and percent label from 0 up to MAX_PROGRESS_SUSPEND on a fixed
 * schedule, without tracking any real work. onViewCreated starts a background thread that sleeps
 * between steps and posts each step number as a message's what value. SplashHandler holds the
 * fragment only weakly and applies each value on the thread that created it. It skips any update
 * once the fragment is gone or detached.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.widget.ColorRingView;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class DetectLoadingFragment extends BaseFragment {
    /**
     * The loop stops at 98, so on its own the ring never shows a full 100 percent.
     */
    public static final int MAX_PROGRESS_SUSPEND = 98;
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detect_progress_layout, container, false);
        ringView = contentView.findViewById(R.id.common_ring);
        progressTv = contentView.findViewById(R.id.common_progress);
        return contentView;
    }

    private ColorRingView ringView;
    private TextView progressTv;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SplashHandler handler = new SplashHandler(DetectLoadingFragment.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= MAX_PROGRESS_SUSPEND; i++) {
                    // Steps 0 to 49 wait 80 ms each (4000 ms) and steps 50 to 98 wait 50 ms each
                    // (2450 ms), so reaching 98 takes about 6.45 seconds.
                    long sleepTime = i < 50 ? 80 : 50;
                    try {
                        Thread.sleep(sleepTime);
                        handler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private static class SplashHandler extends Handler {

        private WeakReference<DetectLoadingFragment> fragmentWeakReference;

        SplashHandler(DetectLoadingFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Values above 100 are dropped; the loop here never sends more than 98.
            if (msg.what > 100) {
                return;
            }
            DetectLoadingFragment fragment = fragmentWeakReference.get();
            // The thread keeps posting after the fragment leaves, so each update checks that the
            // fragment is still referenced and attached to an activity.
            if (fragment != null && fragment.getActivity() != null && fragment.isAdded()) {
                fragment.ringView.setPercentage(msg.what);
                // Shows, for example, what = 42 as the text "42%".
                fragment.progressTv.setText(String.format(Locale.CHINA, "%d%%", msg.what));
            }
        }
    }
}
