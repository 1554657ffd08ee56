package com.quatelin.livemodule.livechat.contact;

public class ContactBean {
}
