package com.quatelin.framework.base;

public class BaseNavFragment extends BaseFragment {
}
