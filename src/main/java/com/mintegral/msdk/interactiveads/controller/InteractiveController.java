/*
 * Drives one interactive ad unit. init records the unit id and context. load requests unit
 * settings and starts an InteractiveLoader, which reports back through the
 * IInteractiveStatusListener callbacks, and show launches InteractiveShowActivity with the
 * campaign stored by onMaterialLoaded. Loader and activity callbacks are forwarded to the public
 * InteractiveAdsListener, while load failures found here are posted to a main-looper Handler so
 * the listener hears them on the main thread. An optional entrance picture view lives in a
 * caller-supplied container. The static fields (sessionTag, showRequested and the per-unit tag
 * map) are shared by all controllers.
 */
package com.mintegral.msdk.interactiveads.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.storage.local.KeyValueStore;
import com.mintegral.msdk.base.utils.MintegralLog;
import com.mintegral.msdk.base.utils.StringUtils;
import com.mintegral.msdk.interactiveads.activity.InteractiveShowActivity;
import com.mintegral.msdk.interactiveads.common.InteractiveState;
import com.mintegral.msdk.interactiveads.listener.IInteractiveStatusListener;
import com.mintegral.msdk.interactiveads.listener.LoadMoreCallback;
import com.mintegral.msdk.interactiveads.loader.InteractiveLoader;
import com.mintegral.msdk.interactiveads.loader.TaskStore;
import com.mintegral.msdk.interactiveads.out.InteractiveAdsListener;
import com.mintegral.msdk.interactiveads.report.InteractiveReport;
import com.mintegral.msdk.interactiveads.view.MTGEntrancePictureView;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.SettingRequester;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.videocommon.download.VideoDownloadManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.MintegralCameraBridge;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 交互式广告功能的入口，实现IInteractiveStatusListener
 */
public final class InteractiveController implements IInteractiveStatusListener {

    private String logTag = InteractiveController.class.getSimpleName();
    /**
     * Assigned only in init, after the parameter checks pass; while it is null, load posts a
     * "context is null" failure and refreshEntranceView returns early.
     */
    private Context mContext;

    /**
     * container and imageUrl come from initEntrance or the setters; refreshEntranceView does
     * nothing unless both are non-null.
     */
    private ViewGroup container;
    private String imageUrl;

    /**
     * Set by init(); each controller keeps its own.
     */
    public String unitId;
    public static String sessionTag;
    /**
     * Set to true by every show call, including refused ones, and not reset in this class.
     */
    public static boolean showRequested = false;
    /**
     * Every forwarding path checks this for null, so events arriving while it is unset are
     * dropped.
     */
    public InteractiveAdsListener listener;

    private UnitSetting unitSetting;

    /**
     * 存放素材加载完成的Campaign
     */
    private CampaignEx campaign;

    /**
     * Result of the most recent init or initEntrance; load refuses to run while it is false.
     */
    private boolean initialized = false;

    /**
     * Created lazily by refreshEntranceView and then reused; onCampaignsLoaded only refreshes it
     * and does not create it.
     */
    private MTGEntrancePictureView entranceView;

    /**
     * 0 at construction, 1 after onMaterialLoaded, -1 after onShowFail.
     */
    public int showState = 0;

    /**
     * Keyed by unit id. If the static initializer skipped creation, setTagValue does nothing and
     * getTagValue returns 0.
     */
    private static Map<String, Integer> tagValues;

    private Handler handler;

