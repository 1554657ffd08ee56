/*
 * Shows the contact list from ContactsManager, with a search box that filters it as the user types
 * or presses the search key. The fragment registers for contact updates in onAttach and
 * unregisters in onDetach. Each update re-applies the current search text instead of showing the
 * raw list. initData sets up the adapter, shows the manager's current list and then asks the
 * manager to load the list again. When the fragment becomes the visible page the search is
 * cleared, and when it leaves, the keyboard is hidden.
 */
package com.quatelin.dating.contactsorinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.contacts.OnContactUpdateCallback;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.view.ButtonRaisedQN;

import java.util.List;

/**
 * 联系人列表
 * */
public class ContactsListFragment extends BaseFragment implements OnContactUpdateCallback, TextView.OnEditorActionListener, TextWatcher {

    private static final int CONTACTS_LIST_TYPE = 1;

    private ContactsManager contactsManager;
    private ContactsListAdapter adapter;

    private ListView listView;
    private View emptyView;
    private EditText searchInput;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        contactsManager = ContactsManager.getInstance();
        // Paired with the removal in onDetach, so the manager stops calling this fragment once it
        // is detached.
        contactsManager.addContactUpdateCallback(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_list, null);
        listView = view.findViewById(R.id.lvContactList);
        emptyView = view.findViewById(R.id.includeEmpty);
        searchInput = view.findViewById(R.id.etSearch);
        searchInput.setHint(R.string.contact_search_filter_hint_new);
        // The cursor stays hidden until the first touch. Returning false from onTouch lets the
        // EditText still handle that touch and take focus.
        searchInput.setCursorVisible(false);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    searchInput.setCursorVisible(true);
                }
                return false;
            }
        });

        ButtonRaisedQN searchButton = view.findViewById(R.id.btnSearch);
        searchButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the lady-search refresh broadcast before opening the home screen.
                BroadcastManager.sendBroadcast(mContext, new Intent("qn.ACTION_REFRESH_SEARCH_LADY"));
                HomeActivity.launch(mContext);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        adapter = new ContactsListAdapter((Activity) mContext);
        // The comparator comes from ContactBean and is handed to the adapter before any list is
        // shown.
        adapter.setComparator(ContactBean.getComparator());
        adapter.setClickListener(new ContactsListAdapter.CantactsItemClickListener() {
            @Override
            public void onClickCall(ContactBean bean) {

            }

            @Override
            public void onClickCamshare(ContactBean bean) {
                // Only camshare and chat taps are tracked, each with the same label 11008. Call
                // and mail taps do nothing extra here.
                AnalyticsManager.getInstance().sendEvent("camshare_entrance_tracking",
                        "11008");
            }

            @Override
            public void onClickChat(ContactBean bean) {
                AnalyticsManager.getInstance().sendEvent("livechat_entrance_tracking",
                        "11008");
            }

            @Override
            public void onClickEMF(ContactBean bean) {

            }
        });
        listView.setAdapter(adapter);
        // The manager's current list is shown at once, and then loadContactList(null) asks the
        // manager for a fresh load.
        showContacts(contactsManager.getContactList());
        contactsManager.loadContactList(null);
    }

    @Override
    public void onContactUpdate(List<ContactBean> contactBeans) {
        // Skipped once the fragment has no activity. The passed list is ignored: the current
        // search text is trimmed and re-applied on the UI thread, so an active filter survives the
        // update.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Editable editable = searchInput.getText();
                    String filter = editable.toString().trim();
                    filterContacts(filter);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        contactsManager.removeContactUpdateCallback(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed, and it returns true. The text is trimmed first,
        // so a box holding ann with surrounding spaces searches for ann. Other actions return
        // false so they get the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Editable editable = searchInput.getText();
            String filter = editable.toString().trim();
            filterContacts(filter);
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each keystroke with the untrimmed text, so a box holding only spaces is passed
        // to searchContacts instead of showing the full list.
        String filter = s.toString();
        filterContacts(filter);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void filterContacts(String filter) {
        // An empty filter shows the manager's full list, and any other text shows the result of
        // searchContacts.
        if (!TextUtils.isEmpty(filter)) {
            List<ContactBean> filterList = contactsManager.searchContacts(filter);
            showContacts(filterList);
        } else {
            showContacts(contactsManager.getContactList());
        }
    }

    private void showContacts(List<ContactBean> list) {
        // The empty view is hidden once a list has at least one entry. The list then replaces the
        // adapter's contents.
        if(list.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
        adapter.replaceList(list);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Null until onCreateView has run, because the pager can call this method before the
            // view exists.
            if (searchInput != null) {
                // Clearing the text also fires onTextChanged, which filters with an empty string.
                // The explicit call below then shows the full list again.
                searchInput.setText("");
                searchInput.setCursorVisible(false);
                filterContacts("");
            }
        } else {
            // Hides the keyboard when the user pages away from this tab.
            hideSoftInput();
        }
    }
}
