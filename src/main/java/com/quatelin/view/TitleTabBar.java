package com.quatelin.view;

public class TitleTabBar extends android.widget.LinearLayout {
}
