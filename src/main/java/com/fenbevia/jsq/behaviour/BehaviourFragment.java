/*
 * Base fragment with the tracking of BehaviourDialogFragment. Attach and detach send page start
 * and end to TCAgent, outgoing intents are stamped with this fragment's page code, and the source
 * page comes from the host activity's intent. Detach logs OPERATION_CLOSE rather than
 * OPERATION_BACK. Unlike the other two base classes, trackOperation calls BehaviourManager
 * directly instead of going through trackEvent.
 */
package com.fenbevia.jsq.behaviour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tendcloud.tenddata.TCAgent;
import com.fenbevia.jsq.annotation.PageCodeProvider;

public abstract class BehaviourFragment extends Fragment {

    private String getFromPageCode() {
        String fromPageCode = null;
        if (getActivity() != null)
            fromPageCode = getActivity().getIntent().getStringExtra(BehaviourActivity.PAGE_CODE_FROM);
        // A missing host activity or a missing FROM extra both leave an empty source page.
        if (fromPageCode == null) fromPageCode = "";
        return fromPageCode;
    }

    protected void trackOperation(String opCode) {
        String pageCode = "";
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            pageCode = getClass().getAnnotation(PageCodeProvider.class).getPageCode();
        // Because this call bypasses trackEvent, a subclass that overrides trackEvent changes
        // trackPageOperation and direct trackEvent calls, but not trackOperation or the close
        // event logged on detach.
        BehaviourManager.getInstance().OnEvent(getFromPageCode(), pageCode, opCode);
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
        // Runs after super.onDetach and after page end is sent, so the close event follows the
        // page-end report.
        trackOperation(OpCode.OPERATION_CLOSE);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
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
     *
     * @param fromPage 上个页面PageCode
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
