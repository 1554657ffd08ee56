package com.quatelin.framework.widget.roundedImageView;

public class RoundedImageView extends android.widget.ImageView {
}
