package com.quatelin.view;

public class MaterialDialogSingleChoice {
}
