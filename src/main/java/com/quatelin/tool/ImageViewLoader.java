package com.quatelin.tool;

public class ImageViewLoader {
}
