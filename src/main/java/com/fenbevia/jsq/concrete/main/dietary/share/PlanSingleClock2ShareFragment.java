/*
 * Builds a shareable daily check-in card for one diet plan, and inherits the QR-code handling of
 * its base class. newFragment packs the plan id, day number, start weight, date, photo URLs and
 * text into arguments. getView inflates the card, fills the parts that come straight from those
 * arguments and sends a GetPlanDataReq. When that request parses, onParseSuccess fills the
 * remaining views from the returned PlanData, using the view fields bound in getView.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.PlanData;
import com.fenbevia.jsq.concrete.base.request.GetPlanDataReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.BlurTransformation;

import java.util.ArrayList;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

//饮食计划 个人 每日分享页面
public class PlanSingleClock2ShareFragment extends QRCode2ShareFragment implements OnParseObserver2<Object> {

    /**
     * Views bound in getView and written later in onParseSuccess once the plan data has arrived.
     */
    private ImageView ivIcon;

    private ImageView image;

    private TextView tvNumber;//总减少

    private TextView tvTime;

    private TextView tvTitle;

    private TextView tvName;

    private TextView tvDate;

    private TextView tvDate2;

    private LocalDate dateStrToLocalDate(String dateStr) {
        // Parses only a four-digit year, month and day joined by hyphens; text in any other shape
        // makes LocalDate.parse throw a DateTimeParseException.
        String pattern = "yyyy-MM-dd";
        return LocalDate.parse(dateStr, DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * 计算日期天数（首尾两天都算在内，所以加上1）
     */
    protected int daysBetween(LocalDate begin, LocalDate end) {
        // Counts inclusive days from epoch-day numbers: begin on epoch day 100 and end on day 102
        // gives 102 - 100 + 1 = 3; an end before begin gives zero or a negative count.
        return ((int) (end.toEpochDay() - begin.toEpochDay())) + 1;
    }

    /**
     * 根据手机的分辨率从 dp 转成 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 1.5 gives 15 + 0.5, truncated to 15, while 11dp gives 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * These keys are the ones getView and onParseSuccess read back; "weight" is the start weight
     * used in the difference and range, and "position" is the day number shown as 第N天.
     */
    public static PlanSingleClock2ShareFragment newFragment(String planId,int position, double startWeight, String date,
                                                            ArrayList<String> imageUrl, String content) {
        PlanSingleClock2ShareFragment frag = new PlanSingleClock2ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", planId);
        bundle.putInt("position", position);
        bundle.putDouble("weight", startWeight);
        bundle.putString("date", date);
        bundle.putStringArrayList("image_list", imageUrl);
        bundle.putString("content", content);
        frag.setArguments(bundle);
        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout parameters are applied to the root;
        // the lint warning for this is suppressed above.
        View contentView = inflater.inflate(R.layout.plan_single_clock_2_share_fragment_layout, null);
        ivIcon = contentView.findViewById(R.id.iv_icon);
        image = contentView.findViewById(R.id.image);
        tvNumber = contentView.findViewById(R.id.tv_weight);
        tvTime = contentView.findViewById(R.id.tv_time);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvName = contentView.findViewById(R.id.tv_name);
        tvDate = contentView.findViewById(R.id.tv_date);
        tvDate2 = contentView.findViewById(R.id.tv_date2);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(getArguments().getString("content"));
        // The date, photos and plan request all need the arguments bundle, so the request is only
        // sent from inside this block.
        if (getArguments() != null) {
            ((TextView) contentView.findViewById(R.id.tv_now_date)).setText(getArguments().getString("date"));
            ArrayList<String> imageUrl = getArguments().getStringArrayList("image_list");
            if (imageUrl != null) {
                for (int i = 0; i < imageUrl.size(); i++) {
                    // Only the first three URLs are shown: indexes 0 and 1 fill iv_image and
                    // iv_image2, index 2 also reveals the ll_image row for iv_image3, and later
                    // entries have no case and are skipped.
                    switch (i) {
                        case 0:
                            ImageUtil.getInstance().loadImage(imageUrl.get(i), (ImageView) contentView.findViewById(R.id.iv_image));
                            break;
                        case 1:
                            ImageUtil.getInstance().loadImage(imageUrl.get(i), (ImageView) contentView.findViewById(R.id.iv_image2));
                            break;
                        case 2:
                            contentView.findViewById(R.id.ll_image).setVisibility(View.VISIBLE);
                            ImageUtil.getInstance().loadImage(imageUrl.get(i), (ImageView) contentView.findViewById(R.id.iv_image3));
                            break;
                    }
                }
            }
            // The parsed response comes back to onParseSuccess, because this fragment is passed as
            // the observer.
            new GetPlanDataReq(getArguments().getString("id"),this).startRequest();
        }
        return contentView;
    }

    @Override
    public void onParseSuccess(Object data, int token, MultiLoader<?> loader) {
       // Only the GetPlanDataReq token is handled; any other token leaves the views untouched.
       if( token==GetPlanDataReq.ID){
            PlanData planData=(PlanData)data;
            //头像
            ImageUtil.getInstance().loadImage(planData.getIcon(), R.drawable.ico_male, ivIcon);
            // Current weight minus the start weight argument, doubled and shown to one decimal,
            // the same doubling RecordTabClock2ShareFragment labels as 斤; current 60.0 and start
            // 62.5 give (60.0 - 62.5) * 2 = -5.0, so a loss shows as a negative number.
            tvNumber.setText(String.format(Locale.CHINA,"%.1f",(planData.getCurrentWeight().floatValue()-getArguments().getDouble("weight",0))*2.0));
            // One buffer is reused for the weight range, the day label and the date span, and is
            // cleared with delete between uses.
            StringBuffer buffer=new StringBuffer();
            buffer.append(String.format(Locale.CHINA,"%.1f",planData.getCurrentWeight().floatValue()));
            buffer.append("kg");
            buffer.append("-");
            // The start weight is appended as a raw double rather than through the one-decimal
            // format, so 62.5 prints as 62.5 and 62 as 62.0; the range reads current first, as in
            // "60.0kg-62.5kg".
            buffer.append(getArguments().getDouble("weight",0));
            buffer.append("kg");
            // The response can arrive after the fragment's view is gone, so lookups through
            // getView are guarded.
            if(getView()!=null){
                ((TextView)getView().findViewById(R.id.tv_weight_range)).setText(buffer);
            }
            buffer.delete(0,buffer.length());
            buffer.append("第");
            buffer.append(getArguments().getInt("position",0));
            buffer.append("天");
            tvDate.setText(buffer);
            tvDate2.setText(buffer);
            // Posting defers the check until the label has been laid out, when getLineCount
            // reflects wrapping; if the day label wraps in tvDate it is hidden and the same text
            // in tvDate2 is shown instead, otherwise the reverse.
            tvDate.post(new Runnable() {
                @Override
                public void run() {
                    tvDate.setVisibility(tvDate.getLineCount()>1?View.GONE:View.VISIBLE);
                    tvDate2.setVisibility(tvDate.getLineCount()>1?View.VISIBLE:View.GONE);
                }
            });
            tvName.setText(planData.getName());
            tvTitle.setText(planData.getPlanName());
            buffer.delete(0,buffer.length());
            // The start and end dates are appended in whatever string form PlanData gives them,
            // joined by 至.
            buffer.append(planData.getStartDate());
            buffer.append("至");
            buffer.append(planData.getEndDate());
            tvTime.setText(buffer);
            // Plan status 3 replaces the tv_today_ text with the plan_hint55 string; other
            // statuses keep the text from the layout.
            if(getView()!=null&&planData.getStatus()==3){
                ((TextView)getView().findViewById(R.id.tv_today_)).setText(getResources().getString(R.string.plan_hint55));
            }
            // Glide needs a context, which is null once the fragment is detached, so the blurred
            // background image is skipped then.
            if(getContext()!=null){
                Glide.with(getContext()).load(planData.getImg()).apply(RequestOptions.bitmapTransform(new BlurTransformation(getContext(), 20, 4,getResources().getColor(R.color.colorBlack50)))).into(image);
            }
        }
    }
}
