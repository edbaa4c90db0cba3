/*
 * Notifies the hosting activity when the dialog fragment detaches, if that activity implements
 * OnDialogDismissListener. With any other host, onDetach does nothing extra.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;

public class BaseQueueDialogFragment extends LoadingDialogFragment{

    public interface OnDialogDismissListener{
        void onFragmentDismiss();
    }

    private OnDialogDismissListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnDialogDismissListener){
            listener = (OnDialogDismissListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(listener != null){
            listener.onFragmentDismiss();
        }
    }
}
