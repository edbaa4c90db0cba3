/*
 * Shows a dialog fragment whose next button opens a web page in BaseWebActivity, using the
 * canonical URL for a fixed path, and then closes. A tap anywhere else on the root view just
 * closes it.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.util.UrlUtil;

public class StartActivityFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.start_activity_fragment_layout, null);
        view.findViewById(R.id.tv_next).setOnClickListener(this);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss; only the next button starts the web activity first.
        if (v.getId() == R.id.tv_next) {
            startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/app-activity-page/2nd-anniversary.html")));
            dismiss();
            return;
        }
        dismiss();
    }
}
