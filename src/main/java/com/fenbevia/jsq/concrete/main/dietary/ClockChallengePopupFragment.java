/*
 * A queued dialog that offers a slimming-challenge sign-up, with a checkbox for not showing it
 * again. newFragment stores the challenge code in the arguments, and onCreateView reads it back
 * into a field before any click can use it. The close and go-to buttons both record the checkbox
 * state and then dismiss; go-to first opens a web page with the code in its query. Tapping the
 * checkbox row flips the box.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

public class ClockChallengePopupFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    private CheckBox checkBox;
    private String code;

    public static ClockChallengePopupFragment newFragment(String code) {
        ClockChallengePopupFragment fragment = new ClockChallengePopupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes false under "switch" in the ClockChallengePopup preferences only while the box is
     * ticked. Leaving it unticked writes nothing, so an earlier false stays in place, and true is
     * never written here.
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
                // The code is placed in the hash-route query through %s; a null code would be
                // formatted as the text "null".
                startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                                "/app-activity-page/slimming-challenge/template/index.html#/sign-up" +
                                        "?code=%s", code))));
                // Saved after the web activity is started and before dismissing, using the clicked
                // view's context.
                saveChecked(v);
                dismiss();
                break;
            case R.id.ll_check:
                // The whole row toggles the box, so a tap anywhere on it has the same effect as
                // tapping the checkbox.
                checkBox.setChecked(!checkBox.isChecked());
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // resolved against a container.
        View root = inflater.inflate(R.layout.plan_clock_challenge_popup_fragment_layout,null);
        root.findViewById(R.id.common_next).setOnClickListener(this);
        root.findViewById(R.id.tv_go_to).setOnClickListener(this);
        root.findViewById(R.id.ll_check).setOnClickListener(this);
        checkBox = root.findViewById(R.id.check_box);

        // Depends on the arguments bundle that newFragment sets up.
        code = getArguments().getString("code");

        return root;
    }
}
