package com.quatelin.view;

public class ForceUpdateDialog {
}
