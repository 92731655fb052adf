/*
 * Wraps one report record. The constructor stamps it with the current network type, that type's
 * name and an enabled flag. The setters and the start and finish markers then edit it in memory,
 * and save writes it through the report DAO. Most methods skip their work when the record is null.
 */
package com.mintegral.msdk.base.common.event.report;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.database.DatabaseHelper;
import com.mintegral.msdk.base.database.ReportDataDao;
import com.mintegral.msdk.base.entity.ReportData;
import com.mintegral.msdk.base.utils.NetworkUtils;
import com.mintegral.msdk.base.utils.RuntimeUtils;

public final class EventReporter {
	private Context context;
	private ReportData entity;
	private DatabaseHelper storage = null;

	public EventReporter(ReportData entity) {
		this.entity = entity;
		// The context comes from the SDK controller singleton, so that controller must already
		// hold a context for the network details to be recorded.
		this.context = com.mintegral.msdk.base.controller.SdkController.getInstance().getContext();
		storage = DatabaseHelper.getInstance(this.context);
		if (this.entity != null && this.context != null) {
			int networkType = NetworkUtils.getNetworkType(this.context);
			this.entity.setNetworkType(networkType);
			this.entity.setNetworkTypeName(NetworkUtils.getNetworkTypeName(this.context, networkType));
			// The enabled state is coded as 1 when the runtime check passes and 2 otherwise.
			if(RuntimeUtils.isEnabled()) {
				entity.setEnabledState(1);
			}else {
				entity.setEnabledState(2);
			}
		}
	}

	public final void setContent(String data) {
		// Null or empty strings are ignored, leaving any earlier content in place.
		if (!TextUtils.isEmpty(data)) {
			this.entity.setContent(data);
		}
	}

	public final void start() {
		if (this.entity != null) {
			this.entity.markStart();
		}
	}

	public final void finish() {
		if (this.entity != null) {
			this.entity.markFinish();
		}
	}

	public final void setStatus(int newStatus) {
		if (this.entity != null) {
			this.entity.setStatus(newStatus);
		}
	}

	public final void save() {
		if (this.entity != null) {
			ReportDataDao r = ReportDataDao.getInstance(this.storage);
		    r.insert(this.entity);
		}
	}

	public final void setUrl(String url) {
		if (this.entity != null) {
			this.entity.setUrl(url);
		}
	}
}
