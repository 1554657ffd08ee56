// Stand-in for FlycoTabLayout's tab listener (no registry serves the library).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
	void onTabSelect(int position);

	void onTabReselect(int position);
}
