package com.quatelin.framework.widget;

public class CircleImageView extends android.widget.ImageView {
}
