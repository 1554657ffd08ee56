package com.quatelin.view;

public class MaterialProgressBar extends android.view.View {
}
