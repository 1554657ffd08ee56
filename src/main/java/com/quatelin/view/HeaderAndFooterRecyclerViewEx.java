package com.quatelin.view;

public class HeaderAndFooterRecyclerViewEx extends android.widget.FrameLayout {
}
