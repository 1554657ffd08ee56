package com.quatelin.livemodule.view;

public class MaterialDialogAlert {
}
