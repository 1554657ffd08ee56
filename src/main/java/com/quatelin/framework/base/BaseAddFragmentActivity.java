/*
 * Provides a base activity that shows a single fragment. In initViews2 it sets a layout containing
 * a fragment container, calls the subclass's initContent, and then adds the fragment from
 * createFragment into fl_fragment. initContent therefore always runs before createFragment.
 */
package com.quatelin.framework.base;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.dating.R;

/**
 * 添加fragmentactivity基本模版类
 * 
 * 
 */
public abstract class BaseAddFragmentActivity extends BaseFragmentActivity {
	@Override
	public void initViews2(){
		setContentView(R.layout.activity_base_add_fragment);
		
		initContent();
		addFragment();
	}
	/**
	 * 初始化内容
	 */
	public abstract void initContent();
	
	/**
	 * Called once per initViews2 call, and its result is added without checking for an existing
	 * fragment.
	 */
	public abstract Fragment createFragment();
	
	private void addFragment(){
		FragmentUtils.addFragment(getSupportFragmentManager(), createFragment(), R.id.fl_fragment);
	}
}
