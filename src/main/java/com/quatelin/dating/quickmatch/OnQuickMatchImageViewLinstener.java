/*
 * Callbacks that report a quick-match image being dragged, moved to centre, left or right,
 * restored, moved out, and released to either side.
 */
package com.quatelin.dating.quickmatch;

public interface OnQuickMatchImageViewLinstener {

	public void OnDrag();

	public void OnMoveOut();

	public void OnRestore();

	public void OnMoveCenter();

	public void OnMoveLeft();

	public void OnMoveRight();

	public void OnReleaseLeft();

	public void OnReleaseRight();
}
