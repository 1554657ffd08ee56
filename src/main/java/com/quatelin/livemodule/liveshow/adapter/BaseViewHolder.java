package com.quatelin.livemodule.liveshow.adapter;

public abstract class BaseViewHolder<T> extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
}
