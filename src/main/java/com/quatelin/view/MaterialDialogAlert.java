package com.quatelin.view;

public class MaterialDialogAlert {
}
