package com.quatelin.livemodule.utils;

public class MyProfileInterestUtil {
}
