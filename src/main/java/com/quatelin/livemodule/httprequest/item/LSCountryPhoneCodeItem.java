package com.quatelin.livemodule.httprequest.item;

public class LSCountryPhoneCodeItem {
}
