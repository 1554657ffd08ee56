package com.quatelin.manager;

public class MonthlyFeeManager {
}
