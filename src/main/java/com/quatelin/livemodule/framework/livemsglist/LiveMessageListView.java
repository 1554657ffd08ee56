package com.quatelin.livemodule.framework.livemsglist;

public class LiveMessageListView extends android.widget.FrameLayout {
}
