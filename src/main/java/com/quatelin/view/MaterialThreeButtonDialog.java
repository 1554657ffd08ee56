package com.quatelin.view;

public class MaterialThreeButtonDialog {
}
