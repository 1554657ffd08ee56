package com.quatelin.manager;

public class UrlManager {
}
