package com.quatelin.framework.base;

public abstract class BaseListAdapter<T> extends android.widget.BaseAdapter {
}
