/*
 * A LinearLayout that inflates a food item layout into itself and fills its four TextViews from
 * strings stored in fields. Only the two-argument constructor reads those strings from XML
 * attributes. It does so before inflation, so the values are ready when initView sets them.
 */
package com.fenbevia.jsq.concrete.main.vip.food;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;

public class MyFoodLayout extends LinearLayout {

    private TextView foodTitle;
    private TextView foodMessage;
    private TextView planTime;
    private TextView loseWeight;
    private String tvFoodTitle;
    private String tvFoodMessage;
    private String tvPlanTime;
    private String tvLoseWeight;


    public MyFoodLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the item views become children of this layout and findViewById
        // below finds them.
        inflater.inflate(R.layout.food_common_item,this,true);
        foodTitle = (TextView) findViewById(R.id.food_title);
        // The text fields are null unless a constructor set them before this call.
        foodTitle.setText(tvFoodTitle);
        foodMessage = (TextView) findViewById(R.id.food_message);
        foodMessage.setText(tvFoodMessage);
        planTime = (TextView)findViewById(R.id.tv_plan_time);
        planTime.setText(tvPlanTime);
        loseWeight = (TextView)findViewById(R.id.food_lose_weight);
        loseWeight.setText(tvLoseWeight);
    }

    public MyFoodLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads styleable entries by raw index, and each index is paired with the field shown. The
        // array is recycled once all four strings are copied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyFoodLayout);
        tvFoodTitle = typedArray.getString(1);
        tvFoodMessage = typedArray.getString(0);
        tvPlanTime = typedArray.getString(3);
        tvLoseWeight = typedArray.getString(2);
        typedArray.recycle();
        initView(context);
    }

    public MyFoodLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
