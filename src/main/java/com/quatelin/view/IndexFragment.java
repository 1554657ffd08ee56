package com.quatelin.view;

public class IndexFragment extends com.quatelin.framework.base.BaseFragment {
}
