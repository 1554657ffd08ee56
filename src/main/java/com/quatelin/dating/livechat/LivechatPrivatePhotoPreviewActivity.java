/*
 * Shows a swipeable full-screen preview of the photo and video messages of a chat. The launching
 * intent carries a serialized bean of user and message id pairs plus a start position. initViews2
 * resolves each pair through the LiveChatManager2 singleton, keeps only items holding a photo or a
 * video, clamps the start position, and hands the shared messageList to a
 * FragmentStatePagerAdapter. Page changes refresh an "n/total" label. Each page is either a video
 * fragment or a PhotoPageFragment, which shows a stored file when it has a path and otherwise
 * downloads the large photo, or pays for it when its button is tapped.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.livechat.downloader.LivechatPrivatePhotoDownloader;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * livechat 私密照片/视频预览: pages through the photo and video messages of a chat.
 */
public class LivechatPrivatePhotoPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for the serialized bean: createIntent writes it and initViews2 reads it
     * back.
     */
    private static final String EXTRA_PREVIEW_BEAN = "previewBean";

    private ViewPager viewPager;
    private TextView tvIndex;
    /**
     * Filled once in initViews2 before the adapter is set. The adapter reads this list directly
     * for its count and pages, so changing it later would need the adapter to be notified.
     */
    private List<LCMessageItem> messageList = new ArrayList<LCMessageItem>();

    public static Intent createIntent(Context context, PrivatePhotoPriviewBean bean) {
        Intent intent = new Intent(context, LivechatPrivatePhotoPreviewActivity.class);
        intent.putExtra(EXTRA_PREVIEW_BEAN, bean);
        return intent;
    }

    /**
     * Delegates to createIntent, so both factories build the same intent.
     */
    public static Intent newIntent(Context context, PrivatePhotoPriviewBean bean) {
        return createIntent(context, bean);
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_livechat_private_photo_preview);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvIndex = (TextView) findViewById(R.id.tvIndex);
        // The activity is the click listener, and onClick finishes it when the back view is
        // tapped.
        findViewById(R.id.ivBack).setOnClickListener(this);

        int currPosition = 0;
        PrivatePhotoPriviewBean bean = (PrivatePhotoPriviewBean) getIntent().getSerializableExtra(EXTRA_PREVIEW_BEAN);
        if (bean != null) {
            // Messages are looked up again, so ids no longer known to the manager are skipped.
            for (PrivatePhotoPriviewBean.IdBean idBean : bean.msgList) {
                LCMessageItem item = LiveChatManager2.getInstance().getMessageWithMsgId(idBean.userId, idBean.msgId);
                if (item != null && (item.getPhotoItem() != null || item.getVideoItem() != null)) {
                    messageList.add(item);
                }
            }
            // Clamps the start position to the list that survived filtering, because skipped
            // messages shrink it: a currPosition of 5 with 3 kept items gives min(5, 2) = 2. With
            // no items, min gives -1 and max raises it to 0.
            currPosition = Math.max(0, Math.min(bean.currPosition, messageList.size() - 1));
        }
        viewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currPosition);
        // Called directly so the label is set without relying on a page-selected callback for the
        // first page.
        updateIndex(currPosition);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    private void updateIndex(int position) {
        // Shows a 1-based index, so position 0 of 4 reads "1/4". An empty list shows empty text
        // instead of "1/0".
        tvIndex.setText(messageList.isEmpty() ? "" : (position + 1) + "/" + messageList.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and recreate them later, so each page
     * is rebuilt from its position alone.
     */
    private class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LCMessageItem item = messageList.get(position);
            if (item.getVideoItem() != null) {
                // The video page receives its 1-based index and the total, while a photo page
                // receives only the item.
                return PrivateVideoPreviewFragment.newInstance(item, position + 1, messageList.size());
            }
            // Any item without a video is treated as a photo, since initViews2 kept only items
            // having one or the other.
            return PhotoPageFragment.newInstance(item);
        }

        @Override
        public int getCount() {
            return messageList.size();
        }
    }

    /**
     * One photo page; the large photo is downloaded when it is not on disk yet.
     */
    public static class PhotoPageFragment extends Fragment {

        private static final String KEY_MSG_ITEM = "msgItem";
        /**
         * Replaced whenever a download or payment starts, so it references only the latest
         * downloader.
         */
        private LivechatPrivatePhotoDownloader downloader;

        public static PhotoPageFragment newInstance(LCMessageItem item) {
            PhotoPageFragment fragment = new PhotoPageFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_MSG_ITEM, item);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_livechat_private_photo, container, false);
            final ImageView ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            final ProgressBar pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
            final Button btnViewPhoto = (Button) view.findViewById(R.id.btnViewPhoto);
            // A serialized copy of the message, restored from the fragment arguments, so it
            // survives page recreation.
            final LCMessageItem item = (LCMessageItem) getArguments().getSerializable(KEY_MSG_ITEM);
            final LivechatPrivatePhotoDownloader.OnDownloadCallback callback = new LivechatPrivatePhotoDownloader.OnDownloadCallback() {
                @Override
                public void onPrivatePhotoDownloadFail(LivechatPrivatePhotoDownloader downloader) {
                    // The spinner is hidden on every failure. The dialog is shown only while the
                    // fragment is attached, because getString and getContext need a host.
                    pbLoading.setVisibility(View.GONE);
                    // A fee refused for want of credits offers buying them, as the private video does.
                    if (isAdded() && item.sendErrorNo != null && "ERROR00003".equals(item.sendErrorNo.errno)) {
                        MaterialDialogAlert dialog = new MaterialDialogAlert(getContext());
                        dialog.setMessage(getString(R.string.livechat_no_money_to_view_photo));
                        dialog.addButton(dialog.createButton(getString(R.string.common_btn_add_credit), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the credit purchase flow with the AddCredit order type
                                // code and two empty strings.
                                QnModule.getInstance().buyCredit(getContext(), BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
                            }
                        }));
                        // The cancel button has no listener, so it only closes the dialog.
                        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
                        dialog.show();
                    }
                }

                @Override
                public void onPrivatePhotoDownloadSuccess(LivechatPrivatePhotoDownloader downloader, String photoPath) {
                    pbLoading.setVisibility(View.GONE);
                    // Re-evaluates the pay button from the item's charge flag once the file is
                    // available.
                    btnViewPhoto.setVisibility(item.getPhotoItem().charge ? View.GONE : View.VISIBLE);
                    ivPhoto.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                }
            };
            // A photo not paid for shows blurred with a button that pays for it.
            btnViewPhoto.setVisibility(item.getPhotoItem().charge ? View.GONE : View.VISIBLE);
            btnViewPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner stays visible until one of the shared callbacks hides it.
                    pbLoading.setVisibility(View.VISIBLE);
                    downloader = new LivechatPrivatePhotoDownloader(getContext());
                    // Payment reuses the same callback as the initial download, so success and
                    // failure are handled identically.
                    downloader.startPay(item, callback);
                }
            });
            // A charged item uses srcFilePath, and an uncharged one uses showFuzzyFilePath. For
            // example, charge false with a blurred path set shows that blurred file at once.
            String path = item.getPhotoItem().charge ? item.getPhotoItem().srcFilePath : item.getPhotoItem().showFuzzyFilePath;
            // A null or empty path starts a download of the large size instead. Otherwise the file
            // is decoded on the spot and the spinner hidden.
            if (!TextUtils.isEmpty(path)) {
                ivPhoto.setImageBitmap(BitmapFactory.decodeFile(path));
                pbLoading.setVisibility(View.GONE);
            } else {
                pbLoading.setVisibility(View.VISIBLE);
                downloader = new LivechatPrivatePhotoDownloader(getContext());
                // The large size is requested, and the callback hides the spinner and sets the
                // bitmap when it finishes.
                downloader.startDownload(item, RequestJniLiveChat.PhotoSizeType.Large, callback);
            }
            return view;
        }
    }
}
