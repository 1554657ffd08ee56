/*
 * Keeps a ListView's rows in one list that the adapter owns. replaceList and appendList copy the
 * given items in, re-sort the whole list when a comparator is set, and notify the view, so
 * subclasses only build the row views.
 */
package com.quatelin.framework.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ListView通用Adapter，保存数据列表，子类实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final List<T> dataList = new ArrayList<>();
    private Comparator<T> comparator;

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Throws for a position outside 0 to getCount() - 1, as ArrayList.get does.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list is
        // replaced or re-sorted.
        return position;
    }

    /**
     * 设置后，replaceList/appendList后的数据按此排序
     */
    public void setComparator(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Returns the live list; edits made through it show up only after notifyDataSetChanged.
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 用新数据替换全部数据并刷新
     */
    public void replaceList(List<T> list) {
        dataList.clear();
        // A null list just empties the adapter.
        if (list != null) {
            dataList.addAll(list);
        }
        if (comparator != null) {
            Collections.sort(dataList, comparator);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加到末尾并刷新
     */
    public void appendList(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        // The sort covers old and new rows alike, so with a comparator set, appended items need
        // not end up at the end.
        if (comparator != null) {
            Collections.sort(dataList, comparator);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
