package com.quatelin.livemodule.view;

public class ProfileItemView extends android.widget.LinearLayout {
}
