/*
 * Shows a two-tab switcher that puts either the granted-request list or the pending-request list
 * into the child container flContent. Clicks on the two tab views go through onClick to selectTab.
 * selectTab restyles both tabs and swaps in a child fragment that it creates lazily. The chosen
 * tab lives in tabType, so each call to onCreateView shows that tab again. onRequestHandled passes
 * a handled mail id on to the granted list, and does so only once that list has been created.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;

public class PremiumVideoAccessKeyRequestsFragment extends BaseFragment {

    /**
     * The two tabs this screen can show. RequestedGranted is the one shown first.
     */
    public enum TabType{
        RequestedGranted,
        RequestPending
    }

    private TextView grantedTab;
    private TextView pendingTab;

    private PremiumVideoGrantedRequestsFragment grantedFragment;
    private PremiumVideoPendingRequestsFragment pendingFragment;

    /**
     * The fragment instance keeps this field when its view is torn down, so onCreateView can
     * reopen the last chosen tab.
     */
    private TabType tabType = TabType.RequestedGranted;

    /**
     * Must run only after onCreateView has bound grantedTab and pendingTab, because both are
     * dereferenced with no null check.
     */
    private void selectTab(TabType tabType){
        this.tabType = tabType;
        if(tabType == TabType.RequestedGranted){
            grantedTab.setBackgroundResource(R.drawable.rectangle_left_radius_17_solid_00a4fa_0082f5);
            grantedTab.setTextColor(getResources().getColor(R.color.white));
            grantedTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            pendingTab.setBackgroundResource(R.drawable.rectangle_right_radius_17_solid_fffffd_e3e7ee);
            pendingTab.setTextColor(getResources().getColor(R.color.color_383838));
            pendingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // Each child list is built once and then reused, so switching tabs back and forth
            // keeps the same instance and its loaded state.
            if(grantedFragment == null){
                grantedFragment = new PremiumVideoGrantedRequestsFragment();
            }
            // replace removes whatever fragment is in flContent before adding this one. commit
            // schedules the change rather than running it at once.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.flContent, grantedFragment)
                    .commit();
        }else{
            grantedTab.setBackgroundResource(R.drawable.rectangle_left_radius_17_solid_fffffd_e3e7ee);
            grantedTab.setTextColor(getResources().getColor(R.color.color_383838));
            grantedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            pendingTab.setBackgroundResource(R.drawable.rectangle_right_radius_17_solid_00a4fa_0082f5);
            pendingTab.setTextColor(getResources().getColor(R.color.white));
            pendingTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if(pendingFragment == null){
                pendingFragment = new PremiumVideoPendingRequestsFragment();
            }
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.flContent, pendingFragment)
                    .commit();
        }
    }

    /**
     * Does nothing if the granted tab was never opened, because grantedFragment is still null
     * then.
     */
    public void onRequestHandled(String mailId){
        if(grantedFragment!=null){
            grantedFragment.markMailAsRead(mailId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.tvGranted){
            selectTab(TabType.RequestedGranted);
        }else if(id == R.id.tvPending){
            selectTab(TabType.RequestPending);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the result is attached only through the returned view.
        View rootV = inflater.inflate(R.layout.fragment_premium_video_access_key_requests, null);

        grantedTab = (TextView)rootV.findViewById(R.id.tvGranted);
        pendingTab = (TextView)rootV.findViewById(R.id.tvPending);

        grantedTab.setOnClickListener(this);
        pendingTab.setOnClickListener(this);

        // Restyles the tabs and loads the matching child for the current tabType, which is
        // RequestedGranted on first creation.
        selectTab(tabType);

        return rootV;
    }
}
