/*
 * Lists food types as tappable images and keeps the user's choice in a SparseArray keyed by type
 * id. While isFirst is set, binding copies items that arrive marked as selected into that array.
 * The first tap on an image clears the flag, and after that only taps change the choice. Each tap
 * toggles the tapped type's id in or out, rebinds every row so its check icon follows the array,
 * and passes the array to the change listener. getFoodList turns the current choice into a list of
 * names.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseListAdapter;
import com.fenbevia.jsq.concrete.base.bean.FoodType;
import com.fenbevia.jsq.concrete.base.request.GetAllTasteReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.ArrayList;

public class TasteSelectAdapter extends BaseListAdapter<FoodType, GetAllTasteReq, TasteSelectAdapter.Holder>
        implements View.OnClickListener{
    /**
     * Seeding flag: preset selections from the data are honoured only until the first image tap.
     */
    private boolean isFirst = true;
    /**
     * Keyed by type id, so each type appears at most once; a second put with the same id replaces
     * the entry.
     */
    private SparseArray<FoodType> foodTypeArray = new SparseArray<>();

    private OnTasteChangeListener onTasteChangeListener;

    public interface OnTasteChangeListener{
        void onTasteChange(SparseArray<FoodType> foodTypes);
    }

    public ArrayList<String> getFoodList() {
        ArrayList<String> list = new ArrayList<>(foodTypeArray.size());
        // SparseArray keeps its keys in ascending order, so the names come out ordered by type id,
        // not by tap order.
        for(int index = 0, size = foodTypeArray.size(); index < size; ++index){
            list.add(foodTypeArray.get(foodTypeArray.keyAt(index)).getName());
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.common_image_view){
            // The flag is cleared before the null check, so even a tap on an image without a bound
            // item ends seeding.
            isFirst = false;
            FoodType foodType = (FoodType) v.getTag(R.id.common_data);
            if(foodType == null){
                return;
            }
            // Toggle: an id already present is removed, otherwise it is added.
            if(foodTypeArray.get(foodType.getId()) != null){
                foodTypeArray.delete(foodType.getId());
            }else{
                foodTypeArray.put(foodType.getId(), foodType);
            }
            notifyDataSetChanged();
            if(onTasteChangeListener != null){
                // The listener receives the adapter's own array, which later taps keep changing,
                // not a snapshot.
                onTasteChangeListener.onTasteChange(foodTypeArray);
            }
        }
    }

    public void setOnTasteChangeListener(OnTasteChangeListener listener){
        this.onTasteChangeListener = listener;
    }

    public TasteSelectAdapter(Context context, GetAllTasteReq request){
        this(context, request, null);
    }

    public TasteSelectAdapter(Context context, GetAllTasteReq request, View headerView){
        super(context, request, headerView);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_taste_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final FoodType foodType, int position) {
        // Once seeding has ended, a preset item the user deselected is not put back when its row
        // is rebound.
        if(foodType.isSelect() && isFirst){
            foodTypeArray.put(foodType.getId(), foodType);
        }
        holder.nameText.setText(foodType.getName());
        // The check icon follows the array, not the item's own isSelect flag.
        holder.selectIcon.setVisibility(foodTypeArray.get(foodType.getId()) == null ? View.GONE : View.VISIBLE);
        ImageUtil.getInstance().loadImage(foodType.getImg(), R.drawable.default_error_icon, holder.imageView);
        // onClick reads this tag to learn which food type was tapped.
        holder.imageView.setTag(R.id.common_data, foodType);
        holder.imageView.setOnClickListener(this);
    }

    static class Holder extends BaseHolder {
        TextView nameText;
        ImageView imageView;
        ImageView selectIcon;

        public Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.common_text_view);
            imageView = itemView.findViewById(R.id.common_image_view);
            selectIcon = itemView.findViewById(R.id.common_select);
        }
    }
}
