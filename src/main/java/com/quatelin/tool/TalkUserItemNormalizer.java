package com.quatelin.tool;

public class TalkUserItemNormalizer {
}
