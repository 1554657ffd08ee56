package com.quatelin.manager;

public class BubbleModels {
}
