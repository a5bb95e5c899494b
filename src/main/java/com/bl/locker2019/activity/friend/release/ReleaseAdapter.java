/*
 * Shows the selected images in a grid and adds a trailing add tile while fewer than nine images
 * are present. The add tile and each image's delete button report through OnItemClickListener.
 * Changing the data itself is left to the listener's owner.
 */
package com.bl.locker2019.activity.friend.release;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bl.locker2019.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ReleaseAdapter extends RecyclerView.Adapter<ReleaseAdapter.ViewHolder> {

    /**
     * Starts as an empty list so that getItemCount works before any data arrives. Later it holds
     * the list object passed to setData.
     */
    List<LocalMedia> paths;
    Activity context;

    public ReleaseAdapter(Activity context) {
        paths = new ArrayList<>();
        this.context = context;
    }

    // Listener
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public abstract static class OnItemClickListener {
        public abstract void onAddClickListener();

        public abstract void onDeleteClickListener(int position);
    }
    // Listener

    public void setData(List<LocalMedia> paths) {
        // A null argument is ignored, so the previous list stays on screen.
        if (paths == null) return;
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public ReleaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the parent's layout params are not applied to the item
        // root.
        View view = context.getLayoutInflater().inflate(R.layout.item_release, null);
        return new ReleaseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReleaseAdapter.ViewHolder holder, final int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile. For example, 0 images give 1 item, 5 give 6, and 9 give
        // exactly 9 with no add tile, matching the picker's limit of nine.
        return paths.size() + (paths.size() < 9 ? 1 : 0);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, btn_delete;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            btn_delete = view.findViewById(R.id.btn_delete);
        }

        /**
         * A position equal to paths.size() can only be the add tile, because that slot exists only
         * while there are fewer than nine images.
         */
        void setData(final int position) {
            if (position == paths.size()) {
                imageView.setImageResource(R.mipmap.icon_photo_add);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onAddClickListener();
                    }
                });
                // Holders are reused, so each branch resets both click listeners and the delete
                // button's visibility left over from an earlier binding.
                btn_delete.setOnClickListener(null);
                btn_delete.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(paths.get(position).getPath()).into(imageView);
                imageView.setOnClickListener(null);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onDeleteClickListener(position);
                    }
                });
                btn_delete.setVisibility(View.VISIBLE);
            }
        }
    }
}
