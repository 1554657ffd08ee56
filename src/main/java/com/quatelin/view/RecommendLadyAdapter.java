/*
 * Reuses the home lady list adapter as it is, passing through the list and the item width chosen
 * by the caller.
 */
package com.quatelin.view;

import android.content.Context;

import com.quatelin.dating.home.LadyListAdapter;
import com.quatelin.dating.lady.LadyListItem;

import java.util.List;

/**
 * 推荐女士横向列表，条目与首页女士列表相同，宽度由外部给出
 */
public class RecommendLadyAdapter extends LadyListAdapter {

	public RecommendLadyAdapter(Context context, List<LadyListItem> ladyList, int itemWidth) {
		super(context, ladyList, itemWidth);
	}
}
