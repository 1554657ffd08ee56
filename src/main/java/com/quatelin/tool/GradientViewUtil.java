package com.quatelin.tool;

public class GradientViewUtil {
}
