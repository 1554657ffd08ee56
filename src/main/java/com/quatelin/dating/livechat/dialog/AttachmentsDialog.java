/*
 * Dialog with two tabbed pages of chat attachments, one for the current session and one for recent
 * videos, shown in a ViewPager under a tab indicator. show() puts the target and invitation ids
 * into the arguments, onCreate reads them back, and the page adapter hands them to each page's
 * factory. Pages report back through the onAttachmentEventListener that this dialog implements.
 * Count updates set the number on the matching tab, and a chosen item is logged and closes the
 * dialog. A tips icon opens a popup below itself, and onStart sizes the window.
 */
package com.quatelin.dating.livechat.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.dialog.fragments.BaseChatAttachmentsFragment;
import com.quatelin.dating.livechat.dialog.fragments.ChatAttachmentsRecentVideoFragment;
import com.quatelin.dating.livechat.dialog.fragments.ChatAttachmentsThisSessionFragment;
import com.quatelin.livechat.LCMessageItem;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AttachmentsDialog extends DialogFragment implements onAttachmentEventListener {
    /**
     * Each constant's ordinal is both its page index and its title index, and the number of
     * constants is the page count.
     */
    public enum MenuTab {
        Session,
        Recent,
    }

    /**
     * Argument keys shared by show() and onCreate.
     */
    private static String targetIdKey = "KEY_TARGET_ID";
    private static String invitationIdKey = "KEY_INVITATION_ID";

    private String targetId;
    private String invitationId;

    //TabPageIndicator
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private PageAdapter pageAdapter;

    private ImageView tipsIcon;
    private PopupWindow tipsPopup;
    private BubbleDialog bubbleDialog;

    /**
     * The ids travel in the fragment arguments rather than in fields, so they are read back when
     * the system recreates the fragment.
     */
    public static void show(FragmentManager manager, String targetId, String invitationId) {
        AttachmentsDialog dialog = new AttachmentsDialog();
        Bundle bundle = new Bundle();
        bundle.putString(targetIdKey, targetId);
        bundle.putString(invitationIdKey, invitationId);
        dialog.setArguments(bundle);
        dialog.show(manager, "AttachmentsDialog");
    }

    /**
     * Builds a new popup on every call and replaces the field, so the close button dismisses only
     * the latest one. The width is 86% of the screen: on a 1080 px wide screen, 928.8 is cast down
     * to 928.
     */
    private void showTipsPopup() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_chat_attachments_tips, null);

        ImageView closeImg = contentView.findViewById(R.id.img_tips_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsPopup != null && tipsPopup.isShowing()) {
                    tipsPopup.dismiss();
                }
            }
        });

        int popupWidth = (int) (DisplayUtil.getScreenWidth(getActivity()) * 0.86);
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        tipsPopup = new PopupWindow(contentView, popupWidth, popupHeight);
        tipsPopup.setOutsideTouchable(true);
        tipsPopup.showAsDropDown(tipsIcon);
    }

    @Override
    public void onAttachmentSumUpdate(MenuTab tab, int sum) {
        if (tab == MenuTab.Session) {
            tabIndicator.updateTabDiginalHint(0, true, false, sum);
        } else if (tab == MenuTab.Recent) {
            tabIndicator.updateTabDiginalHint(1, true, false, sum);
        }
    }

    @Override
    public void onAttachmentItemClicked(LCMessageItem item) {
        if (item != null) {
            if (item.msgType == LCMessageItem.MessageType.Photo) {// 图片
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11131");
            } else if (item.msgType == LCMessageItem.MessageType.Video) {//视频
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11132");
            }
        }

        this.dismiss();
    }

    public class PageAdapter extends FragmentPagerAdapter {
        /**
         * Soft references let getItem hand back an already built page while the collector has not
         * reclaimed it, without the cache itself keeping the pages alive.
         */
        private HashMap<Integer, SoftReference<BaseChatAttachmentsFragment>> fragmentCache = null;
        private String[] titles = {"This Session", "Recent Videos"};
        private onAttachmentEventListener listener;

        /**
         * Falls back to an empty title if titles has fewer entries than MenuTab.
         */
        private String getTabTitle(MenuTab tab) {
            return tab.ordinal() < titles.length ? titles[tab.ordinal()] : "";
        }

        public PageAdapter(FragmentManager fm, onAttachmentEventListener l) {
            super(fm);
            fragmentCache = new HashMap<>();
            listener = l;
        }

        @Override
        public int getCount() {
            return MenuTab.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            // A cleared or missing reference falls through to building a fresh page, which then
            // replaces the cache entry.
            SoftReference<BaseChatAttachmentsFragment> softReference = fragmentCache.get(position);
            if (softReference != null && softReference.get() != null) {
                return softReference.get();
            }

            BaseChatAttachmentsFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = ChatAttachmentsThisSessionFragment.newInstance(targetId, invitationId);
                    break;
                case 1:
                    fragment = ChatAttachmentsRecentVideoFragment.newInstance(targetId, invitationId);
                    break;
            }

            if (fragment != null) {
                // Pages made here get the listener at once; pages restored by the system get it in
                // onAttachFragment instead.
                fragment.setAttachmentEventListener(listener);
            }

            fragmentCache.put(position, new SoftReference<BaseChatAttachmentsFragment>(fragment));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < MenuTab.values().length ? getTabTitle(MenuTab.values()[position]) : "";
        }

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Pages restored with the screen skip getItem; each page attaches before its initData
        // hands the listener to its adapter.
        ((BaseChatAttachmentsFragment) childFragment).setAttachmentEventListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key leaves that id null, and it is passed on to the page factories unchanged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(targetIdKey)) {
                targetId = bundle.getString(targetIdKey);
            }

            if (bundle.containsKey(invitationIdKey)) {
                invitationId = bundle.getString(invitationIdKey);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requested before the content is inflated, so the dialog shows no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.dialog_chat_attachments, container, false);

        tabIndicator = rootView.findViewById(R.id.tabPageIndicator);
        viewPager = rootView.findViewById(R.id.viewPagerContent);

        // The child fragment manager makes the pages children of this dialog, which is what routes
        // them through onAttachFragment.
        pageAdapter = new PageAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pageAdapter);
        // The indicator is bound after the adapter is set, so it can read the page count and
        // titles from it.
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabIndicator.setDividerColor(Color.TRANSPARENT);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(getActivity(), 10.0f));

        tipsIcon = rootView.findViewById(R.id.img_tips);
        tipsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsPopup();
            }
        });

        ImageView backImgBtn = rootView.findViewById(R.id.img_close);
        backImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttachmentsDialog.this.dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_full)));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = getResources().getDimensionPixelSize(R.dimen.chat_att_dialog_height);
            params.width = (int) (DisplayUtil.getScreenWidth(getActivity()) * 0.9);
            window.setAttributes(params);
        }
    }
}
