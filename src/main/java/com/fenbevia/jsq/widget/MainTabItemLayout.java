/*
 * Tab item that inflates a name label, a count label and a badge image into itself. Its setters
 * change these after construction; every constructor runs initView first, so the views are already
 * bound when a setter is called.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;

public class MainTabItemLayout extends LinearLayout {

    private TextView tabName;
    private TextView tabNum;
    private ImageView ivCheckVip;
    private View view;
    public MainTabItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public MainTabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainTabItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //绑定视图
        view = LayoutInflater.from(context).inflate(R.layout.index_tab_layout_item,this,true);
        tabNum = view.findViewById(R.id.tv_tab_num);
        tabName = view.findViewById(R.id.tv_tab_name);
        ivCheckVip = view.findViewById(R.id.iv_check_vip);
    }

    /**
     * Takes a drawable resource id and applies it as the image view's background, not its source.
     */
    public void setIvCheckVip(int id) {
        ivCheckVip.setBackgroundResource(id);
    }

    public void setTabBackGround(int id) {
        view.setBackgroundResource(id);

    }
    /**
     * Sets the tab label text.
     */
    public void setTabName(String name) {
        tabName.setText(name);
    }

     /**
      * Replaces the count text only; the name label and badge are untouched.
      */
     public void setTabNum(String numStr) {
        tabNum.setText(numStr);
    }
}
