/*
 * Shows a clear icon while an edit box holds text, and empties the box when the icon is tapped.
 * The constructor registers the object as both the text watcher and the icon's click listener, so
 * no further wiring is needed. An optional related TextView is cleared along with the box.
 */
package com.fenbevia.jsq.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 编辑框清除icon
 */
public class EditIconListener implements TextWatcher, View.OnClickListener {
    private View     icon;
    private EditText editText;
    private TextView relateTextView;

    public EditIconListener(EditText editText, View icon) {
        icon.setOnClickListener(this);
        editText.addTextChangedListener(this);
        this.icon = icon;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also runs after a click clears the box, which hides the icon again.
        icon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the icon are ignored.
        if (v != icon) {
            return;
        }

        editText.setText("");
        if (relateTextView != null) {
            relateTextView.setText("");
        }
    }

    /**
     * 设置内容关联相关联的TextView，点击清除时都会清除这些TextView的字节
     */
    public void setRelateTextView(TextView textView) {
        relateTextView = textView;
    }
}
