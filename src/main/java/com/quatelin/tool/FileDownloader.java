package com.quatelin.tool;

public class FileDownloader {
}
