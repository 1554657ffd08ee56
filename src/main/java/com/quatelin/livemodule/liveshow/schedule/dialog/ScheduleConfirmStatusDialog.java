/*
 * Shows a centred dialog listing either the confirmed sessions or the pending sessions of one
 * schedule invite type. The static show methods remove any dialog already under the same tag. They
 * then pass the list type, invite type and sessions through the fragment arguments. onCreate reads
 * these back and builds the row list once, and the adapter made in onCreateView displays it. An
 * accept tapped in the list is sent through the invite manager, and its response goes to the
 * listener given to showPendingDialog. The dialog then closes unless the request failed with a
 * no-credit error.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.im.result.ResponseResult;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ScheduleConfirmStatusDialog extends DialogFragment implements ScheduleConfirmStatusAdapter.OnItemClickListener{
    private final static String TAG = "ScheduleConfirmStatusDialog";

    /**
     * 列表类型
     */
    private enum ListType{
        CONFIRM,
        PENDING
    };

    /**
     * Argument keys; the two show methods write them and onCreate reads them.
     */
    private static String keyListType = "KEY_LIST_TYPE";
    private static String keySoooType = "KEY_SOOO_TYPE";
    private static String keyList = "KEY_LIST";

    /**
     * Stays null when the list-type argument is missing; buildItems then adds no rows and the
     * pending title is shown.
     */
    private ListType listType;
    private LSScheduleInviteType inviteType;
    /**
     * Filled once by buildItems in onCreate and handed to the adapter by reference.
     */
    private ArrayList<ScheduleConfirmStatusListItem> items = new ArrayList<>();
    private ScheduleConfirmStatusAdapter adapter;
    private ScheduleInviteManager inviteManager;

    //view
    private ImageView closeImage;
    private TextView titleText;
    private RecyclerView listView;

    /**
     * Set directly by showPendingDialog and never stored in the arguments, so a dialog rebuilt
     * from its arguments has none; onDismiss clears it.
     */
    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener{
        void onAcceptSchedule(boolean isSuccess, int errnO, String errMsg, ScheduleInviteManager.AcceptResult result, LSScheduleSessionItem item);
    }

    /**
     * 生成item
     * 场景1 confirm list 只显示 Confirmed
     * 场景2 pending list 区分发送者
     * @param list
     */
    private void buildItems(ArrayList<LSScheduleSessionItem> list){
        // A null list leaves the rows empty, so not even the note row is shown.
        if(list==null) return;
        if(listType == ListType.CONFIRM){//confirm
            // Only Confirmed sessions are kept, and the note row always ends the confirm list.
            for(LSScheduleSessionItem item : list){
                if(item.status == LSScheduleInviteHandleStatus.Confirmed){
                    ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                    listItem.itemType = ScheduleConfirmStatusListItem.ItemType.CONFIRMED;
                    listItem.sessionItem = item;
                    items.add(listItem);
                }
            }
            ScheduleConfirmStatusListItem item = new ScheduleConfirmStatusListItem();
            item.itemType = ScheduleConfirmStatusListItem.ItemType.NOTE;
            items.add(item);

        }else if(listType == ListType.PENDING){//pending
            ArrayList<ScheduleConfirmStatusListItem> items4Man = new ArrayList<>();
            ArrayList<ScheduleConfirmStatusListItem> items4Lady = new ArrayList<>();
            int sum4Man = 0;
            int sum4Lady = 0;
            // A pending session sent by the man becomes PENDING_4_LADY, shown without an accept
            // button. One sent by the anchor becomes PENDING_4_MAN, which gets the picker and
            // accept button. Sessions of any other status or send flag are dropped.
            for(LSScheduleSessionItem item : list){
                if(item.status == LSScheduleInviteHandleStatus.Pending
                        && item.sendFlag == LSScheduleSendFlagType.Man){
                    ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                    listItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_4_LADY;
                    listItem.sessionItem = item;
                    sum4Lady++;
                    items4Lady.add(listItem);

                }else if(item.status == LSScheduleInviteHandleStatus.Pending
                        && item.sendFlag == LSScheduleSendFlagType.Anchor){
                    ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                    listItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_4_MAN;
                    listItem.sessionItem = item;
                    sum4Man++;
                    items4Man.add(listItem);
                }
            }
            // With only one group present, a sum header with its count leads the list. With both
            // groups, each gets a sort header, man group first; e.g. 2 anchor-sent and 1 man-sent
            // give SORT_4_MAN, 2 rows, SORT_4_LADY, 1 row, NOTE. With no pending sessions at all,
            // no rows are added.
            if(sum4Man>0 && sum4Lady==0){
                ScheduleConfirmStatusListItem sumItem = new ScheduleConfirmStatusListItem();
                sumItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_MAN;
                sumItem.count = sum4Man;
                items.add(sumItem);
                items.addAll(items4Man);
                ScheduleConfirmStatusListItem item = new ScheduleConfirmStatusListItem();
                item.itemType = ScheduleConfirmStatusListItem.ItemType.NOTE;
                items.add(item);

            }else if(sum4Lady>0 && sum4Man==0){
                ScheduleConfirmStatusListItem sumItem = new ScheduleConfirmStatusListItem();
                sumItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_LADY;
                sumItem.count = sum4Lady;
                items.add(sumItem);
                items.addAll(items4Lady);
                ScheduleConfirmStatusListItem item = new ScheduleConfirmStatusListItem();
                item.itemType = ScheduleConfirmStatusListItem.ItemType.NOTE;
                items.add(item);

            }else if(sum4Lady>0 && sum4Man>0){
                ScheduleConfirmStatusListItem sortItem = new ScheduleConfirmStatusListItem();
                sortItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_MAN;
                items.add(sortItem);
                items.addAll(items4Man);
                sortItem = new ScheduleConfirmStatusListItem();
                sortItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_LADY;
                items.add(sortItem);
                items.addAll(items4Lady);

                ScheduleConfirmStatusListItem item = new ScheduleConfirmStatusListItem();
                item.itemType = ScheduleConfirmStatusListItem.ItemType.NOTE;
                items.add(item);
            }

        }
    }

    /**
     * 弹出confirm列表
     * @param manager
     * @param soooType
     * @param list
     */
    public static void showConfirmDialog(FragmentManager manager,
                                         LSScheduleInviteType soooType,
                                         ArrayList<LSScheduleSessionItem> list){
        // Removes any dialog already shown under TAG, so only one instance is open at a time.
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if(fragment!=null){
            transaction.remove(fragment).commit();
        }
        //show
        ScheduleConfirmStatusDialog dialog = new ScheduleConfirmStatusDialog();
        Bundle bundle = new Bundle();
        // Enums go in as ordinals and the list as a Serializable, so onCreate can rebuild
        // everything from the arguments.
        bundle.putInt(keyListType, ListType.CONFIRM.ordinal());
        bundle.putInt(keySoooType, soooType.ordinal());
        bundle.putSerializable(keyList, list);
        dialog.setArguments(bundle);
        dialog.show(manager, TAG);
        // Runs the show transaction now, so the dialog has been added by the time this returns.
        manager.executePendingTransactions();
    }

    /**
     * 弹出pending列表
     * @param manager
     * @param soooType
     * @param list
     * @param listener
     */
    public static void showPendingDialog(FragmentManager manager,
                                         LSScheduleInviteType soooType,
                                         ArrayList<LSScheduleSessionItem> list,
                                         OnItemClickListener listener){
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if(fragment!=null){
            transaction.remove(fragment).commit();
        }
        //show
        ScheduleConfirmStatusDialog dialog = new ScheduleConfirmStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(keyListType, ListType.PENDING.ordinal());
        bundle.putInt(keySoooType, soooType.ordinal());
        bundle.putSerializable(keyList, list);
        dialog.setArguments(bundle);
        dialog.show(manager, TAG);
        // Assigned after show() but before the transaction is run; it is only read when an accept
        // response arrives.
        dialog.itemClickListener = listener;
        manager.executePendingTransactions();
    }



    /**
     * 接受请求
     * @param item
     */
    @Override
    public void onAcceptSchedule(final LSScheduleSessionItem item) {
        // item.duration holds whichever duration the adapter's picker last wrote into this
        // session.
        inviteManager.acceptInvite(item.scheduleId, item.duration, new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                ScheduleInviteManager.AcceptResult result = null;
                // A response without data reports nothing, and the dialog stays open.
                if(responseResult.data!=null){
                    result = (ScheduleInviteManager.AcceptResult)responseResult.data;
                    // The result carries the accepted schedule ID back to the listener.
                    result.text = item.scheduleId;
                    if(itemClickListener!=null){
                        itemClickListener.onAcceptSchedule(responseResult.success,responseResult.errorCode, responseResult.errorMessage, result, item);
                    }
                    //stay open on nocredit errors; a dialog whose screen was recreated is no longer
                    //added and has nothing to close
                    if(isAdded() && (responseResult.success
                            || IntToEnumUtils.intToHttpErrorType(responseResult.errorCode) != HttpLccErrType.HTTP_LCC_ERR_NO_CREDIT
                            && IntToEnumUtils.intToHttpErrorType(responseResult.errorCode) != HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT)){
                        // Because && binds tighter than ||, any success closes the dialog, and a
                        // failure closes it unless it maps to one of the two no-credit types.
                        // Dismissing allowing state loss lets a response that arrives after state
                        // is saved still close it.
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            if(bundle.containsKey(keyListType)){
                // The stored ordinal indexes values(), so it must have been written from this same
                // enum.
                listType = ListType.values()[bundle.getInt(keyListType)];
            }
            if(bundle.containsKey(keySoooType)){
                inviteType = LSScheduleInviteType.values()[bundle.getInt(keySoooType)];
            }
            ArrayList<LSScheduleSessionItem> list = null;
            if(bundle.containsKey(keyList)) {
                list = (ArrayList<LSScheduleSessionItem>) bundle.getSerializable(keyList);
            }
            // Rows are built here, before onCreateView creates the adapter over them.
            buildItems(list);
        }
        //init
        inviteManager = new ScheduleInviteManager(inviteType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,Bundle savedInstanceState) {
        // Drops the title bar and clears the window background, so only the inflated layout is
        // visible.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View contentView = inflater.inflate(R.layout.dialog_schedule_confirm_stauts, container, false);

        closeImage = (ImageView)contentView.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also runs onDismiss, which clears the listener.
                dismiss();
            }
        });

        titleText = (TextView)contentView.findViewById(R.id.tv_title);
        if(listType == ListType.CONFIRM){
            titleText.setText(R.string.schedule_ooo_scs_dialog_confirm);
        }else{
            titleText.setText(R.string.schedule_ooo_scs_dialog_pending);
        }

        listView = (RecyclerView)contentView.findViewById(R.id.rcv_confirmations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        // Converts 10dp item spacing and 15dp side padding to pixels for the spacing decoration.
        int space = DisplayUtil.dip2px(getContext(), 10);
        int leftPadding = DisplayUtil.dip2px(getContext(), 15);
        SpacingDecoration itemDecoration = new SpacingDecoration(leftPadding, space, true);
        listView.addItemDecoration(itemDecoration);

        //adapter
        adapter = new ScheduleConfirmStatusAdapter(getContext(),items);
        // The dialog itself takes the adapter's accept taps and turns them into accept requests.
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        return contentView;
    }

    /**
     * 注销监听
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // With the listener cleared, an accept response that arrives after closing is not
        // reported.
        itemClickListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        if (win != null) {
            // Background and size are set here, once the dialog window exists. Width is 90% of the
            // screen, e.g. 1080 px gives 972 px, and the height wraps the content.
            win.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_full)));
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = (int)(0.9 * DisplayUtil.getScreenWidth(getActivity()));
            win.setAttributes(params);
        }
    }
}
