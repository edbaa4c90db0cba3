/*
 * Runs a dialog that lists a post's comments and lets the user write and send a new one, with an
 * emoji panel. onCreateView reads the post id and author id from the arguments, builds a
 * DiscussFirstAdapter on a DiscussReq and starts its refresh, focuses the input after 0.5 s and
 * makes a first keyword-filter call on a worker thread. Send runs the text through the filter,
 * blocks flagged, over-long or empty input, and passes accepted text to the OnCommitListener taken
 * from the host context in onAttach. Tapping the face icon shows the panel and hides the keyboard;
 * tapping the input does the reverse.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.FaceAdapter;
import com.fenbevia.jsq.concrete.base.fragment.FaceFragment;
import com.fenbevia.jsq.concrete.base.request.DiscussReq;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.FaceResource;

import java.util.Objects;

// 回复界面
public class DiscussFragment extends BaseDialogFragment implements OnParseObserver2<Object>, TextWatcher, View.OnClickListener,FaceAdapter.OnFaceItemClickListener {

    private RecyclerView recyclerView;
    private ImageView ivExit;// 退出
    private EditText etDiscuss;// 评论填写
    private TextView tvSend;// 发送
    private ImageView ivFace;// 表情界面开关
    /**
     * Set in onAttach only when the host context implements OnCommitListener; while null, send
     * leaves the filtered text in the box and does nothing more.
     */
    private OnCommitListener onCommitListener;
    private FrameLayout flFace;// 表情界面

    private FaceFragment faceFragment;

    private ExitListener exitListener;

    private String experienceId;// 体验贴id
    private String userId;// 作者Id

    /**
     * Created only when arguments exist; without them it stays null.
     */
    private DiscussFirstAdapter discussFirstAdapter;

    /**
     * Built in onCreateView and first called from a worker thread with a fixed word; each send
     * then calls it on the main thread.
     */
    private WordFilter mKeywordFilter;


    /**
     * These getters return null before onCreateView; the adapter also stays null when no arguments
     * were given.
     */
    public DiscussFirstAdapter getDiscussFirstAdapter(){
        return discussFirstAdapter;
    }

    public EditText getEtDiscuss(){
        return etDiscuss;
    }

    public FrameLayout getFlFace(){
        return flFace;
    }


    public interface ExitListener{
        void discussFragmentExitOnClick();
    }

    public interface OnCommitListener {
        void onCommit(String content);
    }

    public void setExitListener(ExitListener exitListener){
        this.exitListener = exitListener;
    }

    /**
     *
     * @param view 当前的view，接口需要context
     */
    public void showSoftInput(View view) {
        // Focus comes first because the input method shows the keyboard for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, 0);
    }

    /**
     *
     * @param view 当前的view，接口需要context
     */
    public void hideSoftInput(View view) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown forcibly.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCommitListener) {
            onCommitListener = (OnCommitListener) context;
        }
    }

    @Override
    public void onClick(int position, String emoji) {
        FaceResource.changeTextToSmallFace(etDiscuss.getContext(), etDiscuss, emoji);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // etDiscuss starts unfocusable for 0.5 s (see onCreateView). A tap makes it focusable,
            // hides the face panel and opens the keyboard, so the keyboard and the face panel are
            // not shown together.
            case R.id.et_discuss:// 评论输入框获得焦点
                etDiscuss.setFocusable(true);
                etDiscuss.setFocusableInTouchMode(true);// 能获得焦点
                flFace.setVisibility(View.GONE);// 隐藏
                showSoftInput(view);// 显示软键盘
                break;
            case R.id.iv_exit:// 退出界面
                if(exitListener != null){
                    exitListener.discussFragmentExitOnClick();
                }
                break;
            case R.id.tv_send:// 发送评论
                // The trimmed plain text is what gets checked and sent; the box is refilled with
                // the filter's HTML so the user sees its markup applied.
                String sendDiscuss = etDiscuss.getText().toString().trim();// 获取输入内容
                String htmlDiscuss = mKeywordFilter.filter_jk_info(sendDiscuss);
                etDiscuss.setText(Html.fromHtml(htmlDiscuss));
                etDiscuss.setSelection(etDiscuss.length());

                // Checks run in order: flagged words, then length, then empty. Example: a
                // 301-character text with no flagged word gets the length message; an empty text
                // the filter does not mark gets the empty message.
                if (htmlDiscuss.contains("#ff0000") || htmlDiscuss.contains("#ff4060") ) {
                    // 不允许带有关键字的内容提交
                    showToastMessage(getString(R.string.with_disallow_word));
                } else if(sendDiscuss.length() > 300) {
                    // 评论不能超过300个字
                    showToastMessage("内容不能超过300个字哦");
                } else if(TextUtils.isEmpty(sendDiscuss)) {
                    // 评论不能为空
                    showToastMessage("内容不能为空");
                } else {
                    // 允许提交的内容
                    if(onCommitListener == null){
                        // Returning here skips the break as well; the filtered text stays in the
                        // box.
                        return;
                    }
                    onCommitListener.onCommit(sendDiscuss);
                    // Cleared only after a successful hand-off.
                    etDiscuss.setText("");
                }
                break;
            case R.id.iv_face:
                flFace.setVisibility(View.VISIBLE);// 显示表情
                hideSoftInput(view);// 隐藏软键盘
                break;
        }
    }

    @Override
    public void onParseSuccess(Object object, int mark, MultiLoader<?> loader) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }



    @Override
    public void afterTextChanged(Editable s) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discuss_fragment_layout, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        ivExit = (ImageView) view.findViewById(R.id.iv_exit);
        etDiscuss = (EditText) view.findViewById(R.id.et_discuss);
        tvSend = (TextView) view.findViewById(R.id.tv_send);
        ivFace = (ImageView) view.findViewById(R.id.iv_face);
        flFace = (FrameLayout) view.findViewById(R.id.fl_face);

        ivFace.setOnClickListener(this);
        etDiscuss.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivExit.setOnClickListener(this);

        etDiscuss.setFocusable(false);// 初始屏蔽软键盘识别焦点，0.5s后再恢复
        etDiscuss.addTextChangedListener(this);
        // 0.5s后聚焦输入框
        etDiscuss.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through the view's handler, so touching the view here is
                // allowed.
                etDiscuss.setFocusable(true);
                etDiscuss.setFocusableInTouchMode(true);// 能获得焦点
                showSoftInput(etDiscuss);
            }
        }, 500);

        mKeywordFilter = new WordFilter();
        // A first call on a worker thread with a fixed word; send later reuses the same
        // mKeywordFilter on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mKeywordFilter.filter_jk_info("初始化");
            }
        }).start();

        // "experienceId" feeds the DiscussReq and "userId" is what the adapter compares with
        // comment authors to mark the author.
        Bundle bundle = getArguments();
        if(bundle != null){
            experienceId = bundle.getString("experienceId");
            userId = bundle.getString("userId");
            // requireNonNull makes a detached fragment fail here with a NullPointerException
            // rather than later.
            discussFirstAdapter = new DiscussFirstAdapter(Objects.requireNonNull(getContext()), new DiscussReq(experienceId), userId);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(discussFirstAdapter);
            discussFirstAdapter.startRefresh();
            // The cast requires the hosting activity to be a RecomVideoItemActivity; any other
            // host throws ClassCastException here, after the refresh has started.
            discussFirstAdapter.setDiscussClickListerner((RecomVideoItemActivity) getActivity());// RecomVideoItemActivity 实现了 DiscussClickListener
        }

        // 加载表情fragment
        faceFragment = new FaceFragment();
        // The emoji fragment goes into flFace through the child manager, so it is tied to this
        // dialog's lifecycle.
        getChildFragmentManager().beginTransaction().replace(flFace.getId(), faceFragment).commit();
        return view;
    }
}
