package com.quatelin.livechat;

public class ShowPhotoTask {
}
