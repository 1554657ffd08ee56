package com.quatelin.view;

public class MartinListView extends android.widget.ListView {
}