    static {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/c/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/interactiveads/c/a;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/mintegral/msdk/interactiveads/c/a;-><clinit>()V");
        }
    }

    public InteractiveController() {
        try {
            // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
            // sent the message; codes 2, 4, 6 and 7 mean load fail, show fail, click and close,
            // while 0, 1 and 3 are ignored; postLoadFail is the only sender in this class and uses
            // 2.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg == null) {
                        return;
                    }
                    switch (msg.what) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            if (listener != null) {
                                String errorStr = "";
                                // A missing, non-String or empty obj becomes the generic text; for
                                // example, postLoadFail("") reaches the listener as "can't show
                                // because unknow error".
                                if (msg.obj != null && msg.obj instanceof String) {
                                    errorStr = (String) msg.obj;
                                }
                                if (TextUtils.isEmpty(errorStr)) {
                                    errorStr = "can't show because unknow error";
                                }
                                // The failure is reported only when a listener is set, because
                                // this runs inside the listener check.
                                InteractiveReport.reportLoadFail(mContext, errorStr, unitId, null);
                                listener.onInteractiveLoadFail(errorStr);
                                MintegralLog.info(logTag, "handler 数据load失败:" + errorStr);
                            }
                            break;
                        case 3:
                            break;
                        case 4: {
                            if (listener != null) {
                                String errorStr = "";
                                if (msg.obj != null && msg.obj instanceof String) {
                                    errorStr = (String) msg.obj;
                                }
                                if (TextUtils.isEmpty(errorStr)) {
                                    errorStr = "can't show because unknow error";
                                }
                                listener.onInteractiveShowFail(errorStr);
                                MintegralLog.info(logTag, "handler 数据show失败:" + errorStr);
                            }
                        }
                        break;
                        case 6: {
                            if (listener != null) {
                                listener.onInteractiveAdClick();
                            }
                            break;
                        }
                        case 7: {
                            if (listener != null) {
                                listener.onInteractiveClosed();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void initStaticFields() {
        tagValues = new HashMap<>();
    }

    /**
     * 设置互动广告的tag
     */
    public static void setTagValue(String tagId, int tagValue) {
        // An empty tagId is ignored, and a repeated id overwrites its earlier value.
        try {
            if (tagValues == null) {
                return;
            }
            if (StringUtils.isNotEmpty(tagId)) {
                tagValues.put(tagId, tagValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取互动广告的tag
     */
    public static int getTagValue(String unitId) {
        // Returns 0 for an empty id, a missing map, an absent key or a null value, so 0 covers
        // both "unset" and an explicit 0.
        try {
            if (StringUtils.isNotEmpty(unitId)) {
                if (tagValues != null && tagValues.containsKey(unitId)) {
                    Integer tagValue = tagValues.get(unitId);
                    if (tagValue != null) {
                        return tagValue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * @param params  unit_id - Unit ID
     */
    public final boolean init(Context context, Map<String, Object> params) {
        // Reset first, so a failed re-init leaves the controller uninitialised even after an
        // earlier success.
        initialized = false;
        try {
            if (params == null) {
                MintegralLog.error(logTag, "init error params==null");
                return false;
            }
            if (context == null) {
                MintegralLog.error(logTag, "init context ==null");
                return false;
            }
            // The value must be a String; for example, an Integer unit_id fails here. An empty
            // String passes, but it is not stored in KeyValueStore and load later rejects it as
            // "unitid is null".
            if (params.containsKey("unit_id") && params.get("unit_id") instanceof String) {
                unitId = (String) params.get("unit_id");
            } else {
                MintegralLog.error(logTag, "init error,make sure you have unitid");
                return false;
            }
            if (!TextUtils.isEmpty(unitId)) {
                // The KeyValueStore entry is global, so the most recent init by any controller
                // decides which unit id load passes to the settings request.
                KeyValueStore.getInstance().put("interactive_unitid", unitId);
            }
            mContext = context;
            initialized = true;
            VideoDownloadManager.getInstance().prepare();
            // 上报开始init
            InteractiveReport.reportInit(mContext, unitId);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown after the flag was set, such as from prepare or reportInit,
            // flips it back to false.
            initialized = false;
        }
        return initialized;
    }

    public final boolean initEntrance(Context context, Map<String, Object> params,
                                      ViewGroup container, String imageUrl) {
        // container and imageUrl are stored only when both are non-null. An exception while
        // refreshing marks the controller uninitialised, so a later load fails with "init error".
        initialized = init(context, params);
        if (container != null && imageUrl != null) {
            try {
                this.container = container;
                this.imageUrl = imageUrl;
                // 使用默认的素材url刷新UI
                refreshEntranceView();
            } catch (Exception e) {
                e.printStackTrace();
                initialized = false;
            }
        }

        return initialized;
    }

    /**
     * Neither setter redraws anything; call refreshEntranceView afterwards to apply the change.
     */
    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 加载素材
     */
    public final void load() {
        // The three guards run in order (context, unit id, init result). Each reports through the
        // handler, so the listener hears the failure asynchronously on the main thread.
        try {
            if (mContext == null) {
                postLoadFail("context is null");
                MintegralLog.info(logTag, "load context is null");
                return;
            }
            if (TextUtils.isEmpty(unitId)) {
                postLoadFail("unitid is null");
                MintegralLog.info(logTag, "load unitid is null");
                return;
            }
            if (!initialized) {
                postLoadFail("init error");
                MintegralLog.info(logTag, "load init error");
                return;
            }
            try {
                // Each stage has its own try block, so a failing settings request or settings
                // lookup still lets the loader run.
                SettingRequester sessionInfo = new SettingRequester();
                sessionInfo.requestUnitSetting(mContext, SdkController.getInstance().getAppId(),
                        SdkController.getInstance().getAppKey(),
                        KeyValueStore.getInstance().get("interactive_unitid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // 获取和unitid匹配的unitsetting
                SettingManager.getInstance();
                unitSetting = SettingManager.getUnitSetting(SdkController.getInstance().getAppId(), unitId);
                // With no stored setting for this app and unit, a default setting built for the
                // unit id is used.
                if (unitSetting == null) {
                    // 默认unitSetting
                    unitSetting = UnitSetting.getDefaultSetting(unitId);
                    MintegralLog.info(logTag, "获取默认的unitsetting");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // 执行load
                if (adLoader == null || !unitId.equals(adLoader.getUnitId())) {
                    adLoader = new InteractiveLoader(mContext, unitId);
                }
                // Re-registering on every load keeps this controller as the loader's callback
                // target even when the loader was reused.
                adLoader.setStatusListener(this);
                adLoader.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures outside the inner try blocks reach this catch and become a generic
            // load failure.
            postLoadFail("can't show because unknow error");
        }
    }

    public final void refreshEntranceView() {
        if (mContext == null) {
            MintegralLog.info(logTag, "refreshEntranceView error mContext == null");
            return;
        }

        if (container == null) {
            MintegralLog.info(logTag, "refreshEntranceView error container == null");
            return;
        }
        if (imageUrl == null) {
            MintegralLog.info(logTag, "refreshEntranceView error imageUrl == null");
            return;
        }

        // The view is built once. Creating it also makes this controller InteractiveShowActivity's
        // static listener, where the most recently registering controller wins.
        if (entranceView == null && mContext != null) {
            entranceView = new MTGEntrancePictureView(mContext, null);
            InteractiveShowActivity.interactiveStatusListener = this;
        }

        // 刷新UI
        entranceView.setUnitId(unitId);
        // campaign is still null before onMaterialLoaded, so the first refresh uses only the
        // supplied image URL.
        entranceView.refreshUI(mContext, imageUrl, campaign);
        // Every existing child of the container is removed, leaving the entrance view as its only
        // child.
        container.removeAllViews();
        if (entranceView != null) {
            container.addView(entranceView);
        }
    }

    /**
     * 使用controller中保存的campaign进行显示
     */
    public final void show() {
        showRequested = true;
        // While InteractiveState.interactiveShown is true, only a toast appears. Otherwise the
        // activity starts, with the "campaign" extra only once onMaterialLoaded has stored a
        // campaign.
        if (!InteractiveState.interactiveShown) {
            if (campaign != null) {
                Intent intent = new Intent(mContext, InteractiveShowActivity.class);
                putExtra(intent, "campaign", campaign);
                putExtra(intent, "unitId", unitId);
                InteractiveShowActivity.interactiveStatusListener = this;
                startActivity(mContext, intent);
            } else {
                Intent intent = new Intent(mContext, InteractiveShowActivity.class);
                putExtra(intent, "unitId", unitId);
                InteractiveShowActivity.interactiveStatusListener = this;
                startActivity(mContext, intent);
            }
        } else {
            Toast.makeText(mContext, "current page is showing", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Message code 2 matches the load-failure case in the handler built by the constructor.
     */
    private void postLoadFail(String logStr) {
        try {
            if (handler != null) {
                Message msg = Message.obtain();
                msg.obj = logStr;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCampaignsLoaded(List<CampaignEx> campaigns) {
        // Only the first campaign is used. An empty key URL counts as a load failure, and that
        // failure is reported only when a listener is set.
        if (campaigns != null && campaigns.size() > 0) {
            CampaignEx campaign = campaigns.get(0);
            String keyIaUrl = campaign.getKeyIaUrl();
            if (TextUtils.isEmpty(keyIaUrl)) {
                if (listener != null) {
                    String log = "data is null";
                    listener.onInteractiveLoadFail(log);
                    InteractiveReport.reportLoadFail(mContext, log, unitId, campaign);
                }
            } else {
                // 如果存在container，就刷新
                if (container != null) {
                    String iamgeUrl = campaign.getKeyIaIcon();
                    if (mContext == null) {
                        MintegralLog.info(logTag, "refreshEntranceView error mContext == null");
                    } else {
                        if (iamgeUrl == null) {
                            MintegralLog.info(logTag, "refreshEntranceView error imageUrl == null");
                        } else {
                            this.imageUrl = iamgeUrl;
                            MTGEntrancePictureView mTGEntrancePictureView = entranceView;
                            if (mTGEntrancePictureView != null) {
                                mTGEntrancePictureView.setUnitId(unitId);
                                mTGEntrancePictureView.refreshUI(mContext, iamgeUrl, campaign);
                            } else {
                                MintegralLog.info(logTag, "refreshEntranceView failed entrancePictureView == null");
                            }
                        }
                    }
                    // The status report happens only when a container is present, whether or not
                    // the refresh above succeeded.
                    InteractiveReport.reportStatus(mContext, campaign, 1, unitId);
                }
                if (listener != null) {
                    listener.onInteractivelLoadSuccess(campaign.getKeyIaRst());
                }

            }
        } else {
            if (listener != null) {
                String log = "data is null";
                listener.onInteractiveLoadFail(log);
                InteractiveReport.reportLoadFail(mContext, log, unitId, null);
            }
        }
    }

    @Override
    public final void onMaterialLoaded(CampaignEx campaign) {
        if (listener != null) {
            listener.onInterActiveMaterialLoadSuccess();
        }
        // This stored campaign is the one show passes to InteractiveShowActivity, and showState 1
        // marks it as ready.
        this.campaign = campaign;
        showState = 1;
    }

    @Override
    public final void onShowSuccess() {
        if (listener != null) {
            listener.onInteractiveShowSuccess();
        }
    }

    @Override
    public final void onShowFail(String message) {
        showState = -1;
        if (listener != null) {
            listener.onInteractiveShowFail(message);
        }
    }

    @Override
    public final void onLoadFail(String message) {
        if (listener != null) {
            listener.onInteractiveLoadFail(message);
        }
    }

    @Override
    public final void onLoadMore(JSONArray taskIds, LoadMoreCallback callback) {
        // The task ids and the load-more flag go into the TaskStore singleton, and this unit's tag
        // is reset to 0. A missing loader is created, but unlike load, an existing one is kept
        // whatever its unit id.
        TaskStore.getInstance(mContext).taskIds = taskIds;
        TaskStore.getInstance(mContext).setLoadMoreEnabled(true);
        tagValues.put(unitId, 0);
        if (adLoader == null) {
            adLoader = new InteractiveLoader(mContext, unitId);
        }
        adLoader.setStatusListener(this);
        adLoader.load("loadmore", callback);
    }

    /**
     * Shared by load and onLoadMore; it stays null until one of them creates it.
     */
    public InteractiveLoader adLoader;

    @Override
    public final void onZipCampaignTag(int tag) {
        MintegralLog.debug(InteractiveController.class.getSimpleName(), InteractiveController.class.getSimpleName() +
                " ZIP campaignTag.equals" + tag);
    }

    @Override
    public final void onClosed() {
        if (listener != null) {
            listener.onInteractiveClosed();
        }
    }

    @Override
    public final void onAdClick() {
        if (listener != null) {
            listener.onInteractiveAdClick();
        }
    }

    @Override
    public final void onPlayingComplete(boolean isComplete) {
        if (listener != null) {
            listener.onInteractivePlayingComplete(isComplete);
        }
    }

    /**
     * A null intent is ignored. Otherwise the intent goes to BrandSafetyUtils.detectAdClick first
     * and then to MintegralCameraBridge to start the activity.
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.mintegral.msdk");
        MintegralCameraBridge.activityStartActivity(context, intent);
    }

    /**
     * For a null intent, this returns the object from DexBridge.generateEmptyObject instead of
     * null; otherwise Intent.putExtra returns the same intent, which show does not use.
     */
    public static Intent putExtra(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    /**
     * Used by show for the campaign extra: a CampaignEx argument resolves to this overload, so
     * CampaignEx is Serializable.
     */
    public static Intent putExtra(Intent intent, String name, Serializable value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/io/Serializable;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }
}
