/*
 * Binds a list of CollectionBean folders to rows inflated from collect_item2, each showing an
 * image, the folder name and its collect count. The list is kept by reference, so the caller
 * changes it and then notifies the adapter. Row taps are reported as positions through
 * OnItemClickListener.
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
import com.fenbevia.jsq.concrete.base.bean.CollectionBean;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    private Context context;
    private List<CollectionBean> data;
    private OnItemClickListener onItemClickListener;

    public CollectAdapter(Context context,List<CollectionBean> data){
        this.context = context;
        // The caller's own list. getItemCount and binding read it live.
        this.data = data;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Loads the folder image into the row through the shared ImageUtil instance.
        ImageUtil.getInstance().loadImage(data.get(position).getImg(), R.color.color_D3DEE3, holder.imageView);
        holder.tvName.setText(data.get(position).getFileName());
        // The count is formatted by CommonUtil.getNumString and followed by the unit text.
        holder.tvNum.setText(CommonUtil.getNumString(data.get(position).getCollectCount())+"个心得");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener){
                    // Reports the position captured when the row was bound. If no listener is set,
                    // a tap does nothing.
                    onItemClickListener.click(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.collect_item2,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public TextView tvName;
        public TextView tvNum;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Receives the adapter position of the tapped folder.
     */
    public interface OnItemClickListener{
        void click(int position);
    }
}
