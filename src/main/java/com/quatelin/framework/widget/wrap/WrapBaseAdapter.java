package com.quatelin.framework.widget.wrap;

public abstract class WrapBaseAdapter extends android.widget.BaseAdapter {
}
