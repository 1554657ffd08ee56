package com.quatelin.view;

public class LadyCircleImageView extends android.widget.ImageView {
}
