package com.quatelin.livemodule.view;

public class MaterialAppBar extends android.widget.LinearLayout {
}
