/*
 * Declares an empty final class with no fields or methods.
 */
package com.quatelin.livemodule.view;

public final class ViewPreBidPlaceholderB {}
