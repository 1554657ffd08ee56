package com.quatelin.livemodule.framework.livemsglist;

public class LiveMessageListViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
}
