package com.quatelin.view;

public class MaterialTimePickerDialog {
}
