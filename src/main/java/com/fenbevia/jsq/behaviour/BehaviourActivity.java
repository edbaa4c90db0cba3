/*
 * Base activity that reports its page visits and user operations for analytics. The current page
 * code comes from a PageCodeProvider annotation on the concrete subclass. onCreate and onDestroy
 * send page start and end to TCAgent. startActivityForResult stores that code in the outgoing
 * intent under FROM, so the next screen can report where it came from. Operations go through
 * trackEvent to the BehaviourManager singleton.
 */
package com.fenbevia.jsq.behaviour;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tendcloud.tenddata.TCAgent;
import com.fenbevia.jsq.annotation.PageCodeProvider;

public abstract class BehaviourActivity extends AppCompatActivity {

    public static final String PAGE_CODE_FROM = "FROM";

    /**
     * An intent without the FROM extra yields an empty string, so events never carry a null source
     * page.
     */
    private String getFromPageCode() {
        String fromPageCode = getIntent().getStringExtra(PAGE_CODE_FROM);
        if (fromPageCode == null) fromPageCode = "";
        return fromPageCode;
    }

    protected void trackOperation(String opCode) {
        String pageCode = "";
        // An unannotated subclass still reports the operation, with an empty current page code.
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            pageCode = getClass().getAnnotation(PageCodeProvider.class).getPageCode();
        trackEvent(getFromPageCode(), pageCode, opCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            TCAgent.onPageStart(this, getClass().getAnnotation(PageCodeProvider.class).getPageCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            TCAgent.onPageEnd(this, getClass().getAnnotation(PageCodeProvider.class).getPageCode());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The extra is set before super is called so that the started screen's getFromPageCode
        // reads this page as its source.
        if (getClass().isAnnotationPresent(PageCodeProvider.class))
            intent.putExtra(PAGE_CODE_FROM, getClass().getAnnotation(PageCodeProvider.class).getPageCode());
        super.startActivityForResult(intent, requestCode);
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
