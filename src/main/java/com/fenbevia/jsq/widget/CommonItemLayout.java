/*
 * Inflates a fixed row layout with a left text, a right text and a divider line into this
 * RelativeLayout, and keeps those three views and their text, colour, visibility and icon settings
 * in fields. Each constructor fills the fields, from XML attributes in the two-argument one, and
 * then calls initView, which applies them to the inflated views. The setters then update both the
 * field and the view. The views exist only after initView, which every constructor runs.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;

public class CommonItemLayout extends RelativeLayout {

    private String leftStr;
    private String rightStr;
    /**
     * Field initialisers run after the RelativeLayout super constructor, so resources are
     * available here. These are the fallbacks for the attribute constructor and the only values
     * the other two constructors use.
     */
    private int leftColor = getResources().getColor(R.color.common_text_color);
    private int rightColor = getResources().getColor(R.color.gray_color);
    private int lineVisible = View.VISIBLE;

    private TextView textLeft;
    private TextView textRight;
    private View line;
    /**
     * Drawable resource ids where 0 means no icon, which is also what getResourceId returns when
     * the attribute is absent.
     */
    private int leftDrawable;
    private int rightDrawable;

    public CommonItemLayout(Context context) {
        super(context);
        initView(context);
    }


    public CommonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric indices pick entries of the CommonItemLayout styleable array. All fields
        // must be filled before initView, because initView only reads them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonItemLayout);
        leftStr = ta.getString(3);
        rightStr = ta.getString(5);
        leftColor = ta.getColor(4, getResources().getColor(R.color.common_text_color));
        rightColor = ta.getColor(6, getResources().getColor(R.color.gray_color));
        // A false attribute hides the line with INVISIBLE, so it still keeps its layout space.
        lineVisible = ta.getBoolean(1, true) ? VISIBLE : INVISIBLE;
        leftDrawable = ta.getResourceId(0, 0);
        rightDrawable = ta.getResourceId(2, 0);
        // Recycled before initView, since every value it needs has already been copied into
        // fields.
        ta.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_item_bar_layout, this, true);
        textLeft = findViewById(R.id.common_left);
        textRight = findViewById(R.id.common_right);
        line = findViewById(R.id.common_line_id);
        textLeft.setText(leftStr);
        textLeft.setTextColor(leftColor);
        textRight.setText(rightStr);
        textRight.setTextColor(rightColor);
        line.setVisibility(lineVisible);
        if(leftDrawable != 0){
            Drawable drawable = ContextCompat.getDrawable(getContext(), leftDrawable);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size. Without this the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textLeft.setCompoundDrawables(drawable, null, null, null);
        }

        if(rightDrawable != 0){
            Drawable drawable = ContextCompat.getDrawable(getContext(), rightDrawable);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The right icon goes in the end slot, after the text.
            textRight.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public View getLine() {
        return line;
    }

    public TextView getTextLeft() {
        return textLeft;
    }

    public TextView getTextRight() {
        return textRight;
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
        textLeft.setTextColor(leftColor);
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
        textLeft.setText(leftStr);
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setLineVisible(int lineVisible) {
        this.lineVisible = lineVisible;
        line.setVisibility(lineVisible);
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        textRight.setTextColor(rightColor);
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
        textRight.setText(rightStr);
    }
}
