package com.quatelin.livemodule.framework.canadapter;

public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {
}
