package com.quatelin.framework.util;

public class ActivityDisplayUtil {
}
