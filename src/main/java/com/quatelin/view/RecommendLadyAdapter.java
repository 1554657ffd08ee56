package com.quatelin.view;

public class RecommendLadyAdapter {
}
