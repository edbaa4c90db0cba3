/*
 * Dialog fragment that shows a vertical list of menu entries, read from the "menu" parcelable list
 * that newInstance puts in its arguments. Each Menu becomes a clickable TextView whose view id is
 * the menu id, with a Space before each entry. Every click dismisses the dialog. Clicks on the
 * cancel or background ids stop there, while any other clicked id goes to the
 * OnMenuSelectListener, taken from the host context or set by hand.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单选择对话框
 */

public class BaseMenuFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    public final static String TAG = "menu";

    /**
     * Both values are set in onAttach, so they are ready before onCreateView builds the menu
     * views.
     */
    private int padding;// 边距
    private int marginTop;
    private OnMenuSelectListener listener;

    protected TextView cancelButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置Window动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.fragment_dialog_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        padding = getApp().getPadding(15);
        marginTop = getApp().getPadding(5);
        // A listener given through setMenuSelectListener before attach is replaced when the host
        // implements the interface; one set after attach stays.
        if (context instanceof OnMenuSelectListener) {
            listener = (OnMenuSelectListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before routing, so a menu choice is reported after the dialog has started
        // closing. A Menu whose id equals the cancel or background id would be swallowed by the
        // first case.
        dismiss();
        switch (v.getId()) {
            case R.id.common_cancel_id:
            case R.id.common_linear_layout_id:
                break;
            default:
                if (listener != null) {
                    listener.onMenuSelect(v.getId());
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_select_layout, null);
        cancelButton = (TextView) rootView.findViewById(R.id.common_cancel_id);
        cancelButton.setText(R.string.common_cancel);
        rootView.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        LinearLayout container_id = (LinearLayout) rootView.findViewById(R.id.container_id);
        // A null list gives an empty menu that shows only the cancel button and background.
        List<Menu> data = getArguments().getParcelableArrayList("menu");
        if (data != null) {
            // 每个菜单项前添加间隔
            for (Menu menu : data) {
                // Each entry gets a Space of height marginTop before it; three entries give Space,
                // item, Space, item, Space, item.
                container_id.addView(new Space(getActivity()), LinearLayout.LayoutParams.MATCH_PARENT, marginTop);
                container_id.addView(getMenuView(menu), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        return rootView;
    }

    public static BaseMenuFragment newInstance(ArrayList<Menu> menus) {
        BaseMenuFragment baseMenuFragment = new BaseMenuFragment();
        // The capacity of 1 matches the single "menu" entry stored.
        Bundle args = new Bundle(1);
        args.putParcelableArrayList("menu", menus);
        baseMenuFragment.setArguments(args);
        return baseMenuFragment;
    }

    public void setMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    private View getMenuView(Menu menu) {
        TextView textView = new TextView(getActivity());
        // The view id carries the menu id, which is how onClick knows which entry was picked;
        // entries need distinct ids.
        textView.setId(menu.getId());
        textView.setOnClickListener(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(menu.getName());
        // getFontColor is resolved as a colour resource id, so it must name a colour resource.
        textView.setTextColor(ContextCompat.getColor(getActivity(), menu.getFontColor()));
        textView.setBackgroundResource(R.drawable.white_btn_selector);
        // The same padding from onAttach is used on all four sides.
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public interface OnMenuSelectListener {
        void onMenuSelect(int menuId);
    }

}
