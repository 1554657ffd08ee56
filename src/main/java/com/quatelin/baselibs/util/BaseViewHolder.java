/*
 * Base ViewHolder that keeps the item view's context and calls bindItemView from its constructor,
 * so subclasses look up their child views once per holder; findView casts the result of
 * findViewById to the type the caller asks for.
 */
package com.quatelin.baselibs.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 与BaseRecyclerViewAdapter配合的ViewHolder，构造时调用bindItemView查找子View
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // This runs inside the super constructor, before the subclass's field initializers, so
        // those fields are not yet set during bindItemView.
        bindItemView(itemView);
    }

    public abstract void bindItemView(View itemView);

    public abstract void setData(T data, int position);

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int id) {
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // caller assigns the result.
        return (V) itemView.findViewById(id);
    }
}
