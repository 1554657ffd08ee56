package com.quatelin.view;

public class FlatToast {
}
