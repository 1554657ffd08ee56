package com.quatelin.manager;

public class VirtualGiftManager {
}
