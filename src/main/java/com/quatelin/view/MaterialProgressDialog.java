package com.quatelin.view;

public class MaterialProgressDialog {
}
