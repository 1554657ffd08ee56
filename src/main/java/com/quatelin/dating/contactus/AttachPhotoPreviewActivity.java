/*
 * Shows a full-screen, black-backed pager of photo strings passed in the launching intent, with a
 * "n / total" counter and a cancel button that closes the screen. start builds the intent, and
 * onCreate reads the list and start index, building the views only when the list passes
 * ListUtils.isList. The adapter keeps each fragment it creates under its position through weak
 * references. The activity looks up live page fragments there to tell them they were selected, to
 * reset the neighbours of a newly selected page, or to pause the current one.
 */
package com.quatelin.dating.contactus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.NormalPhotoFragment;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.LadyDetail;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @desc Photo preview activity, support ViewPager
 *
 */
public class AttachPhotoPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{
    public static final String EXTRA_PHOTO_LIST = "photoList";
    public static final String EXTRA_PHOTO_INDEX = "photoIndex";

    
    /**
     * Stays true until a selected callback reaches an existing fragment; onPageScrolled keeps
     * retrying while it is true, since the page fragment may not exist yet when the first scroll
     * callback arrives.
     */
    private boolean firstSelection = true;
    

    private PhotoPagerAdapter pagerAdapter;
    private TextView photoCounter;
    private ViewPagerFixed viewPager;
    private ArrayList<String> photos;
    private int startIndex = 0;
    
    /**
     * Returns true only when the fragment at position is cached, still referenced and a
     * BaseFragment; false means nothing was delivered, so the caller can try again later.
     */
    private boolean notifyFragmentSelected(int position){
    	boolean res = false;
    	BaseFragment fragment = getBaseFragment(position);
		if(fragment!=null){
			fragment.onFragmentSelected(position);
			res = true;
		}
    	return res;
    }
    
    /**
     * Reads only the weak cache and never creates a fragment, so positions not yet built or
     * already collected give null.
     */
    private BaseFragment getBaseFragment(int position){
    	BaseFragment baseFragment = null;
    	if(pagerAdapter!=null 
    			&& pagerAdapter.getCount()>0
    			&& pagerAdapter.getFragment(position)!=null){

    		Fragment fragment = pagerAdapter.getFragment(position);
    		if(fragment!=null && fragment instanceof BaseFragment){
    			baseFragment = (BaseFragment)fragment;
    		}
    	}
    	return baseFragment;
    }
    
    /**
     * Adds locked photos to listed ones: 3 entries in photoList and photoLockNum 2 give 5, and a
     * null detail gives 0.
     */
    private int getPhotoCount(LadyDetail ladyDetail){
    	int photoNum = 0;
    	if(ladyDetail!=null){
    		if(ladyDetail.photoList!=null){
    			photoNum = ladyDetail.photoList.size();
    		}
    		photoNum += ladyDetail.photoLockNum;
    	}
    	return photoNum;
    }
    
    private class PhotoPagerAdapter extends FragmentPagerAdapter {

		private List<String> photos;
		/**
		 * Weak references let fragments dropped by the FragmentManager be garbage-collected; such
		 * entries then yield null, and getItem rebuilds them.
		 */
		private HashMap<Integer, WeakReference<Fragment> > fragmentCache;
		
        public PhotoPagerAdapter(FragmentActivity context, List<String> photos) {
            super(context.getSupportFragmentManager());
            this.photos = photos;
            fragmentCache = new HashMap<Integer, WeakReference<Fragment> >();
        }

        @Override
        public int getCount() {
            return photos.size();
        }
        
        public Fragment getFragment(int position){
        	// The containsKey check avoids calling get() on a missing entry, which would throw a
        	// NullPointerException.
        	return fragmentCache.containsKey(position)?fragmentCache.get(position).get():null;
        }

