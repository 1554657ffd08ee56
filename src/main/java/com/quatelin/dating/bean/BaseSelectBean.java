package com.quatelin.dating.bean;

/**
 * A list entry that can be selected.
 */
public class BaseSelectBean<T> {
	public boolean isSelect;
	public T data;
}
