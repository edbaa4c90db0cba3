/*
 * RecyclerView adapter that shows a caller-supplied list of RecommendPerson rows, inflating
 * fans_or_focus_item2 for each and binding the avatar, the name and an identification badge. Taps
 * on the follow view report the row position to an optional OnItemClickListener, set after
 * construction. The list is kept by reference and not copied, so the caller owns it and must call
 * the adapter's notify methods after changing it.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.RecommendPerson;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.List;

public class RecommendPersonAdapter2 extends RecyclerView.Adapter<RecommendPersonAdapter2.ViewHolder> {

    private Context context;
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<RecommendPerson> data;
    /**
     * Stays null until setOnItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener onItemClickListener;


    public RecommendPersonAdapter2(Context context, List<RecommendPerson> superbList) {
        this.data = superbList;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position that was passed to onBindViewHolder when the row was
         * bound.
         */
        void click(final int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        RecommendPerson item = data.get(position);
        // A new listener is set on every bind, so a recycled view reports the position of the row
        // it now shows, not its earlier one.
        holder.becomeFanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.click(position);
                }
            }
        });

        // Both the row and the follow view carry the bound item under R.id.common_data, so a
        // handler can read the item back from the view alone.
        holder.itemView.setTag(R.id.common_data, item);
        holder.becomeFanView.setTag(R.id.common_data, item);
        ImageUtil.getInstance().loadImage(item.getIcon(), R.drawable.ico_male, holder.userIcon);
        holder.nameText.setText(item.getName() == null ? "" : item.getName());

      // getIdentification must be non-null. "0" hides the badge, "1" shows ico_dr2 and "2" shows
      // ico_gfrz2; any other value, for example "3", falls through to ico_yys.
      if (item.getIdentification().equals("0")) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setBackgroundResource(item.getIdentification().equals("1") ? R.drawable.ico_dr2 : (item.getIdentification().equals("2") ? R.drawable.ico_gfrz2 : R.drawable.ico_yys));
        }
       // Both branches set GONE, so levelIcon2 stays hidden whatever the vip value is.
       if (item.getVip() != 0) {
            holder.levelIcon2.setVisibility(View.GONE);//去掉大V图标显示
        } else {
            holder.levelIcon2.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false applies the parent's layout params but leaves
        // adding the view to RecyclerView.
        View item= LayoutInflater.from(context).inflate(R.layout.fans_or_focus_item2, parent, false);
        return new ViewHolder(item);
    }



    /**
     * Looks up each child view once per created holder, so binding never repeats findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userIcon;
        TextView nameText;
        TextView expNumText;
        TextView fansNumText;
        TextView becomeFanView;
        ImageView levelIcon;
        ImageView levelIcon2;
        public ViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            expNumText = (TextView) itemView.findViewById(R.id.exp_num);
            fansNumText = (TextView) itemView.findViewById(R.id.fans_num);
            becomeFanView = (TextView) itemView.findViewById(R.id.tv_become_fan);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            levelIcon2 = (ImageView) itemView.findViewById(R.id.iv_level2);

        }
    }
}
