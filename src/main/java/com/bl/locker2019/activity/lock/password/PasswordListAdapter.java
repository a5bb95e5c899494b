/*
 * Adapter for the lock's password rows, each bound to a LockPasswordBean through a StrokeHolder.
 * The row at position 0 always shows the main-password label and an update icon and hides the
 * password; other rows show the name and the part of the stored password after "&". Only the icon
 * on the right of a row is clickable, and its click sends the row position to the listener set
 * through setOnItemClickListener.
 */
package com.bl.locker2019.activity.lock.password;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.LockPasswordBean;
import com.bl.locker2019.view.Text_PassWordDisplay;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PasswordListAdapter extends RecyclerView.Adapter<PasswordListAdapter.StrokeHolder> {
    /**
     * Starts empty, so the list shows no rows before setData is called.
     */
    private List<LockPasswordBean> dataEntityList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    public void setData(List<LockPasswordBean> dataEntityList) {
        // The given list is stored as it is, so later changes to it by the caller appear on the
        // next redraw.
        this.dataEntityList = dataEntityList;
        notifyDataSetChanged();
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the holder sets the layout params itself.
        View view = View.inflate(parent.getContext(), R.layout.item_password_list, null);
        // The listener is passed in when the holder is created, so setOnItemClickListener must be
        // called before the first rows are made.
        return new StrokeHolder(view,onItemClickListener);
    }

    @Override
    public void onBindViewHolder(StrokeHolder holder, final int position) {
        holder.setData(dataEntityList.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout layout_item;
        TextView txt_name;
        Text_PassWordDisplay txt_password;
        ImageView img,iv_delete_password;

        OnItemClickListener onItemClick;
        public StrokeHolder(View itemView, OnItemClickListener onItemClick) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_password = itemView.findViewById(R.id.txt_password);
            img = itemView.findViewById(R.id.img);
            iv_delete_password = itemView.findViewById(R.id.iv_delete_password);
            this.onItemClick = onItemClick;
            // Needed because inflating with a null parent leaves no layout params; without them
            // the row would not fill the list's width.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void setData(LockPasswordBean dataEntity){
            // The choice depends on position, not on the bean, so row 0 is always the main
            // password.
            if (getPosition() == 0) {
                txt_name.setText("主密码");
                iv_delete_password.setImageResource(R.mipmap.icon_update_password);
                txt_password.setVisibility(View.GONE);
            } else {
                txt_name.setText(dataEntity.getName());
                // For "3&123456" the split gives two parts and 123456 is shown; any other number
                // of parts shows an empty password.
                String password[] = dataEntity.getPassword().split("&");
                if (password.length == 2){
                    txt_password.setText(password[1]);
                } else {
                    txt_password.setText("");
                }
                txt_password.setVisibility(View.VISIBLE);
                iv_delete_password.setImageResource(R.mipmap.elemnt_delete);
            }
            // Set again on every bind so a reused holder keeps its click handler.
            iv_delete_password.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClick != null){
                // Passes the clicked icon, not the bean; PasswordActivity looks up the bean by
                // position itself.
                onItemClick.onItemClick(view,getPosition());
            }
        }
    }
}
