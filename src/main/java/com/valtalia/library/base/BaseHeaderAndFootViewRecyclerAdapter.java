package com.valtalia.library.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valtalia.library.widget.LoadingFooter;

/**
 * RecyclerView 适配器 with an optional load-more footer after the content rows. Once setFootView
 * is called, the footer row shows the state from setFooterViewStatus; when it is bound in the
 * Loading state, the listener is asked once for the next page (top rows, page from getLastId()).
 */
public abstract class BaseHeaderAndFootViewRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected Context context;
    /** 每页条数 */
    public int top;
    private OnLoadMoreListener onLoadMoreListener;
    private LoadingFooter.State footerState = LoadingFooter.State.Normal;
    private boolean loadRequested;

    public BaseHeaderAndFootViewRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract VH onHeaderAndFootViewHolder(View view, int viewType);

    public abstract void onBindContentViewHolder(VH holder, int position);

    public abstract int getContentViewType(int position);

    /** 下一页的标识, asked once per load-more request. */
    public abstract String getLastId();

    public abstract int getContentCount();

    public void setFootView(int top, OnLoadMoreListener onLoadMoreListener) {
        this.top = top;
        this.onLoadMoreListener = onLoadMoreListener;
        notifyDataSetChanged();
    }

    /** Takes effect when the footer is next bound; a new state allows a new load-more request. */
    public void setFooterViewStatus(LoadingFooter.State state) {
        footerState = state;
        loadRequested = false;
    }

    @Override
    public int getItemCount() {
        return getContentCount() + (onLoadMoreListener != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (onLoadMoreListener != null && position == getContentCount()) {
            return TYPE_FOOTER;
        }
        return getContentViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            LoadingFooter footer = new LoadingFooter(context);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return onHeaderAndFootViewHolder(footer, viewType);
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindContentViewHolder(holder, position);
            return;
        }
        ((LoadingFooter) holder.itemView).setState(footerState);
        if (footerState == LoadingFooter.State.Loading && !loadRequested) {
            loadRequested = true;
            onLoadMoreListener.loadMore(top, getLastId());
        }
    }

    public interface OnLoadMoreListener {
        void loadMore(int top, String page);
    }
}
