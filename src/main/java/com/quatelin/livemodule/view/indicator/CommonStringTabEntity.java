package com.quatelin.livemodule.view.indicator;

public class CommonStringTabEntity {
}
