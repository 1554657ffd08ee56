/*
 * Lists the user's contacts so that one lady can be picked, and reports each pick as id, first
 * name and photo URL to the listener from the base class. initData loads contacts through
 * ContactsManager, wraps each one in an unselected SelectableContact and fills the adapter. If
 * there are no contacts or the load fails, it shows an empty message instead. A row click reports
 * the lady and marks her row through selectLady. onReUnVisible clears the selection and reports
 * empty strings.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.view.View;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.contacts.OnContactUpdateCallback;
import com.quatelin.dating.contacts.OnGetContactListCallBack;

import java.util.ArrayList;
import java.util.List;

public class STSMyContactFragment extends STSSelectLadyBaseFragment {

    private STSMyContactAdapter adapter;
    //联系人数据管理
    private ContactsManager contactManager;
    private OnContactUpdateCallback contactCallback;

    /**
     * The no-argument constructor passes an empty fragment tag.
     */
    public STSMyContactFragment() {
        this("");
    }

    public STSMyContactFragment(String fragmentTag) {
        super(fragmentTag);
    }

    /**
     * Unmarks only the first selected row it finds. That is enough while selectLady leaves one row
     * selected, which holds when womanids are unique.
     */
    private void clearSelection() {
        if (ListUtils.isList(adapter.getList())) {
            for (SelectableContact bean : adapter.getList()) {
                if (bean.selected) {
                    bean.selected = false;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Empty strings are reported even when the list is empty, so the listener always ends up
        // with no lady chosen.
        if (listener != null) {
            listener.onLadySelected("", "", "");
        }
    }

    /**
     * Walks every row: each row whose womanid equals ladyId is selected and reported, and all
     * other rows are unselected. If no row matches, empty strings are reported instead.
     */
    private void selectLady(String ladyId) {
        boolean hasThisLady = false;
        for (SelectableContact bean : adapter.getList()) {
            if (bean.contact.womanid.equals(ladyId)) {
                hasThisLady = true;
                bean.selected = true;

                if (listener != null) {
                    listener.onLadySelected(bean.contact.womanid, bean.contact.firstname, bean.contact.photoURL);
                }
            } else {
                bean.selected = false;
            }
        }
        adapter.notifyDataSetChanged();

        if (!hasThisLady) {
            if (listener != null) {
                listener.onLadySelected("", "", "");
            }
        }
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        this.adapter = new STSMyContactAdapter(mContext);
        this.adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the clicked id in the ladyId field from the base class before the
                // listener and selectLady use it.
                ladyId = adapter.getItemBean(position).contact.womanid;

                if (listener != null) {
                    listener.onLadySelected(ladyId, adapter.getItemBean(position).contact.firstname, adapter.getItemBean(position).contact.photoURL);
                }

                selectLady(ladyId);
            }
        });
        return this.adapter;
    }

    @Override
    protected void initData() {
        super.initData();
        // Empties the adapter first, so running initData again replaces the rows instead of
        // appending to them.
        this.adapter.removeAll();
        this.contactManager = ContactsManager.getInstance();
        this.contactManager.loadContactList(new OnGetContactListCallBack() {
            @Override
            public void onContactListCallback(boolean isSuccess, String errno, String errmsg) {
                if (isSuccess) {
                    // On success the rows are read from the manager, not from the callback, which
                    // carries only status values.
                    List<ContactBean> contactBeanList = contactManager.getContactList();
                    Log.i("Morgan", "contactBeanList:" + contactBeanList.size());
                    List<SelectableContact> contactList = new ArrayList<>();
                    if (ListUtils.isList(contactBeanList)) {
                        for (ContactBean contact : contactBeanList) {
                            SelectableContact selectableContact = new SelectableContact();
                            selectableContact.selected = false;
                            selectableContact.contact = contact;
                            contactList.add(selectableContact);
                        }
                        adapter.addData(contactList);
                    } else {
                        // A successful load with no contacts shows the no-contact text.
                        showEmptyMessage(getString(R.string.send_the_same_no_contact), true);
                    }
                } else {
                    // A timeout shows the returned error message with the flag set to false; any
                    // other error shows the no-contact text with the flag set to true.
                    if (errno.equals("LOCAL_ERROR_CODE_TIMEOUT")) {
                        showEmptyMessage(errmsg, false);
                    } else {
                        showEmptyMessage(getString(R.string.send_the_same_no_contact), true);
                    }
                }
            }
        });
    }

    @Override
    protected void onReUnVisible() {
        Log.i("Morgan", "STSFragment1 onReUnVisible");
        super.onReUnVisible();
        // Clearing here means a hidden page keeps no selected lady, and the listener is told the
        // selection is empty.
        clearSelection();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
