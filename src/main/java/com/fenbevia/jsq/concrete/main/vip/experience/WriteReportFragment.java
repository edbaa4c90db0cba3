/*
 * Shows a frameless report dialog whose heading is the "title" argument. The commit button sends a
 * ReportReq with the "experienceId" argument, the trimmed typed text and that title, and the
 * fragment itself observes the parsed reply. A success reply for ReportReq.ID shows a toast and
 * closes the dialog; every other wired click dismisses at once. onCreateView and onClick both read
 * the arguments, so build it through newInstance.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.ReportReq;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

/**
 * Dialog for writing a report on an experience. The reason picked in SendReportFragment is the
 * title; the text typed here is sent with it.
 */
public class WriteReportFragment extends BaseDialogFragment implements View.OnClickListener, OnParseObserver2<Object> {

    private EditText etContent;

    /**
     * Both values go into the arguments bundle, so they are still there when the system recreates
     * the fragment.
     */
    public static WriteReportFragment newInstance(String title, String experienceId) {
        WriteReportFragment fragment = new WriteReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("experienceId", experienceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setDialogStyle() {
        // BaseDialogFragment.onCreate calls this before super.onCreate, so the style is set before
        // the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.write_report_layout, null);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_commit).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        // Kept so onClick can read the text at the moment of commit.
        etContent = (EditText) view.findViewById(R.id.et_content);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the commit button sends; the blank area and the close icon both fall through to
        // dismiss.
        if (v.getId() == R.id.tv_commit) {
            // The text is trimmed, so input of only spaces goes out as an empty string; this
            // fragment is passed as the parse observer.
            new ReportReq(getArguments().getString("experienceId"), etContent.getText().toString().trim(),
                    getArguments().getString("title"), this).startRequest();
        } else {
            dismiss();
        }
    }

    @Override
    public void onParseSuccess(Object o, int requestCode, MultiLoader<?> loader) {
        // The request code is compared because one observer can receive replies of several
        // requests; only ReportReq.ID closes the dialog.
        if (requestCode == ReportReq.ID) {
            showToastMessage("举报成功");
            // The reply arrives asynchronously and may come after the state was saved, when plain
            // dismiss would throw.
            dismissAllowingStateLoss();
        }
    }
}
