/*
 * Shows paged health messages as cards with a time, a title and text, and turns embedded anchor
 * markup that carries a mini program id into tappable links. The parent SwipeRefreshPageAdapter
 * hands each message to onBindViewHolder. That method also stores the message on the forward
 * button. onCreateNormalViewHolder routes every forward button to this adapter's onClick, which
 * reads the stored message back and passes it to itemClickListener. One shared formatter renders
 * each message's date-time.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.concrete.base.bean.HealthyMessage;
import com.fenbevia.jsq.concrete.base.request.HealthPushReq;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.NoUnderlineClickSpan;

import org.threeten.bp.format.DateTimeFormatter;

public class MessageAdapterV2 extends SwipeRefreshPageAdapter<HealthyMessage, HealthPushReq, BaseHolder> implements View.OnClickListener {
    /**
     * Renders year-month-day followed by 24-hour hour:minute. DateTimeFormatter is immutable, so
     * one instance serves every bind.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public MessageAdapterV2(SwipeRefreshLayout layout, HealthPushReq req) {
        // Passes a null view to the three-argument constructor, which forwards it to the parent
        // unchanged.
        this(layout, req, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_forward:{
                // The tag is rewritten on every bind, so a recycled holder reports the message it
                // currently shows, not the one it was created for.
                HealthyMessage message = (HealthyMessage) v.getTag(R.id.common_data);
                if (message != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(message);
                }
            }

        }
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType.
        SumHolder holder = new SumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_layout_v2, parent, false));
        // The listener is attached once per holder here instead of on each bind. The per-row data
        // travels through the tag.
        holder.forward.setOnClickListener(this);
        return holder;
    }

    public MessageAdapterV2(SwipeRefreshLayout layout, HealthPushReq req, View v) {
        super(layout, req, v);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, HealthyMessage message, int i) {
        SumHolder sumHolder = (SumHolder) holder;
        sumHolder.time.setText(formatter.format(message.getDateTime()));

        // Only text containing an anchor opening or a break tag goes through span parsing.
        // Anything else is set as plain text in the else branch.
        if (message.getMessage().contains("<a") || message.getMessage().contains("</br>")) {
            SpannableStringBuilder content = new SpannableStringBuilder();
            // Break tags become newlines first. Splitting on the anchor opening then leaves the
            // plain lead text in index 0 and one piece per anchor after it. Only each anchor's
            // label is appended from those pieces, so text after a closing tag is not shown.
            String[] message_array = message.getMessage().replaceAll("</br>", "\n").split("<a");
            content.append(message_array[0]);
            if (message_array.length > 1) {
                for (int j = 1; j < message_array.length; j++) {
                    final String message_ = message_array[j];
                    // Splits on double quotes. For a piece like ` href="wxmini:abc">Open</a>`,
                    // array[0] is " href=", array[1] is "wxmini:abc" and array[2] is ">Open</a>".
                    String[] array = message_.split("[\"\"]");
                    Log.d("TAG", "onBindViewHolder: " + array.length);
                    // Pieces with fewer than three quote-separated parts have no quoted attribute
                    // and are skipped without adding anything.
                    if (array.length > 2) {
                        if (array[0].contains("href") && array[1].contains("wxmini")) {
                            // Takes the text between the first and second colon as the id. In the
                            // example above that is "abc".
                            String miniProgramId = array[1].split(":")[1];
                            // With limit -1, ">Open</a>" splits into "", "Open", "/a", "", so
                            // index 1 is the link label.
                            SpannableString s = new SpannableString(array[2].split("[><]", -1)[1]);
                            s.setSpan(new NoUnderlineClickSpan(R.color.blue13) {
                                @Override
                                public void onClick(@NonNull View v) {
                                    WXMiniProgramUtil.getInstance().sendReq(MessageAdapterV2.this.getContext(), miniProgramId);
                                }
                            }, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Each link starts on its own line after whatever came before it.
                            content.append("\n");
                            content.append(s);
                        }
                    }
                }
            }
            // Without LinkMovementMethod the spans would only be drawn, and taps would never reach
            // their onClick.
            sumHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
            sumHolder.text.setText(content);
        } else {
            // The movement method set by an earlier bind is not reset here, so a recycled holder
            // keeps it.
            sumHolder.text.setText(message.getMessage());
        }

        sumHolder.forward.setTag(R.id.common_data, message);

        // Shows hint57 when calDay is above zero or the type is anything but WEEKLY_SUM. Only a
        // WEEKLY_SUM message with calDay zero or below gets hint27.
        sumHolder.forward.setText(message.getCalDay() > 0 || !message.getType().equals("WEEKLY_SUM") ? R.string.mine_tab_hint57 : R.string.mine_tab_hint27);
        sumHolder.title.setText(message.getTypeName());

        // Both branches set visibility so that a recycled holder never keeps the tips state of its
        // previous message.
        if (message.getTypeName().equals("每周小结")) {
            sumHolder.tips.setVisibility(View.VISIBLE);
        } else {
            sumHolder.tips.setVisibility(View.GONE);
        }
        // Rows whose type name contains this literal, or whose type is NEW_USER, hide both the
        // divider and the forward button, so they offer no forward action.
        if(message.getTypeName().contains("计食币")||"NEW_USER".equals(message.getType())){
            sumHolder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
            sumHolder.forward.setVisibility(View.GONE);
        }else{
            sumHolder.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            sumHolder.forward.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the five text views once per inflated row, so binds avoid repeated findViewById
     * calls.
     */
    static class SumHolder extends BaseHolder {
        TextView time, text, forward, title, tips;
        public SumHolder(View view) {
            super(view);
            time = view.findViewById(R.id.common_time);
            text = view.findViewById(R.id.common_text_view);
            forward = view.findViewById(R.id.common_forward);
            title = view.findViewById(R.id.tv_title);
            tips = view.findViewById(R.id.tv_tips);
        }
    }
}
