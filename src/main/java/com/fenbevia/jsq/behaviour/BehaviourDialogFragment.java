/*
 * Base dialog fragment with the same page and operation tracking as BehaviourActivity, but tied to
 * attach and detach instead of create and destroy. The source page is read from the host
 * activity's intent, so it names the screen that launched that activity, not this dialog. Each
 * detach reports page end to TCAgent and then logs OPERATION_BACK. Both option-taking start
 * methods stamp the dialog's page code into the outgoing intent.
 */
package com.fenbevia.jsq.behaviour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tendcloud.tenddata.TCAgent;
import com.fenbevia.jsq.annotation.PageCodeProvider;

public abstract class BehaviourDialogFragment extends DialogFragment {

    private String getFromPageCode() {
        // Until the fragment has a host activity, getActivity() returns null and the source falls
        // back to an empty string.
        String fromPageCode = null;
        if (getActivity() != null)
            fromPageCode = getActivity().getIntent().getStringExtra(BehaviourActivity.PAGE_CODE_FROM);
        if (fromPageCode == null) fromPageCode = "";
        return fromPageCode;
    }

    protected void trackOperation(String opCode) {
        String pageCode = "";
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            pageCode = getClass().getAnnotation(PageCodeProvider.class).getPageCode();
        trackEvent(getFromPageCode(), pageCode, opCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            TCAgent.onPageStart(context, getClass().getAnnotation(PageCodeProvider.class).getPageCode());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            TCAgent.onPageEnd(getContext(), getClass().getAnnotation(PageCodeProvider.class).getPageCode());
        // Logged on every detach, whatever closed the dialog, and only after page end has been
        // sent.
        trackOperation(OpCode.OPERATION_BACK);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // The code is written into the intent before super runs, so the new screen sees this
        // dialog as its source page.
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            intent.putExtra(BehaviourActivity.PAGE_CODE_FROM, getClass().getAnnotation(PageCodeProvider.class).getPageCode());
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            intent.putExtra(BehaviourActivity.PAGE_CODE_FROM, getClass().getAnnotation(PageCodeProvider.class).getPageCode());
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 手动添加点击事件
     *  @param fromPage 上个页面PageCode
     * @param pageCode 当前页面PageCode
     * @param opCode   操作码
     */
    protected void trackEvent(String fromPage, String pageCode, String opCode) {
        BehaviourManager.getInstance().OnEvent(fromPage, pageCode, opCode);
    }

    /**
     * 手动添加某个页面的点击事件
     *
     * @param pageCode 页面PageCode
     * @param opCode   操作码
     */
    protected void trackPageOperation(String pageCode, String opCode) {
        trackEvent(getFromPageCode(), pageCode, opCode);
    }

}
