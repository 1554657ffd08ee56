package com.quatelin.livemodule.view.wrap;

public abstract class WrapBaseAdapter extends android.widget.BaseAdapter {
}
