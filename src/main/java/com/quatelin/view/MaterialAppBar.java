package com.quatelin.view;

public class MaterialAppBar extends android.widget.LinearLayout {
}
