package com.quatelin.livechat;

public class LCPhotoItem {
}
