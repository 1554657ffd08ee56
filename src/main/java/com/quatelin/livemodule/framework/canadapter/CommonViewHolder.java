/*
 * Row holder for CommonAdapter that remembers child views by id after their first lookup. It sends
 * child clicks to the adapter that created it, together with the holder's position at the moment
 * of the click.
 */
package com.quatelin.livemodule.framework.canadapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * CommonAdapter的ViewHolder，缓存查找过的子View
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final CommonAdapter<?> adapter;

    public CommonViewHolder(View itemView, CommonAdapter<?> adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    public View findView(int id) {
        // A cached null reads the same as a miss, so an id that is not in the row is searched for
        // again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * 子View点击交给Adapter的OnItemChildClickListener
     */
    public void setViewClickListener(int id) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.dispatchChildClick(v, getAdapterPosition());
                }
            });
        }
    }
}
