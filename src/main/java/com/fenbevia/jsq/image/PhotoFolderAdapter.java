/*
 * Binds ImageFolder entries to ListView rows that are built in code rather than inflated. The
 * constructor appends the folders to the adapter's data list, installs the adapter on the given
 * ListView and loads the forward arrow. The row work is split into three steps: getRawView builds
 * a row through the private getView, getHolder finds its child views by the ids assigned there,
 * and the five-argument getView binds one folder's cover, name and image count. The ids set in the
 * builder and the ids looked up in getHolder must stay in step. If they differ, the holder's
 * fields come back null.
 */
package com.fenbevia.jsq.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.listview.BaseCusAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.ImageFolder;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.List;
import java.util.Locale;

public class PhotoFolderAdapter extends BaseCusAdapter<ImageFolder, PhotoFolderAdapter.Holder> {

    /**
     * Forward arrow loaded once in the constructor and shared by every row the builder creates.
     */
    private Drawable drawable;

    public PhotoFolderAdapter(Context context, ListView view, List<ImageFolder> list) {
        super(context, null);
        getDataList().addAll(list);
        view.setAdapter(this);
        drawable = ContextCompat.getDrawable(context, R.drawable.forward_icon);
        // setCompoundDrawables draws a drawable only within its bounds, so the minimum size is set
        // here. Without bounds the arrow would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    @Override
    public View getRawView(Context context) {
        // Rows come from code, not an XML layout, so this delegates to the private builder.
        return getView(context);
    }

    @Override
    public Holder getHolder(View view) {
        Holder holder = new Holder();
        holder.coverView = view.findViewById(R.id.image_folder_cover_id);
        holder.folderNameView = view.findViewById(R.id.image_folder_folder_name_id);
        holder.folderCountView = view.findViewById(R.id.image_folder_folder_count_id);
        return holder;
    }

    @Override
    public void getView(Holder holder, int pos, View contentView, ViewGroup parent, ImageFolder data) {
        if (holder == null) {
            holder = new Holder();
        }
        String uri = data.getCoverImage().getData() == null ? "" : "file://".concat(data.getCoverImage().getData());
        ImageUtil.getInstance().loadImage(uri, R.drawable.place_holder, holder.coverView);
        holder.folderNameView.setText(data.getName() != null ? data.getName() : "");
        // Shows the count in brackets, for example 12 images as (12). Locale.CHINA fixes the digit
        // formatting whatever the device locale is.
        holder.folderCountView.setText(String.format(Locale.CHINA, "(%d)", data.getImageNum()));
    }

    private View getView(final Context context) {
        // One padding unit scales every size below: the cover is 80 units square with a 5-unit
        // right margin, and the arrow has 10 units of right padding. With a 3px unit the cover is
        // 240px square.
        int padding = AppManager.getInstance().getPadding(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding * 80, padding * 80);
        params.rightMargin = padding * 5;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Matching the parent makes the arrow cell take the width left over after the other views.
        // Its right-aligned gravity then puts the arrow at the row's right edge.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout mainLayout = new LinearLayout(context);
        // These ids are what getHolder looks up, so a change here must be mirrored there.
        mainLayout.setId(R.id.image_folder_sub_layout);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView coverView = new ImageView(context);
        coverView.setId(R.id.image_folder_cover_id);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView folderNameView = new TextView(context);
        folderNameView.getPaint().setFakeBoldText(true);
        folderNameView.setId(R.id.image_folder_folder_name_id);
        folderNameView.setGravity(Gravity.CENTER);
        folderNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        folderNameView.setTextColor(Color.BLACK);

        TextView folderCountView = new TextView(context);
        folderCountView.setId(R.id.image_folder_folder_count_id);
        folderCountView.setGravity(Gravity.CENTER);
        folderCountView.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));

        // An empty TextView whose only content is the arrow, drawn as its right compound drawable.
        TextView fowardView = new TextView(context);
        fowardView.setPadding(0, 0, 10 * padding, 0);
        fowardView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        fowardView.setTextColor(Color.LTGRAY);
        fowardView.setCompoundDrawables(null, null, drawable, null);

        mainLayout.addView(coverView, params);
        mainLayout.addView(folderNameView, params2);
        mainLayout.addView(folderCountView, params2);
        mainLayout.addView(fowardView, params3);

        return mainLayout;
    }

    /**
     * Caches a row's child views so binding skips repeated findViewById calls.
     */
    static class Holder {
        ImageView coverView;
        TextView folderNameView;
        TextView folderCountView;
    }
}
