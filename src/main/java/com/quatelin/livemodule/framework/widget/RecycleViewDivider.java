package com.quatelin.livemodule.framework.widget;

public class RecycleViewDivider extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
}
