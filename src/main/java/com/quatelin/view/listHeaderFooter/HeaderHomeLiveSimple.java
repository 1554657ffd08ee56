/*
 * Builds a single-tap header for a HeaderAndFooterRecyclerView that stays detached until show is
 * called. The title area is sized to the screen width at the aspect ratio of its background image.
 * Tapping anywhere on the header asks QnModule to change the web site. show and hide add and
 * remove the header, and isShow prevents a second add.
 */
package com.quatelin.view.listHeaderFooter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

//首页头部操作view（简化版）
public class HeaderHomeLiveSimple {

    private boolean isShow = false;
    private final Activity mActivity;
    private final HeaderAndFooterRecyclerView recyclerView;
    private final View headerView;

    public HeaderHomeLiveSimple(@NonNull Activity mActivity, @NonNull HeaderAndFooterRecyclerView recyclerView) {
        this.mActivity = mActivity;
        this.recyclerView = recyclerView;
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_home_live_entrance_simple, recyclerView.getHeaderContainer(), false);
        RelativeLayout titleLayout = headerView.findViewById(R.id.ll_header_title);

        //根据图的实际大小控制，保持宽高比例不变
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Fills in only the image's outWidth and outHeight, without allocating any pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.home_live_entrance_title_bg, opts);
        int width = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Multiplying before dividing keeps integer precision: a 750x300 image on a screen 1080px
        // wide gives 1080*300/750 = 432px.
        titleLayout.getLayoutParams().height = width * opts.outHeight / opts.outWidth;

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QnModule.getInstance().changeWebSite(WebSiteConfigManager.WebSiteType.CharmLive);
            }
        });
    }

    //隐藏
    public void hide() {
        if(headerView != null) {
            // Runs whether or not the header is attached; resetting isShow lets a later show add
            // it again.
            recyclerView.removeHeaderView(headerView);
            isShow = false;
        }
    }

    //显示
    public void show(){
        if(headerView != null && !isShow){
            recyclerView.addHeaderView(headerView);
            recyclerView.getAdapter().notifyDataSetChanged();
            isShow = true;
        }
    }
}
