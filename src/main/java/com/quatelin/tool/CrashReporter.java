package com.quatelin.tool;

public class CrashReporter {
}
