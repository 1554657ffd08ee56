/*
 * Compile-time constants describing the guide library's build: a debug flag, the library package
 * name, build type, flavor, and version code and name.
 */
package app.guide;

/**
 * Build configuration values of the guide library.
 */
public final class GuideConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.app.hubert.guide";
    public static final String BUILD_TYPE = "debug";

    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "2.2.0";
}
