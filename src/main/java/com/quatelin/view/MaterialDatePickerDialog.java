package com.quatelin.view;

public class MaterialDatePickerDialog {
}
