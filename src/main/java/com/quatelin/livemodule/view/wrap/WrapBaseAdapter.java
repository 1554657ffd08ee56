/*
 * Adapter contract for WrapListView. Subclasses supply the count, items, ids and child views, and
 * the base class keeps a DataSetObservable. The list registers with it and rebuilds its children
 * whenever notifyDataSetChanged is called.
 */
package com.quatelin.livemodule.view.wrap;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行排列的列表(WrapListView)使用的Adapter
 */
public abstract class WrapBaseAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected abstract int getCount();

    protected abstract Object getItem(int position);

    protected abstract int getItemId(int position);

    /**
     * convertView is the child already at this position, or null. Returning it unchanged keeps
     * that child in place.
     */
    protected abstract View getView(int position, View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * 数据变化后通知列表重新生成子View
     */
    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }
}
