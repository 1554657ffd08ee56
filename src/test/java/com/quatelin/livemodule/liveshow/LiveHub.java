package com.quatelin.livemodule.liveshow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.personal.mypackage.AssetsFragment;

/** The live hub as a member reaches it: logged in from the launcher, then Home's "live" button. */
public class LiveHub {

	public static Activity open() {
		return open("member@example.com", "secret1");
	}

	public static Activity open(String account, String password) {
		Activity home = LauncherFlow.logInToHome(account, password);
		home.findViewById(R.id.common_button_to_live).performClick();
		LauncherFlow.idle(2);
		Activity siteChange = LauncherFlow.openNext(null);
		return LauncherFlow.openNext(siteChange);
	}

	/** Turns the hub to its package tab, taps the entry with that id and returns the screen it started. */
	public static Activity openFromPackageTab(Activity hub, int entryId) {
		((ViewPager) hub.findViewById(R.id.viewPagerContent)).setCurrentItem(2);
		LauncherFlow.idle(1);
		fragmentView(hub, AssetsFragment.class).findViewById(entryId).performClick();
		return LauncherFlow.openNext(hub);
	}

	/** The view of the hub's (or a screen's) first fragment of the class. */
	public static View fragmentView(Activity activity, Class<? extends Fragment> type) {
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		return null;
	}

	/** The list in the view tree whose adapter is of the class, or null. */
	public static RecyclerView list(View view, Class<?> adapterType) {
		if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
			return (RecyclerView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapterType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
