package com.quatelin.tool;

public class CrashHandlerJni {
}
