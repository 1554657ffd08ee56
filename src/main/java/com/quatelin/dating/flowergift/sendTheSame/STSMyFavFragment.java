/*
 * Shows the user's favorite ladies in the paged grid from the base fragment and lets one be picked
 * for sending the same gift. initData empties the adapter, asks RequestOperator for the favorite
 * list inside an Observable, and on the main thread either wraps each item as an unselected
 * SelectableFavorite or shows an empty message. A tap stores ladyId, reports the lady to listener
 * and then lets selectLadyById mark the matching entry. Hiding the fragment again clears the mark
 * and reports empty strings. initData relies on favAdapter, which exists only after createAdapter
 * has run, and the subscription is kept in favDisposable so onDestroy can dispose it.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.view.View;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LadyFavoriteItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class STSMyFavFragment extends STSSelectLadyBaseFragment {

    /**
     * Created in createAdapter and used by every other method here, so none of them may run before
     * the base class has built the view.
     */
    private STSMyFavAdapter favAdapter;
    private Disposable favDisposable;

    public STSMyFavFragment() {
        this("");
    }

    public STSMyFavFragment(String key) {
        super(key);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        favAdapter = new STSMyFavAdapter(mContext);
        favAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener is first given the tapped item's id, name and photo URL directly.
                // selectLadyById then reports the matching entry again and refreshes the check
                // marks.
                ladyId = favAdapter.getItemBean(position).favorite.womanid;
                if( listener != null ){
                    listener.onLadySelected(ladyId, favAdapter.getItemBean(position).favorite.firstname, favAdapter.getItemBean(position).favorite.photoURL);
                }
                selectLadyById(ladyId);
            }
        });

        return favAdapter;
    }

    @Override
    protected void onReUnVisible() {
        super.onReUnVisible();
        clearSelection();
    }

    @Override
    protected void initData() {
        super.initData();
        favAdapter.removeAll();
        // The service callback is turned into one HttpRespObject per response, and observeOn moves
        // handling to the main thread so the adapter and views are touched there.
        favDisposable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                RequestOperator.getInstance().GetFavoriteList(0, 50, "", RequestEnum.FindFavLadyOnlineType.UnLimit, new OnGetFavoriteListCallback() {
                    @Override
                    public void OnGetFavoriteList(boolean isSuccess, String errno, String errMsg, LadyFavoriteItem[] list, int groupCount) {
                        HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errMsg,
                                list);
                        emitter.onNext(httpRespObject);
                    }
                });
            }})
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // Four outcomes. Success with items fills the list. Success with a null or empty
                // array shows the no-favorites text with the to-search link. A failure whose errno
                // is LOCAL_ERROR_CODE_TIMEOUT shows the service's errMsg without the link. Any
                // other failure shows the no-favorites text with the link.
                if (httpRespObject.isSuccess) {
                    LadyFavoriteItem[] favItems = (LadyFavoriteItem[]) httpRespObject.data;
                    if (favItems != null && favItems.length > 0) {
                        for (LadyFavoriteItem item : favItems) {
                            SelectableFavorite selectableFavorite = new SelectableFavorite();
                            selectableFavorite.selected = false;
                            selectableFavorite.favorite = item;
                            favAdapter.addData(selectableFavorite);
                        }
                        // One refresh after all entries are added, rather than one per item.
                        favAdapter.notifyDataSetChanged();
                    } else {
                        showEmptyMessage(getString(R.string.send_the_same_no_fav), true);
                    }
                } else {
                    if (httpRespObject.errno.equals("LOCAL_ERROR_CODE_TIMEOUT")){
                        showEmptyMessage(httpRespObject.errMsg, false);
                    }else {
                        showEmptyMessage(getString(R.string.send_the_same_no_fav), true);
                    }
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        if (favDisposable != null) {
            favDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * 不可见时清除所选
     */
    private void clearSelection() {
        // The loop stops at the first selected entry. Because selectLadyById marks entries by id
        // equality, a list with unique womanids has at most one selected entry.
        if (ListUtils.isList(favAdapter.getList())) {
            for (SelectableFavorite favorite : favAdapter.getList()) {
                if (favorite.selected) {
                    favorite.selected = false;
                    break;
                }
            }
            favAdapter.notifyDataSetChanged();
        }
        // Empty strings tell the parent that no lady is chosen any more.
        if (listener != null) {
            listener.onLadySelected("", "", "");
        }
    }

    /**
     * 根据ladyId设置是否显示选中状态
     * @param ladyId
     */
    private void selectLadyById(String ladyId) {
        boolean selected = false;
        for (SelectableFavorite favorite : favAdapter.getList()) {
            // Every entry is reassigned, so the previous selection is cleared in the same pass.
            // For example, with ids A, B, C and ladyId B, only B becomes selected and is reported.
            // With ladyId X, all three become false and the empty report below is sent.
            favorite.selected = favorite.favorite.womanid.equals(ladyId);
            if (favorite.selected) {
                if (listener != null) {
                    listener.onLadySelected(favorite.favorite.womanid, favorite.favorite.firstname, favorite.favorite.photoURL);
                }
                selected = true;
            }
        }
        favAdapter.notifyDataSetChanged();
        if (!selected) {
            if (listener != null) {
                listener.onLadySelected("", "", "");
            }
        }
    }
}
