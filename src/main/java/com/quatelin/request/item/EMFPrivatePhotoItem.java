package com.quatelin.request.item;

public class EMFPrivatePhotoItem {
}
