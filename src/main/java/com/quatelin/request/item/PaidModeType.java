package com.quatelin.request.item;

public enum PaidModeType {
	pOne,
	pTwo
}
