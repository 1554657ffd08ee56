package com.quatelin.view;

public class ButtonFloat extends android.widget.RelativeLayout {
}
