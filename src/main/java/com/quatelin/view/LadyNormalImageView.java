package com.quatelin.view;

public class LadyNormalImageView extends android.widget.ImageView {
}
