/*
 * Offers a lazily built singleton and a static read of all stored report records through the
 * report DAO tied to the app's database helper. Callers get null, not an empty list, when the
 * context is null or the DAO counts no rows, so they must null-check the result.
 */
package com.mintegral.msdk.base.common.event.cache;

import android.content.Context;

import com.mintegral.msdk.base.database.DatabaseHelper;
import com.mintegral.msdk.base.database.ReportDataDao;
import com.mintegral.msdk.base.entity.ReportData;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public class EventCache {
	private static EventCache instance = null;
	public static String tag = null;

	// The static fields are only initialized while the SDK is enabled in SafeDK.
	static {
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/base/common/e/c/a;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			StartTimeStats startTimeStats = StartTimeStats.getInstance();
			startTimeStats.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/e/c/a;-><clinit>()V");
			initStaticFields();
			startTimeStats.stopMeasure("Lcom/mintegral/msdk/base/common/e/c/a;-><clinit>()V");
		}
	}

	static void initStaticFields() {
		tag = EventCache.class.getSimpleName();
		instance = null;
	}

	private EventCache() {
	}

	public static EventCache getInstance() {
		if (instance == null) {
			synchronized (EventCache.class) {
				// The second check inside the lock keeps two threads that both passed the outer
				// check from each creating an instance.
				if (instance == null) {
					instance = new EventCache();
				}
			}
		}
		return instance;
	}

	public static List<ReportData> queryRecords(Context context) {
		if (context == null) {
			return null;
		}
		if(ReportDataDao.getInstance(DatabaseHelper.getInstance(context)).getCount()>0){
            return ReportDataDao.getInstance(DatabaseHelper.getInstance(context)).queryAll();
        }
		return null;
	}
}
