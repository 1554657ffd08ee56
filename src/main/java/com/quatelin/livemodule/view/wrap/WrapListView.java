package com.quatelin.livemodule.view.wrap;

public class WrapListView extends android.widget.LinearLayout {
}
