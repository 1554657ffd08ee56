package com.quatelin.view;

import android.os.Bundle;

import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.framework.base.BaseFragment;

/**
 * 知道自己在ViewPager中位置(index)的Fragment，位置通过参数INDEX传入
 */
public class IndexFragment extends BaseFragment {

	public static final String INDEX = "index";

	protected boolean isVisibleToUser = false;

	public int getIndex() {
		Bundle bundle = getArguments();
		return bundle == null ? -1 : bundle.getInt(INDEX, -1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 宿主Activity支持统计时返回它，否则返回null
	 */
	protected AnalyticsFragmentActivity getAnalyticsActivity() {
		if (getActivity() instanceof AnalyticsFragmentActivity) {
			return (AnalyticsFragmentActivity) getActivity();
		}
		return null;
	}
}
