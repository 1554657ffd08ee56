package com.quatelin.livemodule.livechathttprequest.item;

public class Coupon {
}
