/*
 * Lets the user look up a single lady by the id typed into a search box and shows her photo, name
 * and age on a card. The search button trims the input and calls searchById. That method obtains a
 * device id, runs an id search through LadyDetailManager and delivers one HttpRespObject on the
 * main thread. A hit fills the card through showLady and reports the lady to the inherited
 * listener. A miss resets the card and shows a not-found or timeout message. Focus changes and the
 * box becoming empty go to the separate searchListener, and hiding the fragment again clears input
 * and result.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.home.search.SearchLadyConditionBean;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.request.OnQueryLadyListCallback;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.Lady;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class STSSearchLadyFragment extends STSSaveLadyIdFragment {

    private EditText searchEdit;
    private Button searchButton;

    private SimpleDraweeView ladyPhoto;
    private ImageView selectedIcon;
    private TextView nameText;
    private TextView ageText;
    private TextView notFoundText;
    /**
     * Last lady found by searchById, or null after a failed search.
     */
    private Lady lady;
    /**
     * Kept apart from the inherited listener: that one receives the chosen lady, while this one
     * receives changes in the search box.
     */
    protected OnSearchEventListener searchListener;

    public STSSearchLadyFragment() {
        this("");
    }

    public STSSearchLadyFragment(String key) {
        super(key);
    }

    public interface OnSearchEventListener{
        void onEditTxtFocus(boolean isFocus);
        void onCleanId();

    }

    @Override
    protected void initData() {
        super.initData();
        // Puts the default placeholder in the photo slot, so ladyPhoto must already have been
        // found in onCreateView.
        FrescoLoadUtil.loadRes(ladyPhoto, R.drawable.ic_ladylist_woman_default);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_send_the_same_search_lady, null);
        searchEdit = (EditText) view.findViewById(R.id.edt_search);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (searchListener != null) {
                    searchListener.onEditTxtFocus( hasFocus);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher also fires on programmatic changes. resetUI(true) empties the text,
                // which disables the button and calls onCleanId. showLady writes the womanid into
                // the box, which keeps the button enabled.
                if (TextUtils.isEmpty(s.toString())) {
                    setSearchButtonEnabled(false);
                    notFoundText.setVisibility(View.GONE);
                    if (searchListener != null) {
                        searchListener.onCleanId();
                    }
                } else {
                    setSearchButtonEnabled(true);
                }
            }
        });
        searchButton = (Button) view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request. Trimming turns "  A12 " into "A12",
                // and text made only of spaces enables the button but is sent as an empty id.
                hideSoftInput();
                searchById(searchEdit.getText().toString().trim());
            }
        });
        ladyPhoto = (SimpleDraweeView) view.findViewById(R.id.ivLadyPhoto);
        selectedIcon = (ImageView) view.findViewById(R.id.img_selected);
        nameText = (TextView) view.findViewById(R.id.txt_name);
        ageText = (TextView) view.findViewById(R.id.txt_yrs);
        notFoundText = (TextView) view.findViewById(R.id.txt_not_found);

        return view;
    }

    @Override
    protected void onReUnVisible() {
        super.onReUnVisible();
        clearSearch();
    }

    /**
     * The enabled flag and the text color are always changed together, so the look of the button
     * matches whether it responds.
     */
    private void setSearchButtonEnabled(boolean enabled) {
        if (enabled) {
            searchButton.setEnabled(true);
            searchButton.setTextColor(getResources().getColor(R.color.text_item_33));
        } else {
            searchButton.setEnabled(false);
            searchButton.setTextColor(getResources().getColor(R.color.color_cccccc));
        }
    }

    /**
     * 清除搜索输入和结果
     */
    private void clearSearch() {
        // Passing true also empties the search box, and through the text watcher that disables the
        // button and notifies searchListener.onCleanId.
        resetUI(true);
        // 在回调父Fragment中，清除已保存的Id
        if (listener != null) {
            listener.onLadySelected("", "", "");
        }
    }


    /**
     * 根据ladyId搜索女士
     * @param ladyId
     */
    private void searchById(final String ladyId) {
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String s) {
                        // Only searchType is set on a fresh condition bean. Every other criterion
                        // is passed from the bean as it stands, and the device id from the
                        // callback is included in the query.
                        SearchLadyConditionBean condition = new SearchLadyConditionBean();
                        condition.searchType = RequestJniLady.SearchType.BYID;
                        LadyDetailManager.getInstance().queryLadyList(1,1,
                                condition.searchType,ladyId,condition.isOnline,condition.ageRangeFrom,condition.ageRangeTo,
                                condition.country,condition.orderType,s,0,0,0,0,condition.drink,
                                condition.smoke,condition.education,condition.english,condition.marry,condition.children,condition.interest,
                                new OnQueryLadyListCallback() {
                                    @Override
                                    public void OnQueryLadyList(boolean isSuccess, String errno, String errmsg, Lady[] ladies, int version) {
                                        // Only the first lady in the array is used. A null or
                                        // empty array is forced to isSuccess false whatever the
                                        // service returned, so the subscriber takes its not-found
                                        // branch.
                                        if( ladies != null && ladies.length > 0) {
                                            Lady lady = ladies[0];
                                            HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg,
                                                    lady);
                                            emitter.onNext(httpRespObject);
                                        }else{
                                            HttpRespObject httpRespObject = new HttpRespObject(false, errno, errmsg,
                                                    null);
                                            emitter.onNext(httpRespObject);
                                        }
                                    }
                                });
                    }
                });

            }})
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // On success the found lady is shown and her id, first name and photoURL_B are
                // passed to the parent as the selection.
                if (httpRespObject.isSuccess) {
                    lady = (Lady) httpRespObject.data;
                    showLady(lady);
                    if (listener != null) {
                        listener.onLadySelected(lady.womanid, lady.firstname, lady.photoURL_B);
                    }
                } else {
                    // On failure the parent's selection is cleared first. resetUI(false) keeps the
                    // typed id so the user can correct it. The message is made visible last
                    // because resetUI hides it. A timeout shows the service's errMsg, and any
                    // other failure shows the fixed not-found text.
                    if (listener != null) {
                        listener.onLadySelected("", "", "");
                    }
                    lady = null;
                    resetUI(false);
                    if (httpRespObject.errno.equals("LOCAL_ERROR_CODE_TIMEOUT")){
                        notFoundText.setText(httpRespObject.errMsg);
                    }
                    else {
                        notFoundText.setText(R.string.send_the_same_tab_search_no_found);
                    }
                    notFoundText.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * 重置UI
     * @param emptySearch
     */
    private void resetUI(boolean emptySearch) {
        FrescoLoadUtil.loadRes(ladyPhoto, R.drawable.ic_ladylist_woman_default);
        selectedIcon.setVisibility(View.GONE);
        // emptySearch is true only from clearSearch. After a failed search the typed text stays.
        if( emptySearch ) {
            searchEdit.setText("");
        }
        nameText.setText("");
        ageText.setText("");
        notFoundText.setVisibility(View.GONE);
        Log.i("Marlow", "STSSearchLadyFragment-->resetUI");
    }

    /**
     * 搜索到了明确的，显示UI
     *
     * @param lady
     */
    private void showLady(Lady lady) {
        // The corner radius is 4 dp converted to pixels, and the image width is a quarter of the
        // screen; on a 1080 px wide screen that is 270.
        int radius = DisplayUtil.dip2px(mContext, 4.0F);
        Context context = mContext;
        int width = DisplayUtil.getScreenWidth(context) / 4;
        FrescoLoadUtil.loadUrl(context, ladyPhoto, lady.photoURL_B, width, R.drawable.ic_ladylist_woman_default, radius);
        // Replaces the typed text with the lady's own id, so the box shows the id the selection is
        // based on.
        searchEdit.setText(lady.womanid);
        selectedIcon.setVisibility(View.VISIBLE);
        nameText.setText(lady.firstname);
        ageText.setText(lady.age + " Yrs");
        notFoundText.setVisibility(View.GONE);
        Log.i("Marlow", "setLadyUI:"+ lady.photoURL_B + "," + lady.firstname);
    }

    public void setSearchListener(OnSearchEventListener listener){
        this.searchListener = listener;
    }

}
