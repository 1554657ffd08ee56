package com.quatelin.dating.quickmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.dating.DatingTestSupport;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadySmartMatchesItem;
import com.quatelin.request.item.QuickMatchLady;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import serverstub.Backend;

/**
 * Quick match: the matches are shown one at a time; the one released to the right becomes a
 * favourite and is listed under "I like", the one released to the left is only skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickMatchActivityTest {

	/** Starts the app managers quick match uses and logs the member in. */
	private static void logIn() {
		// Resets the stub first, so checks such as the favourites count start from a known state
		// in every test.
		Backend.reset();
		// The test runs under a plain Application, so every singleton the screen reaches has to be
		// created here by hand before login.
		Application app = RuntimeEnvironment.getApplication();
		Fresco.initialize(app);
		FileCacheManager.newInstance(app);
		AppFrontBackHelper.newInstance(app);
		// Points the site configuration at the test site before the request layer and login are
		// built on it.
		DatingTestSupport.useTestSite(WebSiteConfigManager.newInstance(app));
		DeviceIdManager.newInstance(app);
		SiteAuthManager.create(app);
		WebSiteManager.initInstance(app);
		RequestOperator.newInstance(app);
		ContactsManager.newInstance(app);
		LadyDetailManager.newInstance(app);
		QuickMatchManager.newInstance(app);
		LoginManager.newInstance(app).login("member@example.com", "secret1", "");
		// Idling the main looper lets the login request's callback run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theMatchReleasedRightIsListedUnderILike() {
		logIn();
		// A one-slot array lets the anonymous callback hand its result out, because a captured
		// local must be effectively final.
		final LadySmartMatchesItem[][] matches = new LadySmartMatchesItem[1][];
		// Fetches the matches separately, up to 20 of them, so the test knows which lady the
		// screen should show first and second.
		RequestOperator.getInstance().GetSmartMatches(20, new OnGetSmartMatchesCallback() {
			@Override
			public void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] items) {
				matches[0] = items;
			}
		});
		// The callback only runs once the main looper is idled, so matches[0] is null until this
		// line.
		shadowOf(Looper.getMainLooper()).idle();
		// At least two matches are needed: one to skip and one to like.
		assertTrue(matches[0].length >= 2);

		QuickMatchActivity activity = Robolectric.buildActivity(QuickMatchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The matches page is taken to be the first fragment the activity's manager holds.
		QuickMatchMatchesFragment matchesFragment = (QuickMatchMatchesFragment) activity.getSupportFragmentManager().getFragments().get(0);
		TextView name = activity.findViewById(R.id.tvMatchName);
		// startsWith is used because the name view may hold more than the first name.
		assertTrue(name.getText().toString().startsWith(matches[0][0].firstname));

		// the first one is skipped, the second one liked
		matchesFragment.OnReleaseLeft();
		matchesFragment.OnMoveOut();
		assertTrue(name.getText().toString().startsWith(matches[0][1].firstname));
		matchesFragment.OnReleaseRight();
		matchesFragment.OnMoveOut();
		// Lets the favourite request reach the stub before its favourites are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The skipped lady must be absent from favourites, which shows that a left release does
		// not like.
		assertFalse(Backend.get().favorites.contains(matches[0][0].womanid));
		assertTrue(Backend.get().favorites.contains(matches[0][1].womanid));

		activity.getViewPager().setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView likes = activity.findViewById(R.id.listViewLike);
		assertEquals(1, likes.getAdapter().getCount());
		// The ListView is never drawn in a window, so it creates no row views until it is measured
		// and laid out; this forces row 0 to exist.
		likes.measure(0, 0);
		likes.layout(0, 0, 1080, 1920);
		TextView likedName = likes.getChildAt(0).findViewById(R.id.textViewTitle);
		assertEquals(matches[0][1].firstname, likedName.getText().toString());
	}

	@Test
	public void matchesAnsweringAfterHeLeftAreNotShown() {
		logIn();

		// he leaves once the matches are asked for, before they answer
		final ActivityController<QuickMatchActivity> controller = Robolectric.buildActivity(QuickMatchActivity.class).create();
		// Passing false limits the callback to fragments of the activity's own manager, not their
		// children.
		controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
				if (f instanceof QuickMatchMatchesFragment) {
					// postAtFrontOfQueue makes the teardown run before any reply already queued,
					// so the matches' answer arrives after the activity is destroyed.
					new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							controller.pause().stop().destroy();
						}
					});
				}
			}
		}, false);
		controller.start().postCreate(null).resume().visible();
		// There is no assertion: the test passes as long as delivering the late answer to the
		// destroyed screen throws nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLikeMadeAfterTheScreenIsRecreatedIsListedUnderILike() {
		logIn();

		// the screen is rotated, then a match is liked and "I like" is opened
		ActivityController<QuickMatchActivity> controller = Robolectric.buildActivity(QuickMatchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys the activity and builds a new one, so the activity and fragment below
		// are fetched again through controller.get().
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		QuickMatchActivity activity = controller.get();
		QuickMatchMatchesFragment matchesFragment = (QuickMatchMatchesFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// Likes whichever match comes first, so the check is on the count of favourites rather
		// than on a particular lady.
		matchesFragment.OnReleaseRight();
		matchesFragment.OnMoveOut();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Backend.get().favorites.size());

		activity.getViewPager().setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView likes = activity.findViewById(R.id.listViewLike);
		assertEquals(1, likes.getAdapter().getCount());
		// The adapter's items are QuickMatchLady objects, and the listed lady's id must equal the
		// one the stub stored as a favourite.
		assertEquals(Backend.get().favorites.get(0), ((QuickMatchLady) likes.getAdapter().getItem(0)).womanid);
	}
}
