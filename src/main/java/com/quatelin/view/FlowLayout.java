package com.quatelin.view;

public class FlowLayout extends android.view.ViewGroup {
}
