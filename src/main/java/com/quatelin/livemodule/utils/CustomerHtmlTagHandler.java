package com.quatelin.livemodule.utils;

public class CustomerHtmlTagHandler implements android.text.Html.TagHandler {
}
