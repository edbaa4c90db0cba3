/*
 * Builds the record tab's daily check-in share card. newFragment stores a user id, and getView
 * fills the name and avatar from UserInfoCfg and sends a CheckInShareReq. onParseSuccess then
 * writes the date, weights, meal text and up to four photos into the view. It also stores a title,
 * a combined share text and the image URL list, which the getters return; they stay null, or an
 * empty list for images, until a response is handled.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.CheckInShare;
import com.fenbevia.jsq.concrete.base.bean.CheckInShareFood;
import com.fenbevia.jsq.concrete.base.request.CheckInShareReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

//记录页面，每日打卡分享
public class RecordTabClock2ShareFragment extends QRCode2ShareFragment implements OnParseObserver2<Object> {

    private String content;

    private List<String> imageUrls;

    private String title;

    /**
     * Appends one section per non-empty meal list in breakfast, lunch, dinner, snack order, each
     * as a resource label, a full-width colon and the foods. Empty lists add nothing, so with no
     * food at all the buffer is returned as it was.
     */
    private String getContentStr(StringBuilder buffer, CheckInShare share) {
        if (share.getBreakfastList().size() > 0) {
            buffer.append(getResources().getString(R.string.main_tab_hint8));
            buffer.append("：");
            //早餐
            this.getFoodListStr(buffer, share.getBreakfastList());
        }
        if (share.getLunchList().size() > 0) {
            //中餐
            buffer.append(getResources().getString(R.string.main_tab_hint9));
            buffer.append("：");
            this.getFoodListStr(buffer, share.getLunchList());
        }
        if (share.getDinnerList().size() > 0) {
            //晚餐
            buffer.append(getResources().getString(R.string.main_tab_hint10));
            buffer.append("：");
            this.getFoodListStr(buffer, share.getDinnerList());
        }
        if (share.getSnackList().size() > 0) {
            //加餐
            buffer.append(getResources().getString(R.string.main_tab_hint11));
            buffer.append("：");
            this.getFoodListStr(buffer, share.getSnackList());
        }
        return buffer.toString();
    }

    /**
     * Writes into the caller's buffer and returns its whole contents; getContentStr keeps using
     * that buffer rather than the return value. Foods named rice (weight 100) and egg (weight 50)
     * append "rice100，egg50" and a newline.
     */
    private String getFoodListStr(StringBuilder buffer, List<CheckInShareFood> list) {

        for (CheckInShareFood bean : list) {
            // The last item ends the line with a newline; others end with "，". Each name is
            // followed directly by its weight.
            if (list.get(list.size() - 1) == bean) {
                buffer.append(bean.getName());
                buffer.append(bean.getWeight());
                buffer.append("\n");
            } else {
                buffer.append(bean.getName());
                buffer.append(bean.getWeight());
                buffer.append("，");
            }
        }
        return buffer.toString();
    }

    /**
     * The id is sent by getView in the CheckInShareReq that loads the check-in summary.
     */
    public static RecordTabClock2ShareFragment newFragment(String userId) {
        RecordTabClock2ShareFragment frag = new RecordTabClock2ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        frag.setArguments(bundle);
        return frag;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImageUrls() {
        // Callers get an empty list instead of null before images are stored or when the share had
        // none.
        return imageUrls == null ? new ArrayList<String>() : imageUrls;
    }

    public String getTitle() {
        return title;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_tab_clock_2_share_fragment_layout, null);
        // The profile is read for the current app uid, not for the id argument.
        UserInfoCfg cfg = new UserInfoCfg(getApp(), getApp().getUid());
        ((TextView) view.findViewById(R.id.tv_name)).setText(cfg.getName());
        ImageUtil.getInstance().loadImage(cfg.getAvatar(),
                cfg.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon,
                (ImageView) view.findViewById(R.id.iv_icon));
        if (getArguments() != null) {
            // A missing id becomes an empty string rather than null.
            new CheckInShareReq(getArguments().getString("id", ""), this).startRequest();
        }
        return view;
    }

    @Override
    public void onParseSuccess(Object data, int token, MultiLoader<?> loader) {
        // Only the CheckInShareReq token is handled, and nothing is written once the view no
        // longer exists.
        if (token == CheckInShareReq.ID) {
            CheckInShare share = (CheckInShare) data;
            if (this.getView() != null) {
                //日期
                ((TextView) this.getView().findViewById(R.id.tv_now_date)).setText(share.getDate().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                //减少的体重数
                ((TextView) this.getView().findViewById(R.id.tv_weight)).setText(String.format(Locale.CHINA, "%.1f", share.getLossWeight().doubleValue() * 2));
                StringBuilder buffer = new StringBuilder();
                // The title is the two-digit month and day with 月 and 日, followed by the tips74
                // string; it is stored for getTitle and also shown in tv_title.
                buffer.append(share.getDate().format(DateTimeFormatter.ofPattern("MM月dd日")));
                buffer.append(getResources().getString(R.string.tips74));
                this.setTitle(buffer.toString());
                //标题文字
                ((TextView) this.getView().findViewById(R.id.tv_title)).setText(buffer);
                buffer.delete(0, buffer.length());
                // Both weights are formatted to one decimal, first weight then current: 62.0 and
                // 60.5 give "62.0kg-60.5kg".
                buffer.append(String.format(Locale.CHINA, "%.1f", share.getFirstWeight()));
                buffer.append("kg");
                buffer.append("-");
                buffer.append(String.format(Locale.CHINA, "%.1f", share.getNowWeight()));
                buffer.append("kg");
                //减重数文字
                ((TextView) (this.getView().findViewById(R.id.tv_weight_range))).setText(buffer);
                // Emptying the buffer makes getContentStr start from just the meal text, which
                // goes to tv_content.
                buffer.delete(0, buffer.length());
                //内容区域
                ((TextView) this.getView().findViewById(R.id.tv_content)).setText(this.getContentStr(buffer, share));
                // The share text is the meal text with a first line prepended: the weight range
                // just shown, 累计减重, the doubled loss and 斤. With "62.0kg-60.5kg" and a loss of
                // 1.5, that line reads "62.0kg-60.5kg累计减重3.0斤". The local is named title but is
                // stored through setContent.
                String title = buffer.insert(0, ((TextView) this.getView().findViewById(R.id.tv_weight_range)).getText().toString() + "累计减重" + String.format(Locale.CHINA, "%.1f", share.getLossWeight().doubleValue() * 2) + "斤\n").toString();
                setContent(title);
                // With no photos the ll_image block is hidden and the method returns early,
                // leaving imageUrls as it was.
                if (share.getImgList().size() == 0) {
                    this.getView().findViewById(R.id.ll_image).setVisibility(View.GONE);
                    return;
                } else {
                    this.setImageUrls(share.getImgList());
                }
                // Indexes 0 and 1 fill the first row, 2 and 3 reveal ll_image2 for the second row,
                // and further entries have no case and are skipped.
                for (int i = 0; i < share.getImgList().size(); i++) {
                    switch (i) {
                        case 0:
                            ImageUtil.getInstance().loadImage(share.getImgList().get(i), (ImageView) this.getView().findViewById(R.id.iv_image));
                            break;
                        case 1:
                            ImageUtil.getInstance().loadImage(share.getImgList().get(i), (ImageView) this.getView().findViewById(R.id.iv_image2));
                            break;
                        case 2:
                            this.getView().findViewById(R.id.ll_image2).setVisibility(View.VISIBLE);
                            ImageUtil.getInstance().loadImage(share.getImgList().get(i), (ImageView) this.getView().findViewById(R.id.iv_image3));
                            break;
                        case 3:
                            this.getView().findViewById(R.id.ll_image2).setVisibility(View.VISIBLE);
                            ImageUtil.getInstance().loadImage(share.getImgList().get(i), (ImageView) this.getView().findViewById(R.id.iv_image4));
                            break;
                    }
                }
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
