/*
 * Declares an empty, final class with no members, which nothing can extend.
 */
package com.quatelin.framework.base;

public final class BaseEmptyHolder {
}
