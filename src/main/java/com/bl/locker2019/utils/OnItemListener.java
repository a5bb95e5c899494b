package com.bl.locker2019.utils;

import android.view.View;

/**
 * Row actions of the swipe lists: a tap on the row, its delete button and its accept (同意) button.
 */
public interface OnItemListener {

    void onItemClick(View view, int position);

    void onDeleteClick(int position);

    void onTongClick(int position);
}
