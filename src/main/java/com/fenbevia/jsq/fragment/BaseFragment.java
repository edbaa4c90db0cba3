/*
 * Abstract base fragment, built on PermissionHandlerFragment, that delegates layout creation to
 * the abstract getView(inflater, container, state) overload. A load listener, taken from the host
 * context or set by hand, is called with the fragment both when its view is created and when it is
 * destroyed. On resume and pause it reports the page start and end to the MobclickAgent analytics
 * API under the simple class name. The remaining helpers show toasts through the AppManager
 * instance and forward soft keyboard requests to a BaseFragmentActivity host.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.util.LogUtil;

/**
 * 需要操作权限的Fragment
 *
 */
public abstract class BaseFragment extends PermissionHandlerFragment {

    /**
     * 加载监听器
     */
    public interface OnFmLoadListener{
        /**
         * Gets the same call with no flag on view creation and on view destruction, so an
         * implementation cannot tell the two apart from the arguments alone.
         */
        void OnLoadListener(Fragment fragment);
    }

    /**
     * Set in onAttach when the host context implements the interface; a later attach to such a
     * host replaces a value set through setOnFmLoadListener.
     */
    private OnFmLoadListener onFmLoadListener;

    /**
     * 重写用于填充布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    public abstract View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 显示文本类型的提示，避免在子类中过多的强制转换
     *
     * @param message
     */
    protected void showToastMessage(String message) {
        // AppManager is passed as the Context, so the toast does not need the fragment to be
        // attached.
        Toast.makeText(getApp(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 允许子类直接获取AppManager
     *
     * @return
     */
    protected AppManager getApp() {
        return AppManager.getInstance();
    }

    /**
     * 隐藏软键盘
     *
     * @param window
     */
    public void hideSoftInput(View window) {
        // Does nothing when the host is not a BaseFragmentActivity, including when the fragment is
        // detached and getContext returns null.
        if (getContext() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getContext()).hideSoftInput(window);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnFmLoadListener){
            onFmLoadListener=(OnFmLoadListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("Fragment_onCreateView : "+this.getClass().getSimpleName());
        // The listener runs before getView inflates the layout, so the fragment's view does not
        // exist yet during this callback.
        if(onFmLoadListener!=null){
            onFmLoadListener.OnLoadListener(this);
        }
        return getView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Notified after super.onDestroyView, at the point the view has been torn down.
        if(onFmLoadListener!=null){
            onFmLoadListener.OnLoadListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the runtime simple class name, matching onPageStart in onResume, so each subclass
        // is reported as its own page.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    public void setOnFmLoadListener(OnFmLoadListener onFmLoadListener) {
        this.onFmLoadListener = onFmLoadListener;
    }

    /**
     * 显示软键盘
     *
     * @param window
     */
    public void showSoftInput(View window) {
        if (getContext() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getContext()).showSoftInput(window);
        }
    }

    /**
     * 显示资源类型的提示
     * @param resId
     */
    protected void showToastResource(int resId) {
        // Like showToastMessage, it uses the AppManager instance as the Context and a short
        // duration.
        Toast.makeText(getApp(), resId, Toast.LENGTH_SHORT).show();
    }



}
