/*
 * Dialog that lets the user either rate the app in a store or send feedback instead. onCreateView
 * wires the background container and three buttons to one click handler, and onClick closes the
 * dialog before starting whichever destination was chosen.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.mine.FeedbackActivity;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.util.AppUtil;

public class MarketEntryFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_entry_fragment, null);

        view.findViewById(R.id.container_id).setOnClickListener(this);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_go_to_market).setOnClickListener(this);
        view.findViewById(R.id.tv_suggest).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Every handled tap dismisses first. The container and the close button do nothing else.
        // The market button opens the store entry for this app's own package name, and the suggest
        // button starts FeedbackActivity. Unhandled ids leave the dialog open.
        switch (v.getId()) {
            case R.id.container_id:
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.tv_go_to_market:
                dismiss();

                AppUtil.gotoAppStore(getContext(), getApp().getPackageName());
                break;
            case R.id.tv_suggest:
                dismiss();

                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
        }

    }
}
