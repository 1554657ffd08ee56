package com.quatelin.livemodule.view.ballRefresh;

public class BallRefreshRecyclerView extends android.widget.FrameLayout {
}
