/*
 * A BaseQueueDialogFragment offering two actions after a failed detection: the left button asks
 * the host to recapture and the right one asks it to search for the food. Both actions go to
 * listeners taken from the host activity in onAttach.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

@Deprecated
public class DetectFailFragment2 extends BaseQueueDialogFragment implements View.OnClickListener {

    private OnClickSearchFoodListener onClickSearchFoodListener;
    private OnClickReCapListener onClickReCapListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detect_fail_layout2, null);
        view.findViewById(R.id.common_left).setOnClickListener(this);
        view.findViewById(R.id.common_right).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each listener is stored only when the host implements it; a missing one makes its button
        // do nothing.
        if (context instanceof OnClickSearchFoodListener) {
            onClickSearchFoodListener = (OnClickSearchFoodListener) context;
        }
        if (context instanceof OnClickReCapListener) {
            onClickReCapListener = (OnClickReCapListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left id maps to recapture and the right id to search, so the layout's button
            // placement decides which action each one triggers.
            case R.id.common_left:
                if (onClickReCapListener != null) {
                    onClickReCapListener.onClickReCap();
                }
                break;
            case R.id.common_right:
                if (onClickSearchFoodListener != null) {
                    onClickSearchFoodListener.onClickSearchFood();
                }
                break;
        }
    }

    public interface OnClickSearchFoodListener {
        void onClickSearchFood();
    }

    public interface OnClickReCapListener {
        void onClickReCap();
    }

}
