/*
 * A frameless dialog that takes a system plan id as its only argument. On confirm it opens an
 * in-app web page for joining a group for that plan, with the URL built from a path plus the id
 * and made canonical by UrlUtil. The back icon only dismisses the dialog. Create it through
 * newInstance so the argument bundle exists, because onClick reads the bundle without a null
 * check.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

public class JejunitasTipFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Stores the id under "system_plan_id"; a null id stays null and is formatted as "null" in the
     * query string.
     */
    public static JejunitasTipFragment newInstance(String systemPlanId) {
        JejunitasTipFragment myFragment = new JejunitasTipFragment();

        Bundle args = new Bundle();
        args.putString("system_plan_id",systemPlanId);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    protected void setDialogStyle() {
        // Drops the default dialog frame and applies the no_dim_dialog_style theme from resources.
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                String systemPlanId = getArguments().getString("system_plan_id");
                // For id "12" the path becomes "/diet-plan/join-group.html?systemId=12" before
                // UrlUtil turns it into a full URL.
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/diet-plan/join-group.html?systemId=%s",systemPlanId))));
                // The dialog is dismissed after the web screen starts, so it is gone when the user
                // comes back.
                dismiss();
                break;
            case R.id.iv_back:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container's layout params are applied to the root view.
        View view = inflater.inflate(R.layout.jejunitas_tip_layout,null);

        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        return view;
    }
}
