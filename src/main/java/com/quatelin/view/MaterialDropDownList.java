package com.quatelin.view;

public class MaterialDropDownList {
}
