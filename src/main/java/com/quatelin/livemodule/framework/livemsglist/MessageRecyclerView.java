package com.quatelin.livemodule.framework.livemsglist;

public class MessageRecyclerView extends androidx.recyclerview.widget.RecyclerView {
}
