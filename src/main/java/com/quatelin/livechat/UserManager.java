package com.quatelin.livechat;

public class UserManager {
}
