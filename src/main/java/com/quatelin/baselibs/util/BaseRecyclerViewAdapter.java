/*
 * Generic RecyclerView adapter that holds the item list and leaves layout, holder creation and
 * binding to subclasses. onCreateViewHolder inflates getLayoutId(viewType), wraps the view with
 * getViewHolder and calls initViewHolder once; onBindViewHolder passes the item at that position
 * to convertViewHolder. Each data method changes mList and then sends the matching notify call.
 * When attached to a grid, the adapter wraps the span lookup so positions marked by
 * isGridItemFullSpan take a whole row.
 */
package com.quatelin.baselibs.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用Adapter：子类给出布局、ViewHolder，并在convertViewHolder中绑定数据
 * (raw Adapter supertype, so subclasses may override its methods with RecyclerView.ViewHolder)
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    // setData copies into this list instead of keeping the caller's list, but getList returns this
    // list itself, so changes made through it need a notify call from the caller.
    protected List<T> mList = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getLayoutId(int viewType);

    public abstract VH getViewHolder(View itemView, int viewType);

    /**
     * ViewHolder创建后调用一次，用于设置点击事件
     */
    public abstract void initViewHolder(VH holder);

    public abstract void convertViewHolder(VH holder, T data, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still gives the layout the right layout params.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        VH holder = getViewHolder(view, viewType);
        initViewHolder(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder here comes from getViewHolder in onCreateViewHolder, so the cast to VH
        // holds.
        convertViewHolder((VH) holder, getItemBean(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 网格布局时，返回true的位置占满一行
     */
    protected boolean isGridItemFullSpan(int position) {
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The lookup that was set before attaching is kept, so positions that are not
            // full-span keep their old span size, or 1 with no old lookup; with span count 3, a
            // full-span position gets 3.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isGridItemFullSpan(position)) {
                        return gridManager.getSpanCount();
                    }
                    return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    /**
     * 替换全部数据并刷新
     */
    public void setData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mList.add(data);
        // The new item is last, so with 4 items before, the list has 5 and position 4 is reported
        // as inserted.
        notifyItemInserted(mList.size() - 1);
    }

    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            // Taken before addAll: 3 items plus 2 new ones gives notifyItemRangeInserted(3, 2).
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * 越界时不做处理
     */
    public void removeItem(int position) {
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 越界时返回null
     */
    public T getItemBean(int position) {
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * 点击时的当前位置
     */
    public int getPosition(RecyclerView.ViewHolder holder) {
        // Can be RecyclerView.NO_POSITION (-1) while a layout is pending; getItemBean returns null
        // for it.
        return holder.getAdapterPosition();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
