/*
 * Hosts the mail list and a drop-down that switches between inbox and outbox. onCreate inflates
 * the content, and onContentInflated binds the title, tariff tips and menu button, then shows the
 * current box. showMenu opens a bubble menu under the button; picking the other box updates
 * menuType, and showSelectedFragment swaps the matching fragment into flMailList, updating the
 * title and the tariff tips. Each fragment is created once and reused on later switches. A detail
 * screen that returns a mailId has that mail marked read in the inbox fragment.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.DisplayUtil;

public class MailListActivity extends BaseActionBarFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MailListActivity.class);
        context.startActivity(intent);
    }

    public enum MenuType {
        Inbox,
        OutBox
    }

    /**
     * Request code that MailInboxFragment passes when opening details, so their results are
     * handled in onActivityResult here.
     */
    public static final int REQUEST_MAIL_DETAIL = 1001;

    private TextView titleView;
    private View tariffContainerView;

    /**
     * Starts as Inbox, so the first showSelectedFragment call shows the inbox and the tariff tips.
     */
    private MenuType menuType = MenuType.Inbox;
    /**
     * Created lazily on first selection and kept, so switching back re-attaches the same instance.
     */
    private MailInboxFragment inboxFragment;
    private MailOutboxFragment outboxFragment;

    private void showMenu(View anchor) {
        View shieldContentView = LayoutInflater.from(this).inflate(R.layout.view_mail_type_menu, null);
        RelativeLayout inGroupView = (RelativeLayout) shieldContentView.findViewById(R.id.rlInbox);
        RelativeLayout outBoxGroupView = (RelativeLayout) shieldContentView.findViewById(R.id.rlOutbox);
        // Only the check mark of the current box stays visible.
        if (menuType == MenuType.Inbox) {
            shieldContentView.findViewById(R.id.ivOutboxSelect).setVisibility(View.GONE);
        } else {
            shieldContentView.findViewById(R.id.ivInboxSelect).setVisibility(View.GONE);
        }
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setLookLength(Util.dpToPx(this, 0));
        bubbleLayout.setLookWidth(Util.dpToPx(this, 0));
        final BubbleDialog shieldDialog = new BubbleDialog(this)
                .addContentView(shieldContentView)
                .setClickedView(anchor)
                .setLayout(DisplayUtil.dip2px(activity, 168), ViewGroup.LayoutParams.WRAP_CONTENT, 0)
                .setPosition(BubbleDialog.Position.BOTTOM)
                .setTransParentBackground()
                .setBubbleLayout(bubbleLayout)
                .setOffsetY(-1 * Util.dpToPx(this, 3))
                .calBar(true);
        shieldDialog.show();
        inGroupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu closes on every tap, but picking the box already shown does not re-run
                // the fragment transaction.
                shieldDialog.dismiss();
                if (menuType != MenuType.Inbox) {
                    menuType = MenuType.Inbox;
                    showSelectedFragment();
                }
            }
        });
        outBoxGroupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shieldDialog.dismiss();
                if (menuType != MenuType.OutBox) {
                    menuType = MenuType.OutBox;
                    showSelectedFragment();
                }
            }
        });
    }

    private void showSelectedFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (menuType == MenuType.Inbox) {
            titleView.setText(R.string.mail_inbox_title);
            if (inboxFragment == null) {
                inboxFragment = new MailInboxFragment();
            }
            // replace removes whichever fragment currently fills flMailList before adding this
            // one.
            ft.replace(R.id.flMailList, inboxFragment);
        } else {
            titleView.setText(R.string.mail_outbox_title);
            if (outboxFragment == null) {
                outboxFragment = new MailOutboxFragment();
            }
            ft.replace(R.id.flMailList, outboxFragment);
        }

        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after state
        // is saved, though that change may then be lost on restore.
        ft.commitAllowingStateLoss();

        // The read-tariff tips are visible only while the inbox is shown.
        if (menuType == MenuType.Inbox) {
            tariffContainerView.setVisibility(View.VISIBLE);
        } else {
            tariffContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is used only when it is RESULT_OK and carries a non-empty "mailId"; otherwise
        // nothing is marked.
        if (requestCode == REQUEST_MAIL_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String mailId = "";
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("mailId")) {
                        mailId = bundle.getString("mailId");
                    }

                    // markMailRead is skipped when the inbox fragment was never created.
                    if (!TextUtils.isEmpty(mailId) && inboxFragment != null) {
                        inboxFragment.markMailRead(mailId);
                    }
                }
            }
        }
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();

        setTitleTextWithColor(getString(R.string.mail_normal_title), R.color.black);

        titleView = findViewById(R.id.tvMailType);
        tariffContainerView = findViewById(R.id.tariffContainer);

        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        // The tips text is set only when config, mailTariff and mailReadBase are all present;
        // otherwise tvTariffTips keeps its layout text.
        if (configItem != null && configItem.mailTariff != null && configItem.mailTariff.mailReadBase != null) {
            String msg = getString(R.string.mail_read_tariff_tips
                    , ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.stampPrice)
                    , ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.creditPrice));
            TextView tipsView = (TextView) findViewById(R.id.tvTariffTips);
            tipsView.setText(msg);
        }

        final LinearLayout menuButton = findViewById(R.id.llMenu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(menuButton);
            }
        });

        // Called last because it writes to titleView and tariffContainerView, which are bound just
        // above.
        showSelectedFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_mail_list);
    }
}
