/*
 * Backs a list of admirer mail rows, optionally headed by one HTML advert row, with a locally
 * built Welcome item possibly among the rows. getCount and resolveItemType reserve position 0 for
 * the advert whenever hasAdvert holds, and bindHolder shifts later positions back by one to reach
 * the data list. A Welcome row opens AdmirerWelcomeActivity. On its first open, it also records
 * the read flag through WelcomeInfoHelper in the GuidePreferences passed to setEmfManager, and
 * repaints the row as read. Other rows open the gift detail screen. setAdvertItem and
 * setEmfManager should be called before rows are bound or clicked.
 */
package com.quatelin.dating.admirer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.admirer.welcome.AdmirerWelcomeActivity;
import com.quatelin.dating.admirer.welcome.WelcomeInfoHelper;
import com.quatelin.dating.advertisement.AdAdmireListAdvertItem;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.emf.EMFBaseAdapter;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.view.MaterialDialogAlert;

import java.util.List;

/**
 * 待删除类
 * */
@Deprecated
public class AdmirerListAdapter extends EMFBaseAdapter<EMFAdmirerListItem> {

	/**
	 * Advert shown as the first row; it only counts when both it and its adHtmlAdvert are
	 * non-null.
	 */
	private AdAdmireListAdvertItem advertItem;
	/**
	 * Preferences store holding the Welcome read flag. It must be set via setEmfManager before a
	 * Welcome row is clicked, since the click hands it to WelcomeInfoHelper, which calls into it.
	 */
	private GuidePreferences emfManager;

	/**
	 * View type for mail rows; the advert row uses this value plus one.
	 */
	private final int defaultType = 0;

	public AdmirerListAdapter(Activity activity) {
		super(activity);
	}

	private Bitmap createBlueDotBitmap() {
		// Side length is 12 dp in pixels, e.g. 36 px at density 3.0.
		int dotSize = (int) (activity.getResources().getDisplayMetrics().density * 12.0); // 小蓝点大小，可按需调整
		Bitmap bitmap = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(activity.getResources().getColor(R.color.blue_color));

		Canvas canvas = new Canvas(bitmap);
		// Both the circle centre and the radius are dotSize / 3 in integer division, so a 36 px
		// bitmap gets a circle centred at 12,12 with radius 12.
		float radius = dotSize / 3;
		canvas.drawCircle(radius, radius, radius, paint);

		return bitmap;
	}

	/**
	 * Runs the advert's own click handling, then sends an analytics event whose action and label
	 * are both "id_title" of the HTML advert. Callers must ensure hasAdvert holds.
	 */
	private void trackAdvertClick(){
		advertItem.onClick(activity);
		AnalyticsManager.getInstance().sendEvent(activity.getString(R.string.LiveQN_AdmireAD_Category), advertItem.adHtmlAdvert.id + "_" + advertItem.adHtmlAdvert.title, advertItem.adHtmlAdvert.id + "_" + advertItem.adHtmlAdvert.title);
	}

	private boolean hasAdvert(){
		return advertItem != null && advertItem.adHtmlAdvert != null;
	}

	/**
	 * Flags only the first Welcome item as read in memory, and refreshes the list only if one was
	 * found. The stored flag is written separately by the click handler.
	 */
	private void markWelcomeRead() {
		boolean hasWelcome = false;
		for (EMFAdmirerListItem item : getDataList()) {
			if (item.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome) {
				hasWelcome = true;
				item.readflag = true;
				break;
			}
		}
		if (hasWelcome) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Adds one slot for the advert row, e.g. 5 mails plus an advert give 6 rows.
		int size = hasAdvert() ? 1 : 0;
		return size + getDataList().size();
	}

	@Override
	protected int resolveItemType(int position) {
		// Only position 0 becomes the advert type, and only while an advert is present.
		if (hasAdvert() && position == 0){
			return defaultType + 1;
		}
		return defaultType;
	}

