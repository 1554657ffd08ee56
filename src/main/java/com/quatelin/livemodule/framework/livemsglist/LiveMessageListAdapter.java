package com.quatelin.livemodule.framework.livemsglist;

public class LiveMessageListAdapter<T> extends androidx.recyclerview.widget.RecyclerView.Adapter<LiveMessageListViewHolder> {
}
