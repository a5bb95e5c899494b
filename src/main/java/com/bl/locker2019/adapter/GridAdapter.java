/*
 * Draws a grid from an int array, one cell per entry, and reports each tap with the tapped cell's
 * value and position. The value decides how a cell looks: 0 shows the icon, -2 and -3 leave the
 * cell blank, and any other number appears as text. selectPosition records a chosen index and
 * rebinds the grid when that index changes. Views are inflated with the Context passed to the
 * constructor, and each holder captures the listener when it is created.
 */
package com.bl.locker2019.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;

public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int[] names;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Public so callers can read the chosen index. -1 means no index has been chosen yet.
     */
    public int position=-1;
    public GridAdapter(Context context,int[] names){
        this.context = context;
        this.names = names;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_grid_layout, null);
        return new HolderView(view,onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HolderView holderView = (HolderView) holder;
        holderView.setData(names[position]);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void selectPosition(int position){
        // Choosing the same index again skips the full rebind.
        if(this.position == position)
            return;
        this.position = position;
        this.notifyDataSetChanged();
    }

    class HolderView extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private ImageView ivName;
        private OnItemClickListener onItemClick;
        public HolderView(@NonNull View convertView,OnItemClickListener onItemClick) {
            super(convertView);
            tvName = convertView.findViewById(R.id.tv_icon_name);
            ivName = convertView.findViewById(R.id.iv_icon_name);
            this.onItemClick = onItemClick;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(this);
        }

        public void setData(int name){
            if (name == 0){
                ivName.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
            }else if (name == -3||name == -2){
                ivName.setVisibility(View.GONE);
                // INVISIBLE keeps the text's space where GONE would not, so blank cells stay the
                // same size as numbered ones.
                tvName.setVisibility(View.INVISIBLE);
            }else {
                // For example, a value of 7 is shown as the text "7".
                tvName.setText(String.valueOf(name));
                ivName.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The value is read from the array at tap time. With names {1, 0, -2}, a tap on the
            // second cell reports 0 and position 1.
            if(onItemClick!=null)
                onItemClick.onItemClick(names[getPosition()],getPosition());
        }
    }
}
