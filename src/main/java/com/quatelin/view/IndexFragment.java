/*
 * Fragment base that reads its ViewPager position from the INDEX argument, records the visibility
 * hint in a field that subclasses can read, and provides empty page-change callbacks for them to
 * override.
 */
package com.quatelin.view;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.quatelin.framework.base.BaseFragment;

/**
 * 知道自己在ViewPager中位置(index)的Fragment，位置通过参数INDEX传入
 */
public class IndexFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	public static final String INDEX = "index";

	protected boolean isVisibleToUser = false;

	public int getIndex() {
		Bundle bundle = getArguments();
		// Returns -1 when no arguments were set or INDEX is missing.
		return bundle == null ? -1 : bundle.getInt(INDEX, -1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
