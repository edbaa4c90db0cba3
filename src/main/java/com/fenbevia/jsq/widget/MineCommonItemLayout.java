/*
 * Row with a text label and an icon, inflated into this RelativeLayout. Values from XML are read
 * into leftStr and iconDrawable before initView applies them, so the reading must come first.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;

public class MineCommonItemLayout extends RelativeLayout {

    private TextView textLeft;
    private ImageView ivIcon;
    private String leftStr;
    private int iconDrawable;

    public MineCommonItemLayout(Context context) {
        super(context);
        initView(context);
    }


    public MineCommonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.MineCommonItemLayout);
        // Styleable index 1 is read as the label and index 0 as the icon resource, where 0 means
        // none.
        leftStr = typedArray.getString(1);
        iconDrawable = typedArray.getResourceId(0, 0);
        // The TypedArray must be recycled once read; its values are already copied into fields.
        typedArray.recycle();
        initView(context);
    }


    public MineCommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This constructor does not read the XML attributes, so, like the one-argument form, it
        // starts with no label text and no icon.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mine_common_item_layout, this, true);
        //绑定视图
         textLeft = findViewById(R.id.tv_mine_text);
         ivIcon = findViewById(R.id.iv_mine_icon);

        //xml传值过来
         textLeft.setText(leftStr);
         // Zero means no icon resource was given, so the layout's own icon is kept.
         if(iconDrawable != 0) {
             ivIcon.setBackground(getResources().getDrawable(iconDrawable));
         }


    }

    public void setLeftStr(String leftStr) {
        // Keeps the field in step with the label shown.
        this.leftStr = leftStr;
        textLeft.setText(leftStr);
    }
}
