package com.quatelin.view;

public class LinearLayoutSpacesItemDecorationCompatHeaderFooter extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
}
