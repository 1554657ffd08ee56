package com.quatelin.livemodule.utils;

public class ImageSpanJ extends android.text.style.ImageSpan {
}
