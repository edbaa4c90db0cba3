/*
 * Keeps an edit field's text in a decimal shape by trimming it after each change. Each fix edits
 * the Editable and returns. The edit calls afterTextChanged again, so the remaining rules are
 * applied on that next pass, one fix per pass.
 */
package com.fenbevia.jsq.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制小数输入：整数部分至多 integerDigits 位，小数部分至多 decimalDigits 位，超出的字符被删掉
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // 以小数点开头时补 0
        if (text.startsWith(".")) {
            // ".5" becomes "0.5"; the insert re-enters this watcher, which then checks the other
            // limits.
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0) {
            // 只保留第一个小数点
            int second = text.indexOf('.', dot + 1);
            if (second >= 0) {
                s.delete(second, second + 1);
                return;
            }
            if (text.length() - dot - 1 > decimalDigits) {
                // Keeps decimalDigits digits after the dot. With decimalDigits 2, "3.14159" is cut
                // from index 4 to give "3.14".
                s.delete(dot + decimalDigits + 1, text.length());
                return;
            }
            if (dot > integerDigits) {
                // Removes the integer digits beyond the first integerDigits. With 3, "12345.6"
                // (dot at 5) loses indexes 3 to 5, giving "123.6".
                s.delete(integerDigits, dot);
                return;
            }
        } else if (text.length() > integerDigits) {
            // Without a dot, characters past integerDigits are dropped. With 3, "1234" becomes
            // "123".
            s.delete(integerDigits, text.length());
        }
    }
}
