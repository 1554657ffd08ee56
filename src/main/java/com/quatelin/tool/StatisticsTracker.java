package com.quatelin.tool;

public class StatisticsTracker {
}
