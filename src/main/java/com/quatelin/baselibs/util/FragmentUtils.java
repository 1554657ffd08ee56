/*
 * Adds fragments tagged with their class name and shows or hides them through a FragmentManager.
 * findFragment looks up that tag, so it finds fragments added through addFragment and returns one
 * per class. Every transaction uses commitAllowingStateLoss, so it can run after state has been
 * saved, but the change may be lost when state is restored.
 */
package com.quatelin.baselibs.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragments are added with their class name as tag.
 */
public class FragmentUtils {

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        addFragment(fragmentManager, fragment, containerId, false);
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean isHide) {
        // A fragment that is already added is skipped, because adding it a second time throws
        // IllegalStateException.
        if (fragmentManager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerId, fragment, fragment.getClass().getName());
        if (isHide) {
            // Adding and hiding in one transaction keeps the fragment from being shown before it
            // is hidden.
            ft.hide(fragment);
        }
        // Commits run later on the main thread, so findFragment called right after this may not
        // find the fragment yet.
        ft.commitAllowingStateLoss();
    }

    public static Fragment findFragment(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass) {
        if (fragmentManager == null || fragmentClass == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(fragmentClass.getName());
    }

    public static void hideShowFragment(Fragment showFragment, Fragment hideFragment) {
        // Showing and hiding the same fragment in one transaction is meaningless, so that case
        // returns early.
        if (showFragment == null || hideFragment == null || showFragment == hideFragment) {
            return;
        }
        FragmentManager fragmentManager = showFragment.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Both fragments are changed through showFragment's manager.
        fragmentManager.beginTransaction().show(showFragment).hide(hideFragment).commitAllowingStateLoss();
    }

    /**
     * shows the fragment and hides every other fragment of its manager
     */
    public static void hideAllShowFragment(Fragment showFragment) {
        if (showFragment == null) {
            return;
        }
        FragmentManager fragmentManager = showFragment.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // getFragments lists the manager's current fragments, so every other one is hidden,
        // including those already hidden.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != showFragment) {
                ft.hide(fragment);
            }
        }
        ft.show(showFragment).commitAllowingStateLoss();
    }

    public static void hideFragments(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hides every fragment the manager currently lists; a fragment added in a transaction that
        // has not run yet is not included.
        for (Fragment fragment : fragmentManager.getFragments()) {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }
}
