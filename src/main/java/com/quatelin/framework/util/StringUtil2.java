package com.quatelin.framework.util;

public class StringUtil2 {
}
