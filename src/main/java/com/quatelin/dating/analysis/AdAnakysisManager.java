package com.quatelin.dating.analysis;

import android.app.Application;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.GoogleReferrerItem;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.dating.QpidApplication;

/**
 * 广告分析: keeps the install's AnalysisItem (referrer and report state), creating it from the
 * Google install referrer on the first start
 */
public class AdAnakysisManager {

	private static AdAnakysisManager gManager;

	private AnalysisItem analysisItem;

	public static synchronized void init(Application application) {
		if (gManager == null) {
			gManager = new AdAnakysisManager(application);
		}
	}

	public static synchronized AdAnakysisManager getInstance() {
		return gManager;
	}

	private AdAnakysisManager(Application application) {
		LocalCorePreferenceManager manager = new LocalCorePreferenceManager(application);
		Object cached = manager.getObject(InstallAnalysisReporter.preferenceKey);
		if (cached instanceof AnalysisItem) {
			analysisItem = (AnalysisItem) cached;
		} else {
			// The install is reported from the next start on, once this item exists
			analysisItem = new AnalysisItem();
			GoogleReferrerItem referrerItem = manager.getGoogleReferrer();
			if (referrerItem != null && !TextUtils.isEmpty(referrerItem.utm_reference)) {
				analysisItem.utm_referrer = referrerItem.utm_reference;
			}
			new InstallAnalysisReporter(application).saveItem(analysisItem);
		}
		QpidApplication.setAnalysisItem(analysisItem);
	}

	public AnalysisItem getAnalysisItem() {
		return analysisItem;
	}
}
