/*
 * Fetches the float-view strategy from the server and caches the raw JSON in SharedPreferences
 * under file "mpext", key SPU_FLOAT_STRATEGY. The single instance comes from a holder class; init
 * must be called before getStrategy or requestFloatStrategy, since both use the stored Context.
 * getStrategy parses a new FloatStrategy from the cache on every call, and when no cache exists it
 * starts a fetch and returns null. A fetch overwrites the cache only when the loader returns a
 * non-null result.
 */
package com.jc.view;

import android.content.Context;
import android.text.TextUtils;

import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.jinchanlib.common.net.OnHttpLoaderListener;
import com.jc.view.control.FloatStrategy;
import com.jc.view.core.net.FloatStrategyLoader;

/**
 * 负责浮标策略的请求与缓存
 *
 */

public class FloatContext {
    private static final String TEST_FLOATSTRATEGY_CONTENT = "{\n" +
            "        \"ads\": 1,\n" +
            "        \"excitation\": 1,\n" +
            "        \"excitationpacing\": 60,\n" +
            "        \"groupId\": 16,\n" +
            "        \"show\": 1,\n" +
            "        \"hideshowcount\": 2,\n" +
            "        \"startcount\": 2,\n" +
            "        \"ballon\": 1,\n" +
            "        \"ballonpacing\": 30,\n" +
            "        \"adjg\": 600,\n" +
            "        \"novice\": 1,\n" +
            "        \"novice_url\": \"http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID\"" +
            "    }";

    public Context mContext;

    private FloatContext() {
    }

    public static FloatContext getInstance() {
        return FLOATCONTEXT_HOLDER.INSTANCE;
    }

    /**
     * The instance is created when getInstance first touches this holder, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class FLOATCONTEXT_HOLDER {
        private static final FloatContext INSTANCE = new FloatContext();
    }

    /**
     * Stores the context for later cache reads and writes, then starts a strategy fetch straight
     * away.
     */
    public void init(Context context) {
        mContext = context;
        requestFloatStrategy();
    }

    public FloatStrategy getStrategy() {
        String json = SharedPreferencesUtil.getString(mContext, "mpext", "SPU_FLOAT_STRATEGY", "");
        if (TextUtils.isEmpty(json)) {
            //no cache,such first time launch;
            requestFloatStrategy();
            // Callers must handle null on a first launch; a later call can find the JSON once a
            // fetch has stored it.
            return null;
        }
        return new FloatStrategy(json);
    }

    public void requestFloatStrategy() {
        String appId = SDKContext.getInstance().getAppId();
        String channel = SDKContext.getInstance().getChannal();

        // The request is keyed by the app id and channel that SDKContext holds, so SDKContext must
        // be set up first.
        FloatStrategyLoader floatStrategyLoader = new FloatStrategyLoader(mContext, appId, channel);
        floatStrategyLoader.start(0, new OnHttpLoaderListener() {
            @Override
            public void onLoadStart(int reqCode) {
                CommonLogUtil.d(JCView.LOGGER_TAG, "float onLoadStart");
            }

            @Override
            public void onLoadFinish(int reqCode, Object result) {
                CommonLogUtil.d(JCView.LOGGER_TAG, "float onLoadFinish");
                // A null result leaves any earlier cached strategy in place.
                if (result != null) {
                    String json = result.toString();
                    CommonLogUtil.i(JCView.LOGGER_TAG, "float strategy json---->:" + json);
                    SharedPreferencesUtil.putString(mContext, "mpext", "SPU_FLOAT_STRATEGY", json);
                } else {
                    CommonLogUtil.e("jcExtlog>", "app float f!");
                }
            }

            @Override
            public void onLoadError(int reqCode, String msg, JCError errorCode) {
                // Errors and cancellations are only logged and leave the cache unchanged.
                CommonLogUtil.d("jcExtlog>", "float onLoadError");
            }

            @Override
            public void onLoadCanceled(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "float onLoadCanceled");
            }
        });
    }
}
