package com.quatelin.dating.analysis;

import java.io.Serializable;

/**
 * 拉新数据: the install referrer and whether the install report was accepted
 */
public class AnalysisItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String utm_referrer = "";
	/**
	 * true once the Installed report was accepted
	 */
	public boolean isSummit = false;
}
