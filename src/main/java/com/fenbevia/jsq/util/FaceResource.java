/*
 * Finds face names in text and covers each one with a 20dp image span of the drawable that has the
 * same name. The text itself keeps the name characters, and a name with no matching drawable stays
 * as plain text. The EditText overload builds the span text with the String overload and puts it
 * in place of the current selection.
 */
package com.fenbevia.jsq.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字中的表情名（smile_000 ~ smile_099，同名 drawable）显示为小图
 */
public final class FaceResource {

    /**
     * Exactly three digits after the prefix, so in "smile_1234" only "smile_123" matches and the
     * trailing 4 stays as text.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("smile_\\d{3}");
    /**
     * 小表情边长（dp）
     */
    private static final int SMALL_FACE_DP = 20;

    private FaceResource() {
    }

    private static ImageSpan getFaceSpan(Context context, String face) {
        // getIdentifier returns 0 when no drawable of that name exists; null then tells the caller
        // to leave the name unstyled.
        int id = context.getResources().getIdentifier(face, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable == null) {
            return null;
        }
        int size = DensityUtil.dip2px(context, SMALL_FACE_DP);
        // Bounds are required for an ImageSpan to have a size; both sides are the dp constant
        // converted to pixels.
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /**
     * 把文字中的表情名换成小表情图
     */
    public static SpannableString changeTextToSmallFace(Context context, String text) {
        // A null text becomes an empty string so the result is never null.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = FACE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            ImageSpan span = getFaceSpan(context, matcher.group());
            if (span != null) {
                spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 在输入框光标处插入一个小表情
     */
    public static void changeTextToSmallFace(Context context, EditText editText, String face) {
        SpannableString spannable = changeTextToSmallFace(context, face);
        Editable editable = editText.getText();
        // A selection index of -1, which occurs when there is no selection, is clamped to 0, and
        // min/max below handles a selection made backwards with start after end.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Replaces any selected text with the face, or inserts it at the cursor when start equals
        // end.
        editable.replace(Math.min(start, end), Math.max(start, end), spannable);
    }
}
