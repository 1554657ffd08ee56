package com.quatelin.view;

public class ButtonRaisedCircleBgForWebSiteFilter {
}
