package com.fenbevia.jsq.task;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focuses the edit text and opens the soft keyboard for it; posted with a delay once the view is
 * laid out.
 */
public class ShowSoftInputTask implements Runnable {
    private final EditText editText;

    public ShowSoftInputTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
