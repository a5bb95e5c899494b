/*
 * Shows a list of FingerprintBean items as name rows and reports a tap on a row to one registered
 * listener, together with a screen position and the item's two ids. The holder records where a
 * finger went down on the row. The click handler adds that point to the row's screen location
 * before calling the listener, so the caller gets a position near the touch. Call setData to
 * supply or replace the list; setOnItemLongClickListener can be called at any time because the
 * listener field is read only when a click happens.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.FingerprintBean;

import java.util.ArrayList;
import java.util.List;

public class FingerprintListAdapter extends RecyclerView.Adapter<FingerprintListAdapter.StrokeHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData is called. setData stores the
     * caller's list reference as given, so passing null would make getItemCount throw.
     */
    private List<FingerprintBean> dataEntityList = new ArrayList<>();

    public void setData(List<FingerprintBean> dataEntityList) {
        this.dataEntityList = dataEntityList;
        notifyDataSetChanged();
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML, which is why the
        // holder constructor sets the width and height itself.
        View view = View.inflate(parent.getContext(), R.layout.item_fingerprint_list, null);
        return new StrokeHolder(view);
    }

    @Override
    public void onBindViewHolder(StrokeHolder holder, int position) {
        holder.setData(dataEntityList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    class StrokeHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_item;
        TextView txt_name;
        /**
         * Last touch-down point in row coordinates, written by the touch listener and read later
         * by the click listener.
         */
        int x, y;

        public StrokeHolder(View itemView) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            txt_name = itemView.findViewById(R.id.txt_name);

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            layout_item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x = (int) event.getX();
                        y = (int) event.getY();
                    }
                    // Returning false leaves the event unconsumed, so the click listener on the
                    // same view still fires after the touch point is recorded.
                    return false;
                }
            });
        }

        public void setData(FingerprintBean resultEntity) {
            txt_name.setText(resultEntity.getName());
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    if (null != onItemLongClickListener) {
                        // Example: a touch at (40, 20) on a row drawn at screen (0, 300) with
                        // height 100 is reported as (40, 220), the touch point shifted up by one
                        // row height. Nothing happens if no listener is set.
                        onItemLongClickListener.onItemLongClick(x + location[0], y + location[1] - v.getHeight(), resultEntity.getId(), resultEntity.getFingerprintId());
                    }
                }
            });
        }
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int x, int y, int key, int fingerId);
    }
}
