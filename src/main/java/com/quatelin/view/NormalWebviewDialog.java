package com.quatelin.view;

public class NormalWebviewDialog {
}
