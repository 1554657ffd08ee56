/*
 * Login module kinds; M02 is the only constant.
 */
package com.quatelin.baselibs.interfaces;

/**
 * 登录模块类型
 */
public enum LibraryType {
    M02
}
