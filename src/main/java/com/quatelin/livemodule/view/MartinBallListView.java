package com.quatelin.livemodule.view;

public class MartinBallListView extends android.widget.ListView {
}
