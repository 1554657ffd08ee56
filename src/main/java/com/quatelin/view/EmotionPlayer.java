package com.quatelin.view;

public class EmotionPlayer extends android.widget.ImageView {
}
