/*
 * Brings up by hand each singleton that the favourites screens depend on, logs in through
 * LoginManager and marks two ladies as favourites on the backend. A name typed into the search
 * field is submitted as an IME search action, and the ids listed by the result adapter are
 * compared with the one lady whose name was typed. The Online Only label is checked through the
 * activity it starts and through the search screen finishing.
 */
package com.quatelin.dating.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.dating.DatingTestSupport;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.MartinListView;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Searching my favourites: the typed name goes to the server and only the favourites that match it
 * are listed; the "Online Only" label opens the online favourites instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteSearchActivityTest {

	@Test
	public void onlyTheFavouritesMatchingTheNameAreListed() {
		// Clearing the backend first means only the two favourites added below exist for this
		// member.
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		// The managers are created before any activity runs, because the activity and the login
		// use them as process-wide instances.
		Fresco.initialize(app);
		AppFrontBackHelper.newInstance(app);
		DatingTestSupport.useTestSite(WebSiteConfigManager.newInstance(app));
		DeviceIdManager.newInstance(app);
		SiteAuthManager.create(app);
		WebSiteManager.initInstance(app);
		RequestOperator.newInstance(app);
		ContactsManager.newInstance(app);
		LiveChatManager2.newInstance(app);
		// Picasso allows its singleton to be set only once per process and throws
		// IllegalStateException after that, so a later test in the same JVM ignores the error and
		// keeps the existing instance.
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(app).build());
		} catch (IllegalStateException alreadySet) {
		}
		LoginManager.newInstance(app).login("member@example.com", "secret1", "");
		// The login request completes on the main looper, so idling is needed before the backend's
		// current member exists.
		shadowOf(Looper.getMainLooper()).idle();
		Backend backend = Backend.get();
		Backend.Lady first = backend.ladies.get(0);
		// The loop picks a lady whose name neither contains nor is contained in the first lady's
		// name, ignoring case: Anna and Maria qualify, but Ann and Anna do not. This way a search
		// for the first name can never match her; if no such lady exists, other stays null and the
		// next add throws.
		Backend.Lady other = null;
		for (Backend.Lady lady : backend.ladies) {
			if (!lady.firstName.toLowerCase().contains(first.firstName.toLowerCase())
					&& !first.firstName.toLowerCase().contains(lady.firstName.toLowerCase())) {
				other = lady;
				break;
			}
		}
		backend.favorites.add(first.id);
		backend.favorites.add(other.id);

		FavoriteSearchActivity activity = Robolectric.buildActivity(FavoriteSearchActivity.class).setup().get();
		EditText input = activity.findViewById(R.id.etSearchFilter);
		input.setText(first.firstName);
		// onEditorAction is called directly with IME_ACTION_SEARCH, as the keyboard's search key
		// would, which sends the typed name to the server.
		activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
		shadowOf(Looper.getMainLooper()).idle();
		MartinListView list = activity.findViewById(R.id.lvContainer);
		// Both ladies are favourites, so one listed id shows that the server filtered by name.
		assertEquals(1, listedIds(list).size());
		assertEquals(first.id, listedIds(list).get(0));

		activity.findViewById(R.id.btnOnline).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FavoriteLabelSearchActivity.class.getName(), next.getComponent().getClassName());
		// The search screen finishes as it starts the label search screen, so it does not stay on
		// the back stack.
		assertTrue(activity.isFinishing());
	}

	/**
	 * Adapter items that are not FavoriteLadyItem are skipped, so only lady rows are counted and
	 * their woman ids collected in list order.
	 */
	private static List<String> listedIds(MartinListView list) {
		List<String> ids = new ArrayList<>();
		ListAdapter adapter = list.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof FavoriteLadyItem) {
				ids.add(((FavoriteLadyItem) adapter.getItem(i)).womanid);
			}
		}
		return ids;
	}
}
