// Stand-in for SmartRefreshLayout 1.x's layout interface (the 1.x package is not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
	RefreshLayout finishRefresh();
}
