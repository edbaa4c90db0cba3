/*
 * Panel for typing an activation code by hand, which reports the trimmed code, or a request to
 * close, to the hosting activity. Both listeners are taken only from the context in onAttach, so a
 * parent fragment that implements them is not used.
 */
package com.fenbevia.jsq.concrete.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseFragment;

public class ManualActivateFragment extends BaseFragment implements View.OnClickListener {
  private EditText editText;

  public EditText getEditText() {
    return editText;
  }

  private OnHideSelfListener onHideSelfListener;
  private OnManualActivateListener onManualActivateListener;

  @Override
  public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View activateView = inflater.inflate(R.layout.manual_activate_layout, null);
    activateView.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
    activateView.findViewById(R.id.common_activate).setOnClickListener(this);
    activateView.findViewById(R.id.common_cancel_id).setOnClickListener(this);
    activateView.setOnClickListener(this);

    editText = activateView.findViewById(R.id.common_edit_text_view);
    return activateView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnHideSelfListener) {
      onHideSelfListener = (OnHideSelfListener) context;
    }
    if (context instanceof OnManualActivateListener) {
      onManualActivateListener = (OnManualActivateListener) context;
    }
  }

  @Override
  public void onClick(View v) {
    // Any click other than the two handled below, including the root view and the cancel button,
    // hides the keyboard and asks the host to hide this fragment. The inner layout's own listener
    // consumes taps inside the panel, so they don't reach the root and close it.
    switch (v.getId()) {
      default:
        hideSoftInput(v);
        if (onHideSelfListener != null) {
          onHideSelfListener.onHideFragment(this);
        }
        break;
      case R.id.common_linear_layout_id:
        break;
      case R.id.common_activate:
        String activateCode =
            editText.getText() == null ? "" : editText.getText().toString().trim();

        // An empty or whitespace-only code shows a hint toast and leaves the panel open. A
        // non-empty code goes to the listener, but the panel stays until the host hides it.
        if (TextUtils.isEmpty(activateCode)) {
          showToastResource(R.string.activate_by_hand_hint_2);
          return;
        }
        if (onManualActivateListener != null) {
          onManualActivateListener.onManualActivate(activateCode);
        }
        break;
    }
  }

  public interface OnManualActivateListener {
    void onManualActivate(String code);
  }

  public interface OnHideSelfListener {
    void onHideFragment(ManualActivateFragment fragment);
  }
}
