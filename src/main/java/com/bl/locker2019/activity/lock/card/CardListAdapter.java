/*
 * Renders each LockCardBean as a row showing its card name, and reports row taps and long presses
 * to two separate listeners supplied by the activity. Rows resolve their position when clicked, so
 * handlers get the current index into the list passed to setData.
 */
package com.bl.locker2019.activity.lock.card;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.LockCardBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.StrokeHolder> {

    private List<LockCardBean> dataEntityList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;//用来接收从activity传递过来的值，目前是一个点击事件

    public void setData(List<LockCardBean> dataEntityList) {
        // Keeps the caller's list itself and redraws every row.
        this.dataEntityList = dataEntityList;
        notifyDataSetChanged();
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the holder sets the row's layout params itself.
        return new StrokeHolder(View.inflate(parent.getContext(), R.layout.item_card_list, null));
    } //这个是加载条目布局

    @Override
    public void onBindViewHolder(StrokeHolder holder, int position) {
        holder.setData(dataEntityList.get(position));
    }   //这个是为上面的控件添加数据

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    /**
     * 暴露接口，可以识别哪个被点击
     */
    public void setOnItemLongClickListener(OnItemClickListener onItemClickListener) {
        // The listener stored here is the one called on a plain tap of a row.
        this.onItemClickListener = onItemClickListener;
    }

    // 长按改名
    private OnItemClickListener onItemRenameListener;

    public void setOnItemClickListener(OnItemClickListener onItemRenameListener) {
        // The listener stored here is the one called on a long press of a row.
        this.onItemRenameListener = onItemRenameListener;
    }

    class StrokeHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_item;
        TextView txt_name;

        public StrokeHolder(View view) {
            super(view);
            layout_item = view.findViewById(R.id.layout_item);
            txt_name = view.findViewById(R.id.txt_name);

            // Full width so each row spans the list; height follows its content.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);

            // Records where a press began in x and y; returning false leaves the event to the
            // click and long-click handlers.
            layout_item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x = (int) event.getX();
                        y = (int) event.getY();
                    }
                    return false;
                }
            });
        }

        int x;

        int y;

        public void setData(LockCardBean data) {
            txt_name.setText(data.getCardName());
            // Listeners are set again on each bind; getPosition is read at click time so a reused
            // row reports its current index.
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
            // Returning true consumes the long press, so no tap fires after it.
            layout_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemRenameListener.onItemClick(view, getPosition());
                    return true;
                }
            });
        }

    }

}
