package com.quatelin.request.item;

public class AdWomanListAdvert {
}