        @Override
        public Fragment getItem(int position) {
        	Fragment fragment = null;
        	// Reuses the cached fragment while it is alive; otherwise it creates one for that
        	// photo and overwrites the stale entry.
        	if(fragmentCache.containsKey(position)){
        		fragment = fragmentCache.get(position).get();
        	}
        	if(fragment==null){
        		fragment = NormalPhotoFragment.newInstance(photos.get(position));
        		fragmentCache.put(position, new WeakReference<Fragment>(fragment));
        	}
            return fragment;
        }
        
    }

    
    /**
     * startIndex is passed on unchecked; initViews applies it only when it is below the photo
     * count.
     */
    public static void start(Context context, ArrayList<String> photoList, int startIndex){
    	Intent intent = new Intent(context, AttachPhotoPreviewActivity.class);

    	intent.putStringArrayListExtra(EXTRA_PHOTO_LIST, photoList);
    	intent.putExtra(EXTRA_PHOTO_INDEX, startIndex);
        context.startActivity(intent);
    }

    /**
     * Turns the zero-based position into a one-based label: position 2 of 5 photos shows "3 / 5".
     */
    private void updatePageCounter(int position) {
        int count = photos.size();
        position += 1;
        if (photoCounter != null) {
            String text = position + " / " + count;
            photoCounter.setText(text);
        }
    }

    private void initViews(){
		final ImageButton btnCancel = (ImageButton) this.findViewById(R.id.buttonCancel);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
		
		photoCounter = (TextView) findViewById(R.id.tvPhotoCount);
		// Shows "1 / n" before the pager exists; onPageSelected keeps the counter current
		// afterwards.
		updatePageCounter(0);
		
		pagerAdapter = new PhotoPagerAdapter(this, photos);

		//viewPager
		viewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		// A limit of 1 keeps one page on each side alive, which are the pages onPageSelected
		// resets.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		// An index at or past the end leaves the pager on the first page.
		if(startIndex < pagerAdapter.getCount()){
			viewPager.setCurrentItem(startIndex);
		}
    }

    @Override
    public void initViews2() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_attach_photo_preview);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.containsKey(EXTRA_PHOTO_LIST)){
                photos = extras.getStringArrayList(EXTRA_PHOTO_LIST);
            }
            if(extras.containsKey(EXTRA_PHOTO_INDEX)){
                startIndex = extras.getInt(EXTRA_PHOTO_INDEX);
            }
        }
        // Without a usable list it returns before initViews, so pagerAdapter and viewPager stay
        // null and the other callbacks' null checks skip their work.
        if(!ListUtils.isList(photos)){
            return;
        }

        initViews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        if (firstSelection) {
            if(notifyFragmentSelected(position)){
            	firstSelection = false;
            }
            
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter != null) {
            // Resets the pages on either side of the new one; position - 1 can be -1 and position
            // + 1 can be past the end, and both then miss the cache and give null.
            Fragment fragment = pagerAdapter.getFragment(position - 1);
            if (fragment != null && fragment instanceof NormalPhotoFragment) {
                NormalPhotoFragment playableImageFragment = (NormalPhotoFragment) fragment;
                playableImageFragment.reset();
            }
            fragment = pagerAdapter.getFragment(position + 1);
            if (fragment != null && fragment instanceof NormalPhotoFragment) {
                NormalPhotoFragment playableImageFragment = (NormalPhotoFragment) fragment;
                playableImageFragment.reset();
            }
        }

        // Once a fragment accepts the selection, onPageScrolled stops sending selection callbacks.
        if(notifyFragmentSelected(position)){
        	firstSelection = false;
        }
        // Update the counter on every selection, whether or not a fragment was found.
        updatePageCounter(position);
    }

    @Override
	protected void onPause() {
		super.onPause();
		//通知当前Fragment执行 onFragmentPause方法
		if(viewPager!=null){
			// Only the page in view gets onFragmentPause; its fragment comes from the weak cache
			// and may be absent.
			int currentIndex = viewPager.getCurrentItem();
			if(currentIndex>=0){
				BaseFragment fragment = getBaseFragment(currentIndex);
				if(fragment!=null){
					fragment.onFragmentPause(currentIndex);
				}
			}
		}
	}

}
