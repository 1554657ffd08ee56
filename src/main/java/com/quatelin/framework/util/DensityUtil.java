package com.quatelin.framework.util;

public class DensityUtil {
}
