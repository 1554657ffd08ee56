package com.quatelin.livemodule.view.ballRefresh;

public class ThreeBallHeader extends android.widget.FrameLayout {
}
