/*
 * Adapts the string response handler's callbacks to two hooks that subclasses implement. A
 * successful body goes straight to onSuccess. A failure status is logged, turned into text by
 * getErrorMessage and passed to onErrorMessage. Both callbacks are final, so subclasses can't
 * bypass this routing.
 */
package com.mintegral.msdk.base.common.event.request;

import com.mintegral.msdk.base.common.net.json.StringResponseHandler;
import com.mintegral.msdk.base.utils.MintegralLog;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class ErrorCallbackRequest extends StringResponseHandler {
	private static String tag = null;

	// The tag is only initialized while the SDK is enabled in SafeDK.
	static {
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/base/common/e/d/b;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			StartTimeStats startTimeStats = StartTimeStats.getInstance();
			startTimeStats.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/e/d/b;-><clinit>()V");
			initStaticFields();
			startTimeStats.stopMeasure("Lcom/mintegral/msdk/base/common/e/d/b;-><clinit>()V");
		}
	}

	static void initStaticFields() {
		tag = ErrorCallbackRequest.class.getSimpleName();
	}

	@Override
	public final void onResponse(String result) {
		onSuccess(result);
	}

	@Override
	public final void onError(int status) {
		// When the static block skipped initialization the tag is still null, so this log line
		// then carries a null tag.
		MintegralLog.d(tag, "errorCode = " + status);
		String errorMessage = getErrorMessage(status);
		onErrorMessage(errorMessage);
	}

	@Override
	public abstract void onSuccess(String result);

	public abstract void onErrorMessage(String message);
}
