package com.quatelin.livemodule.liveshow.adapter;

public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder<T>> extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {
}
