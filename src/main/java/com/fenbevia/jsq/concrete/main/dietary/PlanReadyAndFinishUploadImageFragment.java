/*
 * Upload-choice sheet for plan photos, built on PlanUploadImageFragment, that adds an example area
 * showing either the before or the after example image. newFragment stores the choice under the
 * isNeed key, and onCreateView reads it after the parent has built the view. It then hides the
 * first button and its divider and restyles btn_id_1.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;

public class PlanReadyAndFinishUploadImageFragment extends PlanUploadImageFragment {

    /**
     * The caller passes its isReady flag, so the preparation screen gets the before example.
     */
    public static PlanReadyAndFinishUploadImageFragment newFragment(boolean isBefore) {
        PlanReadyAndFinishUploadImageFragment planUploadImageFragment = new PlanReadyAndFinishUploadImageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeed", isBefore);
        planUploadImageFragment.setArguments(bundle);
        return planUploadImageFragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.findViewById(R.id.ll_eg).setVisibility(View.VISIBLE);
            if(getArguments()!=null){
                // Without arguments both images keep the visibility the parent view gave them.
                view.findViewById(R.id.image_before).setVisibility(getArguments().getBoolean("isNeed")?View.VISIBLE:View.GONE);
                view.findViewById(R.id.image_after).setVisibility(getArguments().getBoolean("isNeed")?View.GONE:View.VISIBLE);
            }
            view.findViewById(R.id.line_0_id).setVisibility(View.GONE);
            view.findViewById(R.id.btn_id_0).setVisibility(View.GONE);
            view.findViewById(R.id.btn_id_1).setBackground(getResources().getDrawable(R.drawable.white_btn_up_bg_selector));
            // setPadding takes pixels, so this padding's visible size varies with screen density.
            view.findViewById(R.id.btn_id_1).setPadding(30,30,30,30);
        }
        return view;
    }

}
