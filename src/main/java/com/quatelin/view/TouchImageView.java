package com.quatelin.view;

public class TouchImageView extends android.widget.ImageView {
}
