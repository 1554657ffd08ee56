/*
 * Backs a RecyclerView whose rows all use one layout, binding items of type T from an internal
 * list. onCreateViewHolder inflates the layout and wraps it in a CommonViewHolder that keeps a
 * reference to this adapter. It then lets the subclass wire clicks through setItemListener, once
 * per holder rather than per bind. onBindViewHolder hands each position and its item to setView,
 * and child clicks come back from the holder through dispatchChildClick to the single registered
 * listener.
 */
package com.quatelin.livemodule.framework.canadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的RecyclerView通用Adapter
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * 条目内子View点击
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    protected Context context;
    private int layoutId;
    /**
     * Owned by the adapter, and getList returns this same instance, so changes made through it
     * show on screen only after the caller notifies the adapter itself.
     */
    private final List<T> list = new ArrayList<>();
    private OnItemChildClickListener onItemChildClickListener;

    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * 绑定数据
     */
    protected abstract void setView(CommonViewHolder holder, int pos, T item);

    /**
     * ViewHolder创建时设置点击
     */
    protected void setItemListener(CommonViewHolder holder) {
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    void dispatchChildClick(View view, int position) {
        // A click is dropped when no listener is set or when the holder no longer has a position,
        // as happens while its row is being removed.
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(view, position);
        }
    }

    public List<T> getList() {
        return list;
    }

    public void addLastItem(T item) {
        synchronized (list) {
            list.add(item);
        }
        // The new item is last, so its index is size minus one: adding to a list of 4 reports
        // position 4.
        notifyItemInserted(list.size() - 1);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // given so the layout's root params are kept.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        CommonViewHolder holder = new CommonViewHolder(view, this);
        setItemListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        setView(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
