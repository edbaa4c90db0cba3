/*
 * Generic host that shows any fragment named by class name in the "content" extra. The "name"
 * extra becomes the header title, and the optional "bundle" extra becomes the fragment's
 * arguments.
 */
package com.fenbevia.jsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;

@InitTitle
public class CommonContainerActivity extends LoadingActivity
{
    /**
     * @param context 视图的上下文，使用activity
     * @param name 标题名
     * @param fragment 目标碎片名
     *
     * @return 返回设置完成的Intent
     */
    public static Intent getContainerIntent(Context context, String name, String fragment)
    {
        // Passes a null bundle, so the fragment gets no arguments.
        return getContainerIntent(context, name, fragment, null);
    }

    /**
     * @param context 视图的上下文，使用activity
     * @param name 标题名
     * @param fragment 目标碎片名
     * @param bundle 碎片参数
     *
     * @return 返回设置完成的Intent
     */
    public static Intent getContainerIntent(Context context, String name, String fragment, Bundle bundle)
    {
        Intent intent = new Intent(context, CommonContainerActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("content", fragment);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        setContentView(R.layout.common_container_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("name");
        // A missing title is shown as an empty string rather than leaving the header's default
        // text.
        setTitleText(title == null ? "" : title);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A new instance is created on every onCreate but added only when the frame is empty.
        // After recreation the restored fragment stays and the new instance is dropped.
        Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("content"), bundle);
        if (getSupportFragmentManager().findFragmentById(R.id.common_frame_layout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout, fragment, null).commit();
        }
    }
}
