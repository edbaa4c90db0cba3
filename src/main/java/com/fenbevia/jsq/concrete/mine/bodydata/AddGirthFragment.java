/*
 * Dialog that records up to five girth measurements in one submission. All five inputs report
 * edits to the same watcher, which marks the submit button selected once any field holds non-blank
 * text. That selected flag is the only gate the click handler checks. On submit, each non-blank
 * field is parsed to a BigDecimal and each blank one becomes null, then the save request starts
 * with this fragment as its observer. A successful save shows a toast, opens the body data screen
 * on page 1 and closes the dialog.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.AtLeastSaveOneReq;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 记录体围
 */
public class AddGirthFragment extends BaseQueueDialogFragment
        implements View.OnClickListener, TextWatcher, OnParseObserver2<Void> {
    /**
     * Starts unselected, so a click before any typing shows the fill-at-least-one toast instead of
     * submitting.
     */
    private TextView tvNext;
    /**
     * Field order does not follow measurement order: editText feeds buttock, editText2 waist,
     * editText3 bust, editText4 thigh and editText5 calf, as read in onClick.
     */
    private EditText editText;
    private EditText editText2;
    private EditText editText3;
    private EditText editText4;
    private EditText editText5;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_girth_fragment_layout, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        tvNext = view.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);

        editText = view.findViewById(R.id.common_edit);
        editText2 = view.findViewById(R.id.common_edit_2);
        editText3 = view.findViewById(R.id.common_edit_3);
        editText4 = view.findViewById(R.id.common_edit_4);
        editText5 = view.findViewById(R.id.common_edit_5);
        // All five fields share this fragment as watcher, so afterTextChanged cannot tell which
        // one fired and rechecks every field.
        editText.addTextChangedListener(this);
        editText2.addTextChangedListener(this);
        editText3.addTextChangedListener(this);
        editText4.addTextChangedListener(this);
        editText5.addTextChangedListener(this);
        // Today's date, as a four-digit year, month and day joined by dots, is only shown as the
        // title; no date is passed to the save request below.
        String dateText = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        ((TextView)view.findViewById(R.id.tv_title)).setText(dateText);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank means empty after trimming, so whitespace-only input leaves the button unselected;
        // for example a single space in every field keeps it off, while 70 in any one field turns
        // it on.
        if (editText.getText().toString().trim().isEmpty() &&
                editText2.getText().toString().trim().isEmpty() &&
                editText3.getText().toString().trim().isEmpty() &&
                editText4.getText().toString().trim().isEmpty() &&
                editText5.getText().toString().trim().isEmpty()) {
            tvNext.setSelected(false);
        } else {
            tvNext.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_next:
                // Selected means at least one non-blank field, as kept up to date by
                // afterTextChanged.
                if (v.isSelected()) {
                    try {
                    // Trimmed text such as 72.5 becomes a BigDecimal; text that is not a valid
                    // decimal, such as a lone dot, throws NumberFormatException and stops the
                    // whole submission before any request starts.
                    BigDecimal bust = !TextUtils.isEmpty(editText3.getText().toString().trim()) ?
                            new BigDecimal(editText3.getText().toString().trim()) : null;
                    BigDecimal waist = !TextUtils.isEmpty(editText2.getText().toString().trim()) ?
                            new BigDecimal(editText2.getText().toString().trim()) : null;
                    BigDecimal buttock = !TextUtils.isEmpty(editText.getText().toString().trim()) ?
                            new BigDecimal(editText.getText().toString().trim()) : null;
                    BigDecimal thighCircumference = !TextUtils.isEmpty(editText4.getText().toString().trim()) ?
                            new BigDecimal(editText4.getText().toString().trim()) : null;
                    BigDecimal calfCircumference = !TextUtils.isEmpty(editText5.getText().toString().trim()) ?
                            new BigDecimal(editText5.getText().toString().trim()) : null;
                    // The constructor takes bust, buttock, waist, thigh and calf in that order,
                    // which differs from the field order; null marks a measurement left blank.
                    new AtLeastSaveOneReq(bust, buttock, waist, thighCircumference,
                            calfCircumference, this).startRequest();
                    } catch (NumberFormatException e) {
                        showToastMessage("请输入有效的数字");
                    }
                } else {
                    showToastMessage("至少填写一项，才能提交");
                }
                break;
        }
    }

    @Override
    public void onParseSuccess(Void obj, int what, MultiLoader<?> loader) {
        // what identifies which request finished, and only the save request is handled here.
        if (what == AtLeastSaveOneReq.ID) {
            showToastMessage("提交完成");
            // Page 1 of that activity's pager is the waist page, so the user lands there after
            // saving.
            startActivity(MineBodyDataActivity.createIntent(getContext(), 1));
            dismiss();
        }
    }
}
