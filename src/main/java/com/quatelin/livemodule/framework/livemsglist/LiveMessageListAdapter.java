/*
 * Adapter for message rows that may differ by type. getItemViewType asks the subclass for a type
 * per item, onCreateViewHolder inflates that type's layout and lets the subclass build the holder,
 * and onBindViewHolder passes the item to bindData. Items can be added or cleared only from this
 * package, which LiveMessageListView does.
 */
package com.quatelin.livemodule.framework.livemsglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间消息列表Adapter：子类按消息类型给出布局、ViewHolder并绑定数据
 */
public abstract class LiveMessageListAdapter<T> extends RecyclerView.Adapter<LiveMessageListViewHolder> {

    protected Context context;
    private final List<T> list = new ArrayList<>();

    public LiveMessageListAdapter(Context context) {
        this.context = context;
    }

    public abstract LiveMessageListViewHolder getViewHolder(View itemView, int viewType);

    public abstract void bindData(LiveMessageListViewHolder holder, T data);

    public abstract int getLayoutId(int viewType);

    public abstract int getViewType(T data);

    @Override
    public int getItemViewType(int position) {
        return getViewType(list.get(position));
    }

    @NonNull
    @Override
    public LiveMessageListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveMessageListViewHolder holder, int position) {
        bindData(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 加到末尾，超过maxSum时移除最早的
     */
    void addMessage(T data, int maxSum) {
        // The insert is announced before any trimming, so each later notifyItemRemoved(0) matches
        // the list at that step. With maxSum 3 and three items, the fourth lands at index 3 and
        // index 0 is then removed, leaving 3; a maxSum of 0 or less never trims.
        list.add(data);
        notifyItemInserted(list.size() - 1);
        while (maxSum > 0 && list.size() > maxSum) {
            list.remove(0);
            notifyItemRemoved(0);
        }
    }

    void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
