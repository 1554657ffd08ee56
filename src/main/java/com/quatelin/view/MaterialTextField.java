package com.quatelin.view;

public class MaterialTextField extends android.widget.LinearLayout {
}
