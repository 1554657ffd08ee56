// Stand-in for SmartRefreshLayout 1.x's header interface (the 1.x package is not served).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A header is a view shown above the content while it is pulled and while refreshing.
 */
public interface RefreshHeader {
	default View getView() {
		return (View) this;
	}
}
