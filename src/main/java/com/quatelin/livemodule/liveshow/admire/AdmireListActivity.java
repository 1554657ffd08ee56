/*
 * Hosts AdmireListFragment in an action-bar screen: onCreate inflates the container layout, and
 * onContentInflated sets the title and places the fragment in flAdmirer.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class AdmireListActivity extends BaseActionBarFragmentActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, AdmireListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        setTitleTextWithColor(getString(R.string.mail_greeting_list_title), R.color.black);
        AdmireListFragment fragment = new AdmireListFragment();
        // replace rather than add keeps a single list fragment in the container if this runs
        // again.
        getSupportFragmentManager().beginTransaction().replace(R.id.flAdmirer, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_admire_list);
    }
}
