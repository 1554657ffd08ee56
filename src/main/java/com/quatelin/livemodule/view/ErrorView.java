package com.quatelin.livemodule.view;

public class ErrorView extends android.widget.LinearLayout {
}
