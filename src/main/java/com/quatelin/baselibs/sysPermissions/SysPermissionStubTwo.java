/*
 * Declares an empty final class with no fields or methods.
 */
package com.quatelin.baselibs.sysPermissions;

public final class SysPermissionStubTwo {
}
