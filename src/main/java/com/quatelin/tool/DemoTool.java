package com.quatelin.tool;

public class DemoTool {
}
