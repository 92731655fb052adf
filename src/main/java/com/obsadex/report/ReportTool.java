/*
 * Sends a download-package report. It turns ReportParams into a JSON string with toString, and if
 * the context is non-null and the string non-empty, it POSTs the string through
 * RequestParams.forReport to CommonConst.reportUrl(). Success and error responses are only logged.
 * Any Throwable, including one from a null rparams, is caught and logged, so the method never
 * throws and returns no result.
 */
package com.obsadex.report;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.event.request.ErrorCallbackRequest;
import com.mintegral.msdk.base.common.event.request.ReportRequest;
import com.mintegral.msdk.base.common.net.RequestParams;
import com.mintegral.msdk.base.utils.MintegralLog;

/**
 *  上报
 */
public final class ReportTool {

	static String TAG = "AlphabReportTool";


	/**
	 * 下载包上报
	 */
	public static  void reportDlApk(Context context, ReportParams rparams){
		try {
			String  reportJson = rparams.toString();
			MintegralLog.a(TAG, "reportDLAPK===" + reportJson);
			if (context != null && !TextUtils.isEmpty(reportJson)) {
				try {
					ReportRequest logTool = new ReportRequest(
							context);
					logTool.usePost();
					RequestParams params = RequestParams.forReport(reportJson, context);
					logTool.send(CommonConst.reportUrl(), params, new ErrorCallbackRequest() {

						@Override
						public final void onSuccess(String msg) {
							MintegralLog.d(TAG, msg);
						}

						@Override
						public final void onErrorMessage(String msg) {
							MintegralLog.d(TAG, msg);
						}

					});
				} catch (Throwable e) {
					MintegralLog.c(TAG, e.getMessage(), e);
				}
			}
		}catch (Throwable e){
			MintegralLog.c(TAG, e.getMessage(), e);
		}
	}




}
