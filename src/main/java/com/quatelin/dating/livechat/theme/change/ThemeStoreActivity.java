/*
 * Shows the theme store: it fetches the theme configuration for the logged-in user, groups the
 * themes under tags, and shows a tag strip with a grid of the selected tag's themes. The base
 * activity's onCreate calls requestData, which calls requestThemeConfig. The OnGetThemeConfig
 * callback, or an immediate failure when nobody is logged in, posts MSG_LOAD_CONFIG, and
 * onHandleMessage builds tags and themesByTag before showing them. tags and themesByTag are filled
 * only by groupThemesByTag and read by showTagThemes.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.manager.ThemeItemManager;
import com.quatelin.request.OnGetThemeConfigCallback;
import com.quatelin.request.item.ThemeConfig;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.request.item.ThemeTagItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeStoreActivity extends ThemeStoreOrMineBaseActivity implements OnGetThemeConfigCallback {

    private static final int MSG_LOAD_CONFIG = 1;

    public static void start(Context context, String manId) {
        Intent intent = new Intent(context, ThemeStoreActivity.class);
        // The man id is stored under EXTRA_WOMAN_ID, and the base activity reads it back into
        // womanId.
        intent.putExtra(EXTRA_WOMAN_ID, manId);
        context.startActivity(intent);
    }

    /**
     * Holds only tags that have at least one theme, in config order; themesByTag maps each of
     * these tag ids to its themes.
     */
    private List<ThemeTagItem> tags;
    private Map<String, List<ThemeItem>> themesByTag;
    private void requestThemeConfig() {
        LoginParam param = LoginManager.getInstance().getLoginParam();
        // Without a login session a failure message is posted directly, so the error view is shown
        // through the same handler path as a failed request.
        if (param != null && param.item != null) {
            ThemeItemManager.getInstance().getThemeConfig(param.item.sessionid, param.item.manid, this);
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_LOAD_CONFIG;
            msg.arg1 = failureCode;
            sendHandlerMessage(msg);
        }
    }

    private void onTagSelected(int position) {
        List<ThemeTagItem> data = tagAdapter.getList();

        int size = data != null ? data.size() : 0;
        if (size > 0) {
            for (int index = 0; index < size; index++) {
                ThemeTagItem tagItem = data.get(index);
                // Exactly one tag, the tapped one, ends up selected; the others are cleared.
                tagItem.isSelect = index == position;
            }
            tagAdapter.notifyDataSetChanged();
        }
        showTagThemes(position);
    }

    /**
     * Rebuilds both collections from scratch, checking every theme against every tag. Tags whose
     * theme list stays empty are dropped; for example, with tags A, B and C and themes only in B,
     * tags holds just B.
     */
    private void groupThemesByTag(ThemeConfig config) {
        tags.clear();
        themesByTag.clear();
        int size = config.themeList != null ? config.themeList.length : 0;
        if (size > 0) {
            int tagCount = config.themeTagList != null ? config.themeTagList.length : 0;
            if (tagCount > 0) {
                for (int i = 0; i < tagCount; ++i) {
                    ThemeTagItem tag = config.themeTagList[i];
                    List<ThemeItem> themeItems = new ArrayList<>();
                    for (int j = 0; j < size; ++j) {
                        ThemeItem item = config.themeList[j];
                        if (tag.tagId.equals(item.tagId)) {
                            themeItems.add(item);
                        }
                    }

                    if (ListUtils.isList(themeItems)) {
                        // Only the tag at config index 0 is marked selected.
                        config.themeTagList[i].isSelect = i == 0;
                        tags.add(config.themeTagList[i]);
                        themesByTag.put(tag.tagId, themeItems);
                    }
                }
            }
        }
    }

    private void showTagThemes(int tagIndex){
        // With no tags nothing happens; tagIndex must otherwise be a valid index into tags.
        if(ListUtils.isList(tags)){
            ThemeTagItem item = tags.get(tagIndex);
            themeAdapter.setData(themesByTag.get(item.tagId));
        }
    }

    private void showThemeTags(){
        tagRecyclerView.setVisibility(View.VISIBLE);
        tagAdapter.setData(tags);
        // The first tag's themes are shown by default, matching the tag selected in
        // groupThemesByTag.
        showTagThemes(0);
    }

    @Override
    public void OnGetThemeConfig(boolean isSuccess, String errno, String errmsg, ThemeConfig config) {
        Message msg = Message.obtain();
        msg.what = MSG_LOAD_CONFIG;
        // The outcome travels as successCode or failureCode in arg1 and the config in obj, to be
        // handled in onHandleMessage.
        msg.arg1  = isSuccess ? successCode : failureCode;
        msg.obj = config;
        sendHandlerMessage(msg);
    }

    @Override
    protected ViewType getViewType() {
        return ViewType.STORE;
    }

    @Override
    protected void onMyThemesClicked() {
        super.onMyThemesClicked();
        MyThemesActivity.start(activity, womanId);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tags = new ArrayList<>();
        themesByTag = new HashMap<>();
        setEmptyText(getResources().getString(R.string.livechat_theme_nothemes_tips));
        tagRecyclerView.setVisibility(View.GONE);
        tagAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                onTagSelected(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void requestData() {
        requestThemeConfig();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_LOAD_CONFIG:
                if (msg.arg1 == successCode) {
                    ThemeConfig config = (ThemeConfig) msg.obj;
                    if (config != null && config.themeList != null && config.themeList.length > 0) {
                        groupThemesByTag(config);

                    } else {
                        // A successful response with no themes shows the empty view instead of
                        // grouping.
                        setEmptyViewVisible(true);
                    }
                } else {
                    setErrorViewVisible(true);
                }
                // This runs for every outcome, including failure, so the strip is made visible
                // with whatever tags currently holds.
                showThemeTags();
                onDataLoaded(msg.arg1 == successCode);
                break;
        }
    }

}
