package com.quatelin.livemodule.view;

public class EmptyView extends android.widget.LinearLayout {
}