	@Override
	protected void bindHolder(int position, final ItemHolder itemHolder) {
		if(itemHolder.viewType == defaultType){
			// With an advert, row 1 maps to data index 0, row 2 to index 1 and so on. Without one,
			// the position is used as is.
			final EMFAdmirerListItem listItem = getItem(hasAdvert() && position > 0 ? position-1:position);

			EmailHolder holder = (EmailHolder) itemHolder;
			// 增加事件点击
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The Welcome item is built locally, so it opens its own screen and returns
					// before the admirer check below.
					if (listItem.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome) {
						AdmirerWelcomeActivity.start(activity);
						// 首次点击 Welcome 才更新未读
						if (!WelcomeInfoHelper.isWelcomeRead(emfManager)) {
							WelcomeInfoHelper.setWelcomeRead(emfManager, true);
							markWelcomeRead();
						}
						return;
					}
					// Opens the gift detail with request code 0 only when the login's admirer flag
					// is false; otherwise it shows the generic error dialog.
					if(!LoginManager.getInstance().getLoginParam().item.admirer){
						activity.startActivityForResult(AdmireVirtualGiftDetailActivity.createIntent(activity, new EMFBean(listItem)), 0);
					}else {
						MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
						dialog.setMessage(activity.getString(R.string.emf_all_other_error));
						dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_ok), null));
						dialog.show();
					}
				}
			});

			if (listItem.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome) {
				FrescoLoadUtil.loadRes(holder.photo, R.drawable.logo_40dp);
			} else {
				holder.photo.loadPhotoUrl(listItem.photoURL, avatarSize);
			}

			holder.name.setText(listItem.firstname);

			// Shorter values are shown whole, such as the six-character "MMM dd" text the Welcome
			// item gets. Longer ones lose their last six characters, so a 19-character time keeps
			// its first 13.
			if (listItem.sendTime.length() < 8) {
				holder.date.setText(listItem.sendTime);
			} else {
				holder.date.setText(listItem.sendTime.subSequence(0,
						listItem.sendTime.length() - 6));
			}

			//在线状态
			holder.onlineIcon.setVisibility(View.GONE);
			// Both icons are reset first so a reused holder never keeps a previous row's state.
			// camStatus 1 shows both icons; otherwise onLineStatus 1 shows only the online icon.
			holder.camshareIcon.setVisibility(View.GONE);
			if (listItem.camStatus == 1) {
				holder.camshareIcon.setVisibility(View.VISIBLE);
				holder.onlineIcon.setVisibility(View.VISIBLE);
			} else if (listItem.onLineStatus == 1) {
				holder.onlineIcon.setVisibility(View.VISIBLE);
			}

			//已读未读状况
			if (!listItem.readflag) {
				// Unread rows get the unread background and never show the replied icon. Read rows
				// are white and show it only when replyflag equals REPLIED.
				holder.flatIcon.setVisibility(View.GONE);
				holder.rootLayout
						.setBackgroundColor(activity.getResources()
								.getColor(R.color.emf_inbox_unread_bg_color));
			} else {
				holder.rootLayout.setBackgroundColor(Color.WHITE);
				if (listItem.replyflag.equals(RequestJniEMF.ReplyFlagType.REPLIED)) {
					holder.flatIcon.setVisibility(View.VISIBLE);
				} else {
					holder.flatIcon.setVisibility(View.GONE);
				}
			}

			/*正文*/
			// 如果是 Welcome，展示 desc
			if (listItem.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome) {
				// Only the Welcome row shows a description line, which holds its intro title;
				// other rows clear and hide it.
				holder.description.setText(listItem.desc);
				holder.description.setTextColor(activity.getResources().getColor(R.color.text_color_grey));
				holder.description.setVisibility(View.VISIBLE);
			} else {
				holder.description.setText("");
				holder.description.setVisibility(View.GONE);
			}

			//邮件是否收藏
			if(listItem.isFavorite){
				holder.favoriteIcon.setVisibility(View.VISIBLE);
			}else{
				holder.favoriteIcon.setVisibility(View.GONE);
			}

			//邮件是否包含附件
			if (listItem.attachnum > 0) {
				holder.attachIcon.setVisibility(View.VISIBLE);
			} else {
				holder.attachIcon.setVisibility(View.GONE);
			}

			// admire 礼物标识
			if (listItem.mTemplateType == EMFAdmirerListItem.TemplateType.VirtualGift) {
				holder.giftIcon.setVisibility(View.VISIBLE);
			} else {
				holder.giftIcon.setVisibility(View.GONE);
			}

			//女士头像点击
			holder.photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Welcome rows have no lady profile behind them, so the avatar click does
					// nothing for them.
					if(listItem.mTemplateType != EMFAdmirerListItem.TemplateType.Welcome){
						LadyDetailActivity.launch(activity, listItem.womanid, true);
					}
				}
			});
		}else if(itemHolder.viewType == defaultType + 1){
			WebAdHolder webAdHolder = (WebAdHolder) itemHolder;
			// The advert type is only produced while hasAdvert holds, so advertItem is non-null
			// here. The HTML is loaded against the current site host so relative links resolve
			// there, and the advert's dp height is converted to pixels.
			if(advertItem.adHtmlAdvert != null && !TextUtils.isEmpty(advertItem.adHtmlAdvert.htmlCode)) {
				String baseUrl = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost();
				webAdHolder.webView.loadDataWithBaseURL(baseUrl, advertItem.adHtmlAdvert.htmlCode, "text/html",  "utf-8", null);
				webAdHolder.webView.getLayoutParams().height = DisplayUtil.dip2px(activity, advertItem.adHtmlAdvert.height);
			}
			// A new client is set on every bind. Any navigation the page starts is counted as an
			// advert click before the base client handles it.
			BaseWebViewClient webViewClient = new BaseWebViewClient(activity){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					trackAdvertClick();
					return super.shouldOverrideUrlLoading(view, url);
				}
			};
			webAdHolder.webView.setWebViewClient(webViewClient);
		}
	}

	public void setAdvertItem(AdAdmireListAdvertItem advertItem){
		this.advertItem = advertItem;
	}

	/**
	 * Subtracts at most one Welcome item, e.g. 4 items including a Welcome give 3.
	 */
	public int getNonWelcomeCount() {
		List<EMFAdmirerListItem> items = getDataList();
		int count = items.size();
		for (EMFAdmirerListItem item : items) {
			if (item.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome) {
				count--;
				break;
			}
		}
		return count;
	}

	public boolean hasWelcomeItem() {
		boolean hasWelcome = false;
		for (EMFAdmirerListItem item : getDataList()) {
			if (item.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome) {
				hasWelcome = true;
				break;
			}
		}
		return hasWelcome;
	}

	/**
	 * 从数据中移除邮件
	 */
	public boolean removeItemById(String emailID) {
		// Removes only the first match, skipping null items and ones with an empty id. The break
		// right after remove keeps the for-each from stepping through the changed list again. The
		// list is refreshed even when nothing matched.
		boolean result = false;
		for (EMFAdmirerListItem emf : getDataList()) {
			if (emf != null && !TextUtils.isEmpty(emf.id)
					&& emf.id.equals(emailID)) {
				getDataList().remove(emf);
				result = true;
				break;
			}
		}
		this.notifyDataSetChanged();
		return result;
	}

	public void setEmfManager(GuidePreferences emfManager) {
		this.emfManager = emfManager;
	}
}
