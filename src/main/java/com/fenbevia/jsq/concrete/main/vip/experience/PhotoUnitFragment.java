/*
 * Frameless dialog showing a non-looping wheel of strings; it reports the chosen index to its
 * host. newUnitInstance puts the string list and a start position into the arguments. onCreateView
 * reads them back to fill the LoopView and keeps the list as a view tag. onAttach looks for the
 * listener first on the context, then on the target fragment, then on the parent fragment, and the
 * done button reports the selected index through it before dismissing.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.weigan.loopview.LoopView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

//从底部弹出的选择Fragment
//使用方法：在宿主的Activity或Fragment中实现 OnSelectUnitListener接口
public class PhotoUnitFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The start position uses the literal argument key "current" instead.
     */
    public static final String TAG_INI_TYPE = "init_type";//显示的值

    private LoopView loopView;
    /**
     * Stays null if none of the context, the target fragment or the parent fragment implements the
     * interface.
     */
    private OnSelectUnitListener onSelectUnitListener;

    public static PhotoUnitFragment newUnitInstance(List<String> initType) {
        // Starts the wheel at the first item.
        return newUnitInstance(initType, 0);
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first match wins, so an activity implementing the interface takes precedence over a
        // target or parent fragment.
        if (context instanceof OnSelectUnitListener) {
            onSelectUnitListener = (OnSelectUnitListener) context;
        } else if (getTargetFragment() instanceof OnSelectUnitListener) {
            onSelectUnitListener = (OnSelectUnitListener) getTargetFragment();
        } else if (getParentFragment() instanceof OnSelectUnitListener) {
            onSelectUnitListener = (OnSelectUnitListener) getParentFragment();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_done) {
            // The list saved as a tag in onCreateView is read back for a range check; a selection
            // of 5 with a 3-item list, or any selection with an empty list, reports index 0.
            List<String> types = (loopView.getTag(R.id.common_data) instanceof List) ? (List<String>) loopView.getTag(R.id.common_data) : new ArrayList<String>(0);
            int index = (loopView.getSelectedItem() >= 0 && loopView.getSelectedItem() < types.size()) ? loopView.getSelectedItem() : 0;
            onSelectUnitListener.onSelectUnit(index);
            dismiss();
        } else {
            // The blank area and any other click close the dialog without reporting a choice.
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.percent_layout, null);
        v.findViewById(R.id.common_done)                .setOnClickListener(this);
        v.findViewById(R.id.common_blank)               .setOnClickListener(this);

        // Missing arguments and a missing list key both end up as an empty list.
        List<String> init = (getArguments() == null) ? new ArrayList<String>(0) : getArguments().getStringArrayList(TAG_INI_TYPE);
        if (init == null) {
            init = new ArrayList<>(0);
        }

        loopView    = (LoopView) v.findViewById(R.id.common_loop_view);

        // The wheel gets its own copy, while the tag keeps the original list that onClick uses for
        // its range check.
        List<String> items = new ArrayList<>(init.size());
        items.addAll(init);

        loopView    .setNotLoop();  //设置分段选择器为不循环模式
        loopView    .setItems(items);   //设置分段选择器的数据值
        loopView    .setItemsVisibleCount(2);   //设置分段选择器显示的个数，行数
        loopView    .setTextSize(20f);  //设置分段选择器文字大小
        loopView    .setTag(R.id.common_data, init);    //保存分段选择器的数据列表
        int current = (getArguments() == null) ? 0 : getArguments().getInt("current");
        // A negative start is raised to 0, for example -1 becomes 0.
        current     = (current < 0) ? 0 : current;
        loopView    .setInitPosition(current);    //设置分段选择器的初始显示值
        loopView    .setCurrentPosition(current); //设置分段选择器的当前显示值

        return v;
    }

    public static PhotoUnitFragment newUnitInstance(List<String> initUnit, int current) {
        PhotoUnitFragment fragment = new PhotoUnitFragment();
        Bundle arg = new Bundle(2);
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        arg.putStringArrayList(TAG_INI_TYPE, (ArrayList<String>) initUnit);
        arg.putInt("current", current);
        fragment.setArguments(arg);
        return fragment;
    }

    public interface OnSelectUnitListener {
        void onSelectUnit(int index);
    }
}
