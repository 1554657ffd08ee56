/*
 * Hosts FavoriteListFragment under an app bar with a filter button and a search button. Search
 * opens FavoriteSearchActivity without a transition animation. The filter button shows a popup
 * dialog, created on first use and reused after that. The dialog's order choice sets the
 * fragment's online type.
 */
package com.quatelin.dating.favorites;

import android.os.Bundle;
import android.view.View;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.RequestEnum;

public class FavoriteListActivity extends BaseActionBarFragmentActivity {
    private FavoriteListFragment listFragment;

    private MyFavoriteFilterPopDialog filterDialog;
    /**
     * Vertical offset applied to the filter popup.
     */
    private final int  offsetY = -10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_admirer_list);

        getAppBar().addButtonToRight(R.id.common_button_mainmenu, "", R.drawable.ic_say_hi_filter);
        getAppBar().addButtonToRight(R.id.common_button_search, "", R.drawable.ic_search_white_24dp);
        getAppBar().setTitle(getString(R.string.favorites_title), -1);
        getAppBar().setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

        listFragment = FavoriteListFragment.newInstance();
        // The fragment fills the flAdmirer container.
        getSupportFragmentManager().beginTransaction().replace(R.id.flAdmirer, listFragment).commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_button_search) {
            openSearch();
            // Called right after openSearch so the search screen appears with the no-op animation.
            overridePendingTransition(R.anim.anim_donot_animate, R.anim.anim_donot_animate);
        } else if (id == R.id.common_button_mainmenu) {
            showFilterMenu(v);
        }
    }

    private void openSearch(){
        FavoriteSearchActivity.start(this);
    }

    private void showFilterMenu(View view){
        if(null == filterDialog){
            // Created only on the first tap; later taps reuse it, so the last selection stays in
            // place.
            filterDialog = new MyFavoriteFilterPopDialog(activity){
                @Override
                public void onOrderSelected(OrderType type) {
                    // Favorite maps to UnLimit and Online maps to Online; any other order type
                    // leaves the fragment unchanged.
                    if(type == OrderType.Favorite){
                        listFragment.setOnlineType(RequestEnum.FindFavLadyOnlineType.UnLimit);

                    }else if(type == OrderType.Online){
                        listFragment.setOnlineType(RequestEnum.FindFavLadyOnlineType.Online);

                    }
                }
            };
            filterDialog.setOffsetY(offsetY);

            // The initial selection is set once, when the dialog is first created.
            filterDialog.selectOrder(MyFavoriteFilterPopDialog.OrderType.Favorite);
        }
        // The anchor view is updated on every show.
        filterDialog.setClickedView(view);
        filterDialog.show();
    }

}
