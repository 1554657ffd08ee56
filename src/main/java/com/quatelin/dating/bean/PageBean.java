package com.quatelin.dating.bean;

/**
 * Paging state of a list: page size, the page last asked for and the total the server reported.
 */
public class PageBean {
	private int pageSize;
	private int pageIndex = 1;
	private int dataCount;

	public PageBean(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	/**
	 * The 1-based page that follows the rows already loaded: 0 rows give page 1, 30 rows of 30 give page 2.
	 */
	public int getNextPager(int loadedCount) {
		return loadedCount / pageSize + 1;
	}
}
