/*
 * Dialog for naming and creating a new favourites folder. On finish it checks the trimmed name
 * (not empty, at most 20 characters) and sends AddCollectReq. On success it stores the new
 * folder's id in the static CommonUtil.collectId and sends three local broadcasts. One of them,
 * "collect_update2", makes CollectActivity move its selected items into that folder. The keyboard
 * is raised half a second after the view is built.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.CollectionBean;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.request.AddCollectReq;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

public class CreateCollectFragment extends BaseDialogFragment implements OnParseObserver2<Object>,View.OnClickListener{

    private TextView tvFinish;
    private EditText editText;
    private ImageView imageView;

    public static CreateCollectFragment newInstance() {
        return new CreateCollectFragment();
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_collect_layout,null);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.et_content);

        // Posted on the edit text with a 500 ms delay rather than called directly, so it runs
        // after onCreateView has returned the view.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(editText);
            }
        },500);

        imageView = (ImageView) view.findViewById(R.id.image);
        ImageUtil.getInstance().loadImage("", R.color.color_D3DEE3, imageView);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_finish:
                // Both checks use the trimmed text. For example, "   " counts as empty, and a
                // 22-character input with one space at each end passes as 20 characters.
                if (TextUtils.isEmpty(editText.getText().toString().trim())){
                    showToastMessage("文件夹名称不能为空");
                }else if (editText.getText().toString().trim().length() > 20){
                    showToastMessage("文件夹名称不能超过20个字");
                }else {
                    // The request carries the same trimmed name that passed validation.
                    new AddCollectReq(editText.getText().toString().trim(),"",this).startRequest();
                }
                break;
            // Cancel and the blank area both dismiss without sending a request.
            default:
                dismiss();
        }
    }

    @Override
    public void onParseSuccess(Object obj, int tag, MultiLoader<?> loader) {
        switch (tag){
            case AddCollectReq.ID: // AddCollectReq
                CollectionBean bean = (CollectionBean) obj;
                // Must be set before the broadcasts below, because CollectActivity's receiver for
                // "collect_update2" reads CommonUtil.collectId as the move target.
                CommonUtil.collectId = bean.getId();
                showToastMessage("新建收藏夹成功");
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("recom_itme_update"));
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("my_collect_update"));
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("collect_update2"));
                dismiss();
                break;
        }
    }

    /**
     * Requests focus first, since the keyboard is shown for the focused view. If the input method
     * service is unavailable, it does nothing.
     */
    public void  showSoftInput(View view){
        view.requestFocus();
        //获取InputMethodManager，弹出软键盘
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.showSoftInput(view, 0);
        }
    }
}
