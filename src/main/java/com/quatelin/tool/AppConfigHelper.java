package com.quatelin.tool;

public class AppConfigHelper {
}
