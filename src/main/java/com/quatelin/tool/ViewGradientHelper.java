package com.quatelin.tool;

public class ViewGradientHelper {
}
