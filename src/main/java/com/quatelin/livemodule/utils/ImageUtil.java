package com.quatelin.livemodule.utils;

public class ImageUtil {
}
