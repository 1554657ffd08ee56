package com.quatelin.livemodule.utils;

public class PhotoMax5mCropHelper {
}
