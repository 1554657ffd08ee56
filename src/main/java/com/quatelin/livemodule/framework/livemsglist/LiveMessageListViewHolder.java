/*
 * Plain holder for message rows; unlike CommonViewHolder, getView searches the row again on every
 * call and caches nothing.
 */
package com.quatelin.livemodule.framework.livemsglist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 直播间消息条目的ViewHolder
 */
public class LiveMessageListViewHolder extends RecyclerView.ViewHolder {

    public LiveMessageListViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
