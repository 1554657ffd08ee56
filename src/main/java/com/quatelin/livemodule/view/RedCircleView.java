package com.quatelin.livemodule.view;

public class RedCircleView extends android.view.View {
}
