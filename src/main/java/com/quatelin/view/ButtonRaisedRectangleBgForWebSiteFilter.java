package com.quatelin.view;

public class ButtonRaisedRectangleBgForWebSiteFilter {
}
