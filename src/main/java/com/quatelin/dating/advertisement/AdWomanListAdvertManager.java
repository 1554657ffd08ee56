/*
 * Decides where adverts go in a list and fetches them. The list is cut into blocks of 100
 * positions, each with three windows, A, B and C, at fixed offsets. requestAd maps a visible range
 * to a free window, picks a random position in it, and starts an async request chained through
 * WomanListAdvertSubscriber, the device id lookup and WomanListAdvertCallback. Results return on
 * the main thread to OnAdCallBackListener. Callers report displayed positions through
 * addShownPosition, which keeps a window from being filled twice in the same block.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdWomanListAdvert;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 女士列表广告管理器
 */
public class AdWomanListAdvertManager {
	static final String TAG = AdWomanListAdvertManager.class.getName();
	private Context context;

	private OnAdCallBackListener onAdCallBackListener;

	/**
	 * Window bounds are shifted by blockId*100, so block 1 has A at 112–124, B at 148–160 and C at
	 * 184–196.
	 */
	private final int positionStride = 100; // 每段位置的跨度

	private final int noRange = -1;
	private final int rangeIdA = 1;
	private final int rangeIdB = 2;
	private final int rangeIdC = 3;
	/**
	 *  广告位根据请求范围分为：A、B、C
	 *  A position 12 -- 24
	 *  B position 48 -- 60
	 *  C position 84 -- 96
	 */
	private final int[][] rangeTable = {
			{12, 24, rangeIdA},
			{48, 60, rangeIdB},
			{84, 96, rangeIdC},
	};

	/**
	 * Positions reported through addShownPosition. Any entry inside a window marks that window as
	 * used for its block. Cleared by release.
	 */
	private List<Integer> shownPositions = new ArrayList<Integer>();

	/**
	 * Holds the subscription of the latest request only; each new request overwrites it.
	 */
	private Disposable disposable;

	public AdWomanListAdvertManager(Context context) {
		this.context = context;
	}

	// 该段内对应广告位范围是否已显示过广告
	private boolean isPositionUsed(RequestJniAdvert.AdvertSpaceType advertSpaceType, int blockId) {
		// Window bounds for the given space type in the given block, both inclusive. Any other
		// type leaves min and max at 0, so only a shown position 0 would count.
		int min = 0, max = 0;
		switch (advertSpaceType) {
			case SpaceA: {
				min = rangeTable[0][0] + blockId * positionStride;
				max = rangeTable[0][1] + blockId * positionStride;
				break;
			}
			case SpaceB: {
				min = rangeTable[1][0] + blockId * positionStride;
				max = rangeTable[1][1] + blockId * positionStride;
				break;
			}
			case SpaceC: {
				min = rangeTable[2][0] + blockId * positionStride;
				max = rangeTable[2][1] + blockId * positionStride;
				break;
			}
			default:{
			}
		}

		for( Integer blockPosition: shownPositions ){
			if( blockPosition >= min && blockPosition <= max ){
				return true;
			}
		}
		return false;
	}


	private static boolean overlaps(int start, int end, int start2, int end2) {
		// Inclusive interval test: [10,19] and [12,24] overlap because 10<=24 and 19>=12.
		return start <= end2 && end >= start2;
	}

	private int getRangeNum( int start, int end ){
		int rangeNum = -1;
		// The block comes from the end only, so a range that crosses a block boundary is tested
		// against its end's block. For example, [95,105] checks 112–124, 148–160 and 184–196 and
		// finds no match.
		int endPositionBlockId = end/positionStride;
		for( int i=0; i<rangeTable.length; ++i ){
			int rangeStart = rangeTable[i][0] + endPositionBlockId * positionStride;
			int rangeEnd = rangeTable[i][1] + endPositionBlockId * positionStride;
			if( overlaps( start, end, rangeStart, rangeEnd ) ){
				rangeNum = i;
				break;
			}
		}
		// 检查这个范围内是否已有广告
		if( rangeNum != -1 && !isPositionUsed( toSpaceType( rangeTable[rangeNum][2] ),  endPositionBlockId ) ){
			return rangeTable[rangeNum][2];
		}
		return -1;
	}


	//随机取位置
	private int pickRandomPosition(int rangeId, int endPosition) {//产生范围内的随机值
		// A position below 1 yields 0 without choosing a window.
		if( endPosition < 1 ){
			return 0;
		}
		int min = 0, max = 0, rangeNum = -1;
		for( int i = 0; i < rangeTable.length; ++ i ){
			if( rangeId == rangeTable[i][2] ){
				rangeNum = i;
				break;
			}
		}
		if( rangeNum != -1 ){
			int endPositionBlockId = endPosition/positionStride;
			min = rangeTable[rangeNum][0] + endPositionBlockId * positionStride;
			max = rangeTable[rangeNum][1] + endPositionBlockId * positionStride;
			Random r = new Random();
			// The upper bound is capped at endPosition, so the pick never goes past the visible
			// range. Example: range 1, endPosition 19 gives min 12 and upper 19; nextInt(19) gives
			// 0–18, modulo 8 gives 0–7, and plus 12 gives 12–19.
			return r.nextInt( Math.min(max, endPosition) ) % (Math.min(max, endPosition) - min + 1) + min;
		}

		return noRange;
	}


