package com.quatelin.manager;

public class EMFConfigManager {
}
