package com.quatelin.tool;

public class MailSender {
}
