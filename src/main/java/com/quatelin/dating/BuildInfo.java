/*
 * Compile-time constants for a release build of this package: debug off, version code 417, version
 * name 4.1.7.
 */
package com.quatelin.dating;

public final class BuildInfo {

	public final static boolean DEBUG = false;
	public final static String PACKAGE_NAME = "com.quatelin.dating";
	public final static String BUILD_TYPE = "release";
	public final static int VERSION_CODE = 417;
	public final static String VERSION_NAME = "4.1.7";
	public final static Boolean enabled = true;

}
