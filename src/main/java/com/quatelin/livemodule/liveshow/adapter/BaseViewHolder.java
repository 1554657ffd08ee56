package com.quatelin.livemodule.liveshow.adapter;

import android.view.View;

/**
 * 与BaseRecyclerViewAdapter配合的ViewHolder，构造时调用bindItemView查找子View
 * (the same holder as baselibs' BaseViewHolder, under the name the live module uses)
 */
public abstract class BaseViewHolder<T> extends com.quatelin.baselibs.util.BaseViewHolder<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
