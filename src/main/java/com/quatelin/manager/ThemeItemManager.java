package com.quatelin.manager;

public class ThemeItemManager {
}
