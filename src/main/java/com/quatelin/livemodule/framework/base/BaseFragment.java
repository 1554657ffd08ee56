package com.quatelin.livemodule.framework.base;

public class BaseFragment extends androidx.fragment.app.Fragment {
}
