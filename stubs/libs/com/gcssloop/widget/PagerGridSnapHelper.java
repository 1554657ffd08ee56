// Stand-in for gcssloop's PagerGridSnapHelper (no registry serves the library): scrolling stops on whole pages.
package com.gcssloop.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PagerGridSnapHelper extends SnapHelper {

	@Override
	public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
		PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
		int page = manager.getPosition(targetView) / manager.itemsPerPage();
		int distance = page * manager.pageSize() - manager.getOffset();
		return manager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
	}

	@Override
	public View findSnapView(RecyclerView.LayoutManager layoutManager) {
		if (!(layoutManager instanceof PagerGridLayoutManager)) {
			return null;
		}
		PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
		if (manager.pageSize() <= 0) {
			return null;
		}
		int nearest = Math.round((float) manager.getOffset() / manager.pageSize());
		for (int i = 0; i < manager.getChildCount(); i++) {
			View child = manager.getChildAt(i);
			if (manager.getPosition(child) / manager.itemsPerPage() == nearest) {
				return child;
			}
		}
		return null;
	}

	@Override
	public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
		if (!(layoutManager instanceof PagerGridLayoutManager)) {
			return RecyclerView.NO_POSITION;
		}
		PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
		if (manager.pageSize() <= 0 || manager.getItemCount() == 0) {
			return RecyclerView.NO_POSITION;
		}
		int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
		// Any positive velocity advances a page here, while the library moves on only for a fling
		// faster than its configurable fling threshold.
		int page = manager.getOffset() / manager.pageSize() + (velocity > 0 ? 1 : 0);
		int lastPage = (manager.getItemCount() - 1) / manager.itemsPerPage();
		return Math.max(0, Math.min(page, lastPage)) * manager.itemsPerPage();
	}
}
