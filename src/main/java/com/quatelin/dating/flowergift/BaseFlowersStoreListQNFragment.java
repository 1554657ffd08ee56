/*
 * Base for flower store list fragments: it holds a search keyword and a main listener for
 * subclasses, plus empty load start and finish hooks for them to override.
 */
package com.quatelin.dating.flowergift;

import com.quatelin.framework.base.BaseRecyclerViewFragment;

public class BaseFlowersStoreListQNFragment extends BaseRecyclerViewFragment {

	protected String keyword;
	protected OnFlowersStoreMainListener mainListener;
	
	public void onLoadStart(){
	}
	
	public void onLoadFinish(){
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setMainListener(OnFlowersStoreMainListener mainListener) {
		this.mainListener = mainListener;
	}
}
