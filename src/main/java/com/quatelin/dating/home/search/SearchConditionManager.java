/*
 * Keeps one process-wide search condition plus a flag for whether more filters are shown.
 * getCondition hands out a field-by-field copy, while setCondition stores the given object itself,
 * so later edits to that object show through.
 */
package com.quatelin.dating.home.search;

import com.quatelin.baselibs.util.Log;

//保存查询条件
public class SearchConditionManager {
	private static SearchConditionManager instance;
	private boolean moreShown = false;
	private SearchLadyConditionBean condition = new SearchLadyConditionBean();

	private SearchConditionManager() {
	}

	public static synchronized SearchConditionManager getInstance() {
		if (instance == null) {
			instance = new SearchConditionManager();
		}
		return instance;
	}

	public boolean isMoreShown() {
		return moreShown;
	}

	/**
	 * The copy shares the interest array with the stored condition, so changing its elements also
	 * changes the stored one.
	 */
	public SearchLadyConditionBean getCondition() {
		return (SearchLadyConditionBean) condition.clone();
	}

	public void reset() {
		condition = new SearchLadyConditionBean();
	}

	public void setMoreShown(boolean isMoreShown) {
		moreShown = isMoreShown;
		Log.i("Jagger", "-->saveIsMoreShown" + moreShown);
	}

	public void setCondition(SearchLadyConditionBean condition) {
		this.condition = condition;
	}

}
