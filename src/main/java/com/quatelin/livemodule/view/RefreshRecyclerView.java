package com.quatelin.livemodule.view;

public class RefreshRecyclerView extends android.widget.FrameLayout {
}
