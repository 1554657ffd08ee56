/*
 * Contract for a list holder whose contents can be replaced, extended at the front or back from a
 * list, array or single element, or cleared.
 */
package com.quatelin.framework.base;

import java.util.List;

public interface ListUpdateable<T extends Object> {

	public abstract void replaceList(List<T> list);

	public abstract void replaceList(T[] array);

	public abstract void prependList(List<T> list);

	public abstract void prependList(T[] array);

	public abstract void appendList(List<T> list);

	public abstract void appendList(T[] array);

	public abstract void prepend(T elem);

	public abstract void append(T elem);

	public abstract void clearList();
}
