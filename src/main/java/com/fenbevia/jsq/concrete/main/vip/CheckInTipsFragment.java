/*
 * A tips dialog that closes itself shortly after it becomes visible. newFragment stores the text
 * under "data". onCreateView shows tv_check_in when that text is empty and otherwise shows the
 * text in tv_toast. A dismiss runnable, posted in onResume and removed in onPause, does the
 * closing.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

public class CheckInTipsFragment extends BaseQueueDialogFragment {

    /**
     * A main-looper handler, so dismiss runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static CheckInTipsFragment newFragment(String data) {
        CheckInTipsFragment newFragment = new CheckInTipsFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_in_tips_fragment_layout, null);
        // With no arguments neither visibility is changed, and the layout's own defaults stay.
        if (getArguments() != null) {
            if (TextUtils.isEmpty(getArguments().getString("data"))) {
                view.findViewById(R.id.tv_check_in).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_toast).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tv_check_in).setVisibility(View.GONE);
                view.findViewById(R.id.tv_toast).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_toast)).setText(getArguments().getString("data"));
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses 1000 ms after the dialog resumes; it is held while paused. It is posted on the
        // main looper, so it does not depend on any view.
        mHandler.postDelayed(mDismissRunnable, 1000L);
    }

    @Override
    public void onPause() {
        // Removing the pending dismiss here means each resume posts one fresh 1000 ms delay
        // instead of stacking a second callback.
        mHandler.removeCallbacks(mDismissRunnable);
        super.onPause();
    }
}
