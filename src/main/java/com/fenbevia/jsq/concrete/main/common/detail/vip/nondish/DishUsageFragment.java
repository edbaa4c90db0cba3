/*
 * Shows a food-usage instruction dialog that cannot be cancelled by touching outside it, so it
 * closes only through its close view or the back key, both handled here.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.nondish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

public class DishUsageFragment extends BaseDialogFragment implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        // Only the close view has this fragment as its click listener, so other ids do nothing.
        if (v.getId() == R.id.food_detail_close) {
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the default cancel, which is why back is handled by the key listener below.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_food_detail, container);
        // With no dialog, the fragment runs embedded and neither the close click nor the back
        // handling is wired.
        if(getDialog() != null){
            root.findViewById(R.id.food_detail_close).setOnClickListener(this);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        // Returning true consumes the back key after dismissing.
                        return true;
                    }
                    return false;
                }
            });
        }
        return root;
    }

}
