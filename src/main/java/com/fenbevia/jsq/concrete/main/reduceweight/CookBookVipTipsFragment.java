/*
 * Dialog that offers VIP membership. Tapping confirm opens the membership guide page in a web
 * activity and closes the dialog; a tap on the root view just closes it.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

public class CookBookVipTipsFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The path carries from set to the cook book constant and an empty systemPlanId;
                // UrlUtil.getCanonicalUrl turns it into the address the web activity loads.
                startActivity(BaseWebActivity.getWebIntent(view.getContext(),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.COOK_BOOK, ""))));
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cook_book_vip_tips_fragment_layout, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.setOnClickListener(this);
        return view;
    }
}
