package com.quatelin.view;

public class MaterialSwitcher extends android.view.View {
}
