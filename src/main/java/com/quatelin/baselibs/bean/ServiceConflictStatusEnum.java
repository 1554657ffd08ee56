/*
 * Two values: no conflict, or a normal conflict.
 */
package com.quatelin.baselibs.bean;

/**
 * 切换站点时服务冲突状态
 */
public enum ServiceConflictStatusEnum {
    NoConflict,
    NormalConflict
}
