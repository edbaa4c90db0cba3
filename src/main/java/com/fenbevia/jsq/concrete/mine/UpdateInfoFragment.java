/*
 * Dialog that asks for the latest version as soon as it is created. When the reply arrives, it
 * shows the description and version name. It also stores the VersionInfo as a tag on versionTv, so
 * the update button can read it later and start DownloadApkService. A FORCE level makes the dialog
 * non-cancelable and hides the close button, and in that case the dialog also stays open after the
 * download starts.
 */
package com.fenbevia.jsq.concrete.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.VersionInfo;
import com.fenbevia.jsq.concrete.base.request.GetLastedReq;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.service.DownloadApkService;

/**
 * 更新版本对话框
 */

public class UpdateInfoFragment extends BaseQueueDialogFragment implements View.OnClickListener, OnParseObserver2<VersionInfo> {
    private TextView updateTv, versionTv;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_close:
                this.dismiss();
                break;
            case R.id.common_update:
                // The tag is only set in onParseSuccess, so a tap before the reply arrives does
                // nothing.
                VersionInfo verInfo = versionTv.getTag(R.id.common_data) instanceof VersionInfo ? (VersionInfo) versionTv.getTag(R.id.common_data) : null;
                if (verInfo == null) {
                    return;
                }
                // The download service receives the package URL, its MD5 and the version code.
                Intent intent =
                        DownloadApkService.makeIntent(view.getContext(), verInfo.getUrl(), verInfo.getMd5(), verInfo.getVerCode());
                view.getContext().startService(intent);
                // A forced update hides the close button, so the dialog stays up while the
                // download runs. An optional update dismisses it.
                if (getView().findViewById(R.id.common_close).getVisibility() == View.VISIBLE) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request starts before the layout is inflated. The reply handler relies on isAdded
        // and on the views looked up in onViewCreated.
        new GetLastedReq(this).startRequest();
        return inflater.inflate(R.layout.update_soft_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.common_close).setOnClickListener(this);
        view.findViewById(R.id.common_update).setOnClickListener(this);
        updateTv = view.findViewById(R.id.common_text_view_id);
        versionTv = view.findViewById(R.id.common_version);
    }

    @Override
    public void onParseSuccess(VersionInfo info, int requestId, MultiLoader<?> multiLoader) {
        // Ignores replies that arrive after the fragment has left its activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Only responses with request id 24 are handled here.
        if (requestId != 24) {
            return;
        }
        if (info == null) {
            return;
        }
        // The level string is compared with the enum name, so only an exact "FORCE" locks the
        // dialog.
        if (info.getLevel().equals(VersionInfo.Level.FORCE.name())) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getView().findViewById(R.id.common_close).setVisibility(View.GONE);
        } else {
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
            getView().findViewById(R.id.common_close).setVisibility(View.VISIBLE);
        }
        // A null description falls back to a fixed string resource.
        updateTv.setText(info.getDescription() == null ? getApp().getString(R.string.text_lasted) : info.getDescription());
        // A verName of "2.3.1" shows as "v2.3.1", and a null name shows as blank.
        versionTv.setText(info.getVerName() == null ? "" : "v".concat(info.getVerName()));
        versionTv.setTag(R.id.common_data, info);
    }
}
