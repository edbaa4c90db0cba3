/*
 * A share dialog for check-in content passed as a Serializable ClockShareContent under "content".
 * onCreateView shows a "+N" badge from the content's number. Each of the three share buttons
 * forwards the title, text, URL and image to the hosting ShareActivity with a per-button target
 * code. The close view and common_frame_layout dismiss it.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.concrete.base.bean.ClockShareContent;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

import java.util.Locale;

/**
 * 打卡-分享dialog
 */
public class ClockShareFragment extends BaseQueueDialogFragment implements View.OnClickListener{

    public static ClockShareFragment newShareFragment(ClockShareContent content){
        ClockShareFragment fragment = new ClockShareFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.compat_dialog_style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_timeline://朋友圈
            case R.id.common_wechat://微信好友
            case R.id.common_weibo://微博
                // Content is read from the arguments on each click; without content, or outside a
                // ShareActivity, the click does nothing and the dialog stays open.
                ClockShareContent content = getArguments() == null ? null : (ClockShareContent) getArguments().getSerializable("content");//分享内容
                if(content == null) break;
                if(!(getActivity() instanceof ShareActivity)) break;
                // Maps the pressed view to a target code: common_wechat gives 16, common_timeline
                // gives 8, and common_weibo, the remaining case, gives 1.
                int target = v.getId() == R.id.common_wechat ? 16 : (v.getId() == R.id.common_timeline ? 8 : 1);
                ((ShareActivity) getActivity()).shareRemoteImage(target, content.getTitle(), content.getContent(), content.getUrl(), content.getImg());
                // The dialog is not dismissed after sharing.
                break;
            case R.id.common_frame_layout:
            case R.id.common_close:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clock_share_layout, null);
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);//框架布局
        // common_linear_layout_id has no case in onClick, so its taps are consumed without closing
        // the dialog.
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);//线性布局
        view.findViewById(R.id.common_close).setOnClickListener(this);//取消
        view.findViewById(R.id.common_wechat).setOnClickListener(this);//微信好友
        view.findViewById(R.id.common_timeline).setOnClickListener(this);//朋友圈
        view.findViewById(R.id.common_weibo).setOnClickListener(this);//微博
        TextView numberView = (TextView) view.findViewById(R.id.common_number);
        ClockShareContent share = getArguments() == null ? null : (ClockShareContent) getArguments().getSerializable("content");//分享内容
        // Missing content counts as 0; e.g. num 3 shows "+3", while 0 hides the badge even though
        // its text is still set to "+0".
        int num = share == null ? 0 : share.getNum();
        numberView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        numberView.setText(String.format(Locale.CHINA, "+%d", num));
        return view;
    }

}
