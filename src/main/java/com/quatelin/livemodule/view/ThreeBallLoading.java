package com.quatelin.livemodule.view;

public class ThreeBallLoading extends android.view.View {
}
