/*
 * Extends the shared base adapter with list edits that keep RecyclerView notified: replacing or
 * appending the backing list, inserting at a position, and an emptiness check. It also maps an
 * adapter position back to a list index by subtracting the header count, and it stores a
 * long-click listener. mList comes from the base class and is edited in place.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView通用Adapter：子类给出布局、ViewHolder，并在convertViewHolder中绑定数据
 * (baselibs' BaseRecyclerViewAdapter plus header count, long click and the extra list edits the live module uses)
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder> extends com.quatelin.baselibs.util.BaseRecyclerViewAdapter<T, VH> {

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    // Number of header rows ahead of the list items; it must match the header views actually
    // shown, or getPosition will be off.
    protected int headViewCount;
    // Only stored in this class; it is not called here.
    protected OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }

    /**
     * 追加(isAppend)或替换列表数据
     */
    public void updateData(List<T> list, boolean isAppend) {
        // Replacing clears first, so a null list leaves the adapter empty; appending null changes
        // nothing but still refreshes.
        if (!isAppend) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mList.add(position, data);
        notifyItemInserted(position);
    }

    // A null or empty list is skipped without any notify.
    public void addData(int position, List<T> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(position, list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public void changedItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * 点击时的当前位置
     */
    @Override
    public int getPosition(RecyclerView.ViewHolder holder) {
        // Example: with one header, the holder at adapter position 3 maps to list index 2; a
        // header itself maps to a negative index.
        return holder.getAdapterPosition() - headViewCount;
    }

    /**
     * 列表头部(header view)个数, 点击位置减去该值
     */
    public void setHeadViewCount(int count) {
        this.headViewCount = count;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
