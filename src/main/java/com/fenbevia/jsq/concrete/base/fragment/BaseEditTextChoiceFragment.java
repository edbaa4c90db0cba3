/*
 * Dialog that asks for one line of text and passes the trimmed result to a registered listener.
 * populateContent inflates the layout and assigns editText, titleView and subtitleView, which
 * subclasses fill in after calling super. onClick checks the text on confirm, and onEmptyInput is
 * the hook for an empty entry; here it does nothing.
 */
package com.fenbevia.jsq.concrete.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseChoiceDialog;

public class BaseEditTextChoiceFragment extends BaseChoiceDialog<String> {

  protected EditText editText;
  private OutputEditTextName outputEditTextName;
  protected TextView titleView;
  protected TextView subtitleView;

  @Override
  protected void populateContent(FrameLayout frameLayout, LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.base_add_change_layout, null);
    editText = view.findViewById(R.id.common_edit_text_view);
    titleView = view.findViewById(R.id.title_id_1);
    subtitleView = view.findViewById(R.id.title_id_2);
    frameLayout.addView(view);
  }

  protected void notifyNameOutput(String name) {
    if (outputEditTextName != null) {
      outputEditTextName.outputEdTextName(name);
    }
  }

  /**
   * Asks the window to show the soft keyboard when the dialog appears, so the user can type at
   * once. This step is skipped if the dialog has no window.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Window win = getDialog().getWindow();

    if (null != win) {
      win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.common_confirm_id) {
      // Input made only of whitespace trims to empty and is treated as empty. In that case the
      // dialog stays open and only the hook runs.
      String name = editText.getText() == null ? "" : editText.getText().toString().trim();
      if (TextUtils.isEmpty(name)) {
          onEmptyInput();
        return;
      }

      // The dialog is dismissed before the listener receives the name. Without a listener the text
      // is simply dropped.
      dismissAllowingStateLoss();
      notifyNameOutput(name);
    } else {
      super.onClick(v);
    }
  }

  protected void onEmptyInput() {
    return;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    LinearLayout linearLayout = view.findViewById(R.id.common_linear_layout_id);
    linearLayout.setGravity(Gravity.TOP);
    // Moves the content to the top and replaces only the top padding, keeping the layout's other
    // paddings.
    linearLayout.setPadding(linearLayout.getPaddingLeft() , getApp().getPadding(100) , linearLayout.getPaddingRight() , linearLayout.getPaddingBottom());
  }

  public void setOutputNameListener(OutputEditTextName outputNameListener) {
    this.outputEditTextName = outputNameListener;
  }

  public interface OutputEditTextName{
    void outputEdTextName(String editTextName);
  }

}
