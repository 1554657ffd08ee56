package com.quatelin.view;

public class MaterialThreeButtonNoBottomLineDialog {
}
