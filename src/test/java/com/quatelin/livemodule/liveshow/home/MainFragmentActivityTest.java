package com.quatelin.livemodule.liveshow.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.mail.MailListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import serverstub.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainFragmentActivityTest {

	@Before
	public void setUp() {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		Fresco.initialize(app);
		AppFrontBackHelper.newInstance(app);
		WebSiteConfigManager.newInstance(app);
		LiveShowManager.getInstance(app);
		FullScreenLiveRoomCommonManager.getInstance(app);
	}

	@Test
	public void launchWithTabOpensThatPageAndTheMailButtonOpensTheMailbox() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
		intent.putExtra("tab", MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_FEATURED.ordinal());
		MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = activity.findViewById(R.id.viewPagerContent);
		assertEquals(MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_FEATURED.ordinal(), pager.getCurrentItem());

		activity.findViewById(R.id.btnMail).performClick();
		assertEquals(MailListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
