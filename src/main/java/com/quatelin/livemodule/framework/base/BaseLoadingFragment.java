/*
 * Provides a fragment frame with a top slot, a content slot, an error page with a retry button,
 * and an empty page with a guide button, description text and its own pull-to-refresh.
 * onCreateView inflates the frame, and initView caches its parts and registers this fragment for
 * clicks and empty-page refresh. Subclasses then put their view in contentFrame through
 * setContentView or setContentLayout. Showing the error page hides the empty page and showing the
 * empty page hides the error page. Showing or hiding the empty page also ends its refresh
 * animation, and a pull on it calls the abstract onLoadData.
 */
package com.quatelin.livemodule.framework.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.ballRefresh.ThreeBallHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseLoadingFragment extends BaseFragment implements OnRefreshListener {

	protected View errorContainer; /* 错误页面容器 */

	protected LinearLayout contentContainer;

	protected LinearLayout emptyContainer;

	private LinearLayout emptyDescContainer;

	protected FrameLayout rootContainer;
	protected FrameLayout topContainer;
	protected FrameLayout contentFrame; /*  当前页面的内容都设置在这里边*/


	private LinearLayout errorMsgContainer;
	private ImageView errorImage;
	private TextView errorMsgText;
	private Button retryButton;

	private ImageView noDataImage;

	private TextView emptyDescText;
	/*空白页面描述*/
	private TextView emptyDescBottomText;

	private SmartRefreshLayout emptyRefreshLayout;

	/* 默认为只显示上面的一条描述，如果要显示下面的一条描述这里设置为true*/
	protected void setEmptyDescBottomVisible(boolean emptyDescBottomVisible) {
		// The bottom line is hidden in initView. setEmptyDesc hides it again, while
		// setEmptyDescBottom shows it.
		emptyDescBottomText.setVisibility(emptyDescBottomVisible ? View.VISIBLE : View.GONE);
	}

	private Button guideButton;

	public BaseLoadingFragment() {
		super();
	}

	public void showErrorView() {
		// The container is null until onCreateView has run, so an earlier call does nothing.
		if (errorContainer != null) {
			errorContainer.setVisibility(View.VISIBLE);
			hideEmptyView();
		}
	}

	public void beginRefresh() {
		// Clears both placeholder pages so the content shows while loading. The subclasses shown
		// here start their own indicator before calling this.
		hideErrorView();
		hideEmptyView();
	}

	public void showEmptyView() {
		if (emptyContainer != null) {
			emptyContainer.setVisibility(View.VISIBLE);
			// Showing the empty page means loading has ended, so the empty page's pull animation
			// is stopped here too.
			finishRefresh();
			hideErrorView();
		}
	}

	protected void addTopView(View topView){
		topContainer.addView(topView);
	}

	protected void addRootView(View topView){
		if(rootContainer != null){
			rootContainer.addView(topView);
		}
	}

	protected ViewGroup getEmptyContainer(){
		return emptyContainer;
	}

	protected void finishRefresh() {
		// Unlike most methods here, this has no null check, so it only works after onCreateView
		// has found the refresh layout.
		emptyRefreshLayout.finishRefresh();
	}

	public void hideErrorView() {
		if (errorContainer != null) {
			errorContainer.setVisibility(View.GONE);
		}
	}

	public void stopRefreshing() {
		finishRefresh();
	}

	public void hideEmptyView() {
		if (emptyContainer != null) {
			emptyContainer.setVisibility(View.GONE);
			finishRefresh();
		}
	}

	public boolean isContentReady() {
		// True once onCreateView has run and the inflated layout contained the base container.
		return contentContainer != null;
	}

	protected void onRetryClicked() {
		hideErrorView();
	}

	protected void onGuideClicked() {
		if (emptyContainer != null) {
			// Unlike hideEmptyView, this leaves the empty page's refresh state as it is.
			emptyContainer.setVisibility(View.GONE);
		}
	}

	public void setContentLayout(int layoutRes) {
		// Inflated with no parent, so the root's layout attributes are not applied. If
		// contentFrame is not ready, the view is built and then dropped.
		View contentView = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
		if (contentFrame != null) {
			// Clearing first keeps a single content child, so each call replaces the previous
			// content.
			contentFrame.removeAllViews();
			contentFrame.addView(contentView);
		}
	}

	public void setContentView(View contentView) {
		if (contentFrame != null) {
			contentFrame.removeAllViews();
			contentFrame.addView(contentView);
		}
	}

	@Override
	public void onClick(View v) {
		// Runs the base click handling first, then dispatches by id to the hooks of the two
		// buttons that initView wired to this listener.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btnRetry) {
			onRetryClicked();
		} else if (id == R.id.btnGuide) {
			onGuideClicked();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tag = BaseLoadingFragment.class.getSimpleName();
		View loadingView = inflater.inflate(R.layout.live_base_loading_error_empty, null);
		initView(loadingView);
		return loadingView;
	}

	private void initView(View parent) {
		rootContainer = parent.findViewById(R.id.fl_content_root);
		contentFrame = parent.findViewById(R.id.flContent);
		contentContainer = parent.findViewById(R.id.fl_baseContainer);
		topContainer = parent.findViewById(R.id.fl_top);
		errorContainer = parent.findViewById(R.id.llErrorContainer);

		emptyContainer = parent.findViewById(R.id.llEmpty);

		errorImage = parent.findViewById(R.id.ivError);
		errorMsgContainer = parent.findViewById(R.id.ll_errorMsg);
		errorMsgText = parent.findViewById(R.id.tvErrorMsg);
		retryButton = parent.findViewById(R.id.btnRetry);
		noDataImage = parent.findViewById(R.id.ivNodata);
		emptyDescContainer = parent.findViewById(R.id.ll_emptyDesc);
		guideButton = parent.findViewById(R.id.btnGuide);
		emptyDescText = parent.findViewById(R.id.tvEmptyDesc);
		emptyDescBottomText = parent.findViewById(R.id.tvEmptyDescBottom);
		// Starts hidden, so by default only the top description shows.
		emptyDescBottomText.setVisibility(View.GONE);
		emptyRefreshLayout = parent.findViewById(R.id.swipeRefreshLayoutEmpty);
		// A pull on the empty page reaches onRefresh and then onLoadData. Load-more is switched
		// off below, so only pull-down is active.
		emptyRefreshLayout.setOnRefreshListener(this);
		emptyRefreshLayout.setRefreshHeader(new ThreeBallHeader(getContext()));
		emptyRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
		emptyRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能

		retryButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		errorMsgText.setText(R.string.live_load_error_tip_new);
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshlayout) {
		onLoadData();
	}

	/*
	 * 替换空白页面容器中的内容
	 */
	public void setEmptyView(View emptyView) {
		if (emptyContainer != null) {
			emptyContainer.removeAllViews();
			emptyContainer.addView(emptyView);
		}
	}

	/*
	* 直接设置空白页面的根布局
	* */
	public void setEmptyRootView(View emptyView) {
		// This local variable shadows the emptyContainer field and points to a separate view found
		// inside contentContainer, so the field's contents are not touched.
		LinearLayout emptyContainer = (LinearLayout)contentContainer.findViewById(R.id.ll_empty_root_view);
		emptyContainer.removeAllViews();
		emptyContainer.addView(emptyView);
		// The cast holds because LinearLayout.addView converts or creates the view's params as
		// LinearLayout params.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		emptyView.setLayoutParams(layoutParams);
	}

	/*回调，用于具体刷新数据，子类必须实现*/
	public abstract void onLoadData();

	public void setNoDataImageVisibility(int visible) {
		noDataImage.setVisibility(visible);
	}

	public void setEmptyDesc(String emptyDesc) {
		// Null or empty text is ignored and the current description stays. Any other text also
		// hides the bottom line.
		if (emptyDescText != null && !TextUtils.isEmpty(emptyDesc)) {
			emptyDescText.setText(emptyDesc);
			emptyDescBottomText.setVisibility(View.GONE);
		}
	}

	public void setEmptyDescWithIcon(String emptyDesc, @DrawableRes int emptyDrableId, int width, int height) {
		if (emptyDescText != null) {
			emptyDescText.setText(emptyDesc);
			Drawable drawable= context.getResources().getDrawable(emptyDrableId);
			// setCompoundDrawables draws only within the drawable's bounds, so width and height,
			// in pixels, set its size. Unlike setEmptyDesc, this sets the text even when it is
			// empty.
			drawable.setBounds(0, 0, width, height);//必须设置图片大小，否则不显示
			emptyDescText.setCompoundDrawables(drawable, null, null, null);
			emptyDescText.setCompoundDrawablePadding(8);
		}
	}

	/*
	 * 空白页面描述（底部）
	 * */
	protected void setEmptyDescBottom(String emptyDescBottom) {
		if (emptyDescBottomText != null && !TextUtils.isEmpty(emptyDescBottom)) {
			emptyDescBottomText.setVisibility(View.VISIBLE);
			emptyDescBottomText.setText(emptyDescBottom);
		}
	}

	/*
	 * 空白页面描述（顶部）
	 * */
	protected void setEmptyDescText(String emptyDescText) {
		if (this.emptyDescText != null && !TextUtils.isEmpty(emptyDescText)) {
			this.emptyDescText.setText(emptyDescText);
		}
	}

	public void setGuideButtonText(String guideBtnText) {
		// Null or empty text hides the button; any other text shows it.
		if (!TextUtils.isEmpty(guideBtnText)) {
			guideButton.setVisibility(View.VISIBLE);
			guideButton.setText(guideBtnText);
		} else {
			guideButton.setVisibility(View.GONE);
		}
	}

	public void setGuideButtonVisible(boolean visible){
		if(visible){
			guideButton.setVisibility(View.VISIBLE);
		}else{
			guideButton.setVisibility(View.GONE);
		}
	}

	/*
     * 是否支持下拉刷新
     * */
	protected void setRefreshEnabled(boolean enable){
		// Switches pull-down only on the empty page's refresh layout.
		emptyRefreshLayout.setEnableRefresh(enable);
	}

	public void setContainerBackgroundColor(@ColorRes int color) {
		contentContainer.setBackgroundColor(ContextCompat.getColor(context, color));
	}
}
