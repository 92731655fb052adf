package com.obsadex.report;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.common.a_2;
import com.mintegral.msdk.base.common.d.c.a;
import com.mintegral.msdk.base.common.d.c.b;
import com.mintegral.msdk.base.common.d.c_2;
import com.mintegral.msdk.base.common.net.l;
import com.mintegral.msdk.base.utils.g;

/**
 *  上报
 */
public final class ReportTool {

	static String TAG = "AlphabReportTool";


	/**
	 * 下载包上报
	 */
	public static  void reportDlApk(Context context, ReportParams rparams){
		// Every failure, including one from rparams.toString(), is logged under TAG and swallowed,
		// so callers never see an exception.
		try {
			String  reportJson = rparams.toString();
			g.a(TAG, "reportDLAPK===" + reportJson);
			// Nothing is sent without a context or when the params' string form is empty.
			if (context != null && !TextUtils.isEmpty(reportJson)) {
				try {
					a logTool = new a(
							context);
					logTool.c();
					l params = c_2.a(reportJson, context);
					logTool.b(a_2.f, params, new b() {

						@Override
						public final void a(String msg) {
							g.d(TAG, msg);
						}

						@Override
						public final void b(String msg) {
							g.d(TAG, msg);
						}

					});
				} catch (Throwable e) {
					g.c(TAG, e.getMessage(), e);
				}
			}
		}catch (Throwable e){
			g.c(TAG, e.getMessage(), e);
		}
	}




}
