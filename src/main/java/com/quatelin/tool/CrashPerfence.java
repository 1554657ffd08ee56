package com.quatelin.tool;

public class CrashPerfence {
}
