package com.fitsleep.sunshinelibrary.inter;

/**
 * Click callback shared by AlertView buttons and list adapters.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