	/**
	 * The value emitted by WomanListAdvertCallback: the reply data plus the space type and
	 * position of the request.
	 */
	class RangeAdResult{
		public boolean success;
		public AdWomanListAdvert advert;
		public RequestJniAdvert.AdvertSpaceType spaceType;
		public int position;
	}

	// 执行请求，回调新取到的广告
	private void requestAdvert(AdWomanListRangAdvertItem adWomanListRangAdvertItem, int position ) {
		Log.i(TAG, "doRequestLadyListAdvert adWomanListRangAdvertItem.advertSpaceType: " + adWomanListRangAdvertItem.advertSpaceType.name() + " position: " + position);
		Observable<RangeAdResult> observable = Observable.create( new WomanListAdvertSubscriber(this, adWomanListRangAdvertItem, position) );
		Observer<RangeAdResult> observer = new Observer<RangeAdResult>() {

			@Override
			public void onSubscribe(Disposable disposable) {
				// Kept so that release can dispose the subscription.
				AdWomanListAdvertManager.this.disposable = disposable;
			}

			@Override
			public void onNext(RangeAdResult httpRsqObj) {

				if (onAdCallBackListener != null) {
					Log.i(TAG, "observer mOnAdCallBackListener.httpRsqObj.isSuccess: " + httpRsqObj.success);
					// The window is checked again when the reply arrives, since addShownPosition
					// may have filled it while the request was pending; in that case the listener
					// is not called. The block comes from the picked position, for example 112/100
					// = 1.
					if( !isPositionUsed(adWomanListRangAdvertItem.advertSpaceType, httpRsqObj.position / positionStride) ) {
						if (httpRsqObj.success && httpRsqObj.advert != null && !TextUtils.isEmpty(httpRsqObj.advert.id)) {
							// The new item carries only the advert and space type; the persisted
							// counts are not copied into it.
							AdWomanListRangAdvertItem item = new AdWomanListRangAdvertItem();
							item.adWomanListAdvert = httpRsqObj.advert;
							item.advertSpaceType = httpRsqObj.spaceType;
							Log.i(TAG, "observer mOnAdCallBackListener onNewRangeAd advert.id: " + httpRsqObj.advert.id + " position: " + httpRsqObj.position );

							onAdCallBackListener.onNewRangeAd(httpRsqObj.success, item, httpRsqObj.position);

						} else {
							// A failed reply, or an advert without an id, is reported as (false,
							// null, -1).
							onAdCallBackListener.onNewRangeAd(false, null, noRange);
						}
					}
				}
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		};
		observable.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}

	public boolean  requestAd( int startPosition,  int endPostionExl) {
		boolean isAdLoading = false;
		// Both arguments are shifted down by one. For example, requestAd(11, 20) tests positions
		// 10 to 19, which overlap window A in block 0, giving range id 1.
		int p = getRangeNum(startPosition - 1 , endPostionExl - 1 );
		Log.i(TAG, "getAd start: " + startPosition + " endPostion: " + endPostionExl + " rangeNum: " + p);
		if( p != noRange ){
			RequestJniAdvert.AdvertSpaceType spaceType = toSpaceType(p);
			// The stored item for this space is reused, so its advert id and counts go with the
			// request; without one, a blank item of that space type is sent.
			AdWomanListRangAdvertItem adWomanListRangAdvertItem = AdFlowerGiftAdvertManager.getWomanListRangAdvertItem(context, spaceType);
			if (adWomanListRangAdvertItem == null){
				adWomanListRangAdvertItem = new AdWomanListRangAdvertItem();
				adWomanListRangAdvertItem.advertSpaceType = spaceType;
			}

			// Becomes true as soon as the request starts; the advert itself arrives later through
			// the listener.
			isAdLoading = true;
			requestAdvert(adWomanListRangAdvertItem, pickRandomPosition(p, endPostionExl - 1));
		}

		return isAdLoading;
	}
	
	private RequestJniAdvert.AdvertSpaceType toSpaceType(int p) {
		if( p == rangeIdA )
			return RequestJniAdvert.AdvertSpaceType.SpaceA;
		if( p == rangeIdB )
			return RequestJniAdvert.AdvertSpaceType.SpaceB;
		if( p == rangeIdC )
			return RequestJniAdvert.AdvertSpaceType.SpaceC;
		return RequestJniAdvert.AdvertSpaceType.Unknow;
	}

	public void release(){
		// Clearing the shown positions makes every window available again.
		shownPositions.clear();
		if (null != disposable){
			disposable.dispose();
		}
	}
	
	public void addShownPosition(int position) {
		// Duplicates are ignored, so reporting the same position repeatedly has no further effect.
		if( !shownPositions.contains(position) ){
			shownPositions.add(position);
		}
	}

	public void setOnAdCallBackListener( OnAdCallBackListener onAdCallBackListener ){
		this.onAdCallBackListener = onAdCallBackListener;
	}

	public interface OnAdCallBackListener{
		/**
		 * userFulPosition is the picked list position on success and -1 otherwise.
		 */
		public void onNewRangeAd(boolean isSuccess, AdWomanListRangAdvertItem adWomanListRangAdvertItem,int userFulPosition) ;
	}

}
