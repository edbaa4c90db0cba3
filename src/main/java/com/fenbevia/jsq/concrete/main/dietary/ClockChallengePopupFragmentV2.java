/*
 * A version of the challenge popup that takes no challenge code. Its go-to button opens
 * ChallengeListActivity instead of a web page. Close and go-to both store the not-again preference
 * when the box is ticked and then dismiss, and tapping the row toggles the box.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.dietary.plantab.ChallengeListActivity;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

public class ClockChallengePopupFragmentV2 extends BaseQueueDialogFragment implements View.OnClickListener {

    private CheckBox checkBox;
    private String code;

    /**
     * Attaches an empty arguments bundle, since nothing needs to be passed in.
     */
    public static ClockChallengePopupFragmentV2 newFragment() {
        ClockChallengePopupFragmentV2 fragment = new ClockChallengePopupFragmentV2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the same preferences file and key as ClockChallengePopupFragment, so ticking the box in
     * either popup writes the same false flag. An unticked box writes nothing.
     */
    private void saveChecked(View view) {
        if (checkBox.isChecked()) {
            view.getContext().getSharedPreferences("ClockChallengePopup", Context.MODE_PRIVATE)
                    .edit().putBoolean("switch", false).apply();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
                saveChecked(v);
                dismiss();
                break;
            case R.id.tv_go_to:
                // Opens the native challenge list rather than a sign-up web page, and so needs no
                // code.
                startActivity(new Intent(v.getContext(), ChallengeListActivity.class));
                saveChecked(v);
                dismiss();
                break;
            case R.id.ll_check:
                checkBox.setChecked(!checkBox.isChecked());
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses its own v2 layout, which must contain the common_next, tv_go_to, ll_check and
        // check_box ids that are looked up below.
        View root = inflater.inflate(R.layout.plan_clock_challenge_popup_fragment_layout_v2,null);
        root.findViewById(R.id.common_next).setOnClickListener(this);
        root.findViewById(R.id.tv_go_to).setOnClickListener(this);
        root.findViewById(R.id.ll_check).setOnClickListener(this);
        checkBox = root.findViewById(R.id.check_box);

        return root;
    }
}
