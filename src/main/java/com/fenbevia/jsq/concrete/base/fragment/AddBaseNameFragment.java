/*
 * Extends the text-entry dialog with a title, a hint and a length cap. All three are passed in
 * through fragment arguments and applied when the content is built.
 */
package com.fenbevia.jsq.concrete.base.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

public class AddBaseNameFragment extends com.fenbevia.jsq.concrete.base.fragment.BaseEditTextChoiceFragment {
  private String hint;
  public static final int MAX_EDIT_LEN = 20;

  public static AddBaseNameFragment newInstance(String title, String hint) {
    return newInstance(title, hint, MAX_EDIT_LEN);
  }

  public static AddBaseNameFragment newInstance(String title, String hint, int maxEdit) {
    AddBaseNameFragment fragment = new AddBaseNameFragment();
    Bundle bundle = new Bundle(3);
    bundle.putString("title", title);
    bundle.putString("hint", hint);
    bundle.putInt("max", maxEdit);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * super must run first, because it inflates the layout and assigns editText and titleView. When
   * arguments are missing, each value falls back: 20 characters, an empty hint and an empty title.
   */
  @Override
  protected void populateContent(FrameLayout frameLayout, LayoutInflater inflater) {
    super.populateContent(frameLayout, inflater);
    Bundle bundle = getArguments();

    InputFilter[] filters = {
        new InputFilter.LengthFilter(bundle == null ? MAX_EDIT_LEN : bundle.getInt("max", MAX_EDIT_LEN))
    };
    editText.setFilters(filters);
    // The hint is kept in a field so that onEmptyInput can show the same text as a toast when the
    // user confirms with nothing typed.
    hint = bundle == null ? "" : bundle.getString("hint", "");
    editText.setHint(hint);
    titleView.setText(bundle == null ? "" : bundle.getString("title", ""));
  }

  @Override
  protected void onEmptyInput() {
    Toast.makeText(getActivity() , hint , Toast.LENGTH_SHORT).show();
  }
}
