package com.quatelin.dating.emf;

import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;

/**
 * The list of blocked mail senders. The request layer offers no block list, so the page shows its
 * empty state.
 */
public class EMFBlockListFragment extends BaseFragment {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_emf_block_list;
	}

	@Override
	protected void initView(View view) {
		TextView emptyText = view.findViewById(R.id.tv_block_list_empty);
		emptyText.setText(R.string.emf_block_list_empty);
	}
}
