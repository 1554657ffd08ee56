// Stand-in for FlycoTabLayout's tab entry (no registry serves the library).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
	String getTabTitle();
}
