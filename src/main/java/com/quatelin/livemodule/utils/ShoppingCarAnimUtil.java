package com.quatelin.livemodule.utils;

public class ShoppingCarAnimUtil {
}
