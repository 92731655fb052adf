package com.torvanix.rewardvideo.api;

import android.app.Activity;

import com.jc.jinchanlib.common.task.TaskManager;
import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixAdInfo;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.common.SdkContext;
import com.torvanix.core.model.TrackingInfo;
import com.torvanix.rewardvideo.loader.RewardVideoLoader;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A rewarded video unit: load() walks the unit's sources in order through RewardVideoLoader
 * until one loads; show() plays it once. Listener calls come on the main thread.
 */
public class TorvaNixRewardVideoAd {
    private final Activity activity;
    private final String unitId;
    /**
     * Keyed by network firm id. A second addSetting for the same id replaces the first, and a
     * source with no entry gets null.
     */
    private final Map<Integer, TorvaNixMediationSetting> settings = new HashMap<>();
    private TorvaNixRewardVideoListener listener;
    private String userId;
    private String userData;
    /**
     * The one loaded ad. show() clears it, so each load plays at most once.
     */
    private CustomRewardVideoAdapter loadedAdapter;
    /**
     * Blocks a second load() while a walk through the sources is running; every end of the walk
     * clears it.
     */
    private boolean loading;
    private AdError lastError;

    public TorvaNixRewardVideoAd(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setUserData(String userId, String userData) {
        this.userId = userId;
        this.userData = userData;
    }

    public void addSetting(int networkFirmId, TorvaNixMediationSetting setting) {
        settings.put(networkFirmId, setting);
    }

    public void setAdListener(TorvaNixRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return loadedAdapter != null && loadedAdapter.isAdReady();
    }

    public void load() {
        // An ad that is already ready is reported as loaded at once on the caller's thread, with
        // no new request. The listener must be set first.
        if (isAdReady()) {
            listener.onRewardedVideoAdLoaded();
            return;
        }
        // A call during a running load is swallowed; the caller hears only that walk's result.
        if (loading) {
            return;
        }
        loading = true;
        // Cleared so a failed walk reports its own last error, not one left from an earlier load.
        lastError = null;
        // The config is fetched on the task thread; the walk itself then starts on the main
        // thread.
        TaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdUnitConfig config = AdUnitConfig.load(unitId);
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // One request id per load, shared by every source tried in it.
                            loadSource(config, UUID.randomUUID().toString(), 0);
                        }
                    });
                } catch (final Exception e) {
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            // getMessage may be null, which String.valueOf turns into "null".
                            // Clearing loading lets load() be called again.
                            listener.onRewardedVideoAdFailed(ErrorCode.getErrorCode(ErrorCode.serverError, "", String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        });
    }

    private void loadSource(final AdUnitConfig config, final String requestId, final int index) {
        // Past the last spec the walk ends. It reports the last source's error, or noAdapterError
        // when no source set one, as with an empty spec list.
        if (index >= config.adapterSpecs.size()) {
            loading = false;
            listener.onRewardedVideoAdFailed(lastError != null ? lastError : ErrorCode.getErrorCode(ErrorCode.noAdapterError, "", ""));
            return;
        }
        AdUnitConfig.AdapterSpec spec = config.adapterSpecs.get(index);
        CustomRewardVideoAdapter adapter = RewardVideoLoader.resolveAdapter(spec);
        if (adapter == null) {
            // An unresolvable spec counts as a failed source, and the walk moves to the next.
            lastError = ErrorCode.getErrorCode(ErrorCode.adapterError, "", spec.adapterClassName);
            loadSource(config, requestId, index + 1);
            return;
        }
        // Source and user data are set before loadAd, so the adapter has them while it loads.
        adapter.setSource(spec, new TrackingInfo(requestId, unitId, config, spec, false));
        adapter.setUserData(userId, userData);
        // settings.get gives null for a firm id without a setting.
        RewardVideoLoader.loadAd(activity, adapter, AdUnitConfig.parseServiceExtras(spec), settings.get(spec.networkFirmId), new CustomRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(final CustomRewardVideoAdapter loaded) {
                // Posted so that loading, loadedAdapter and the listener are touched on the main
                // thread, whatever thread the adapter calls from.
                SdkContext.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadedAdapter = loaded;
                        listener.onRewardedVideoAdLoaded();
                    }
                });
            }

            @Override
            public void onRewardedVideoAdFailed(CustomRewardVideoAdapter failed, final AdError adError) {
                SdkContext.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        lastError = adError;
                        // The next source starts only after this one failed, so sources never load
                        // in parallel.
                        loadSource(config, requestId, index + 1);
                    }
                });
            }
        });
    }

    /**
     * Plays the loaded video once; does nothing when none is ready.
     */
    public void show() {
        if (!isAdReady()) {
            return;
        }
        // Taken and cleared before showing, so a second show() or isAdReady() sees no ad until the
        // next load.
        final CustomRewardVideoAdapter adapter = loadedAdapter;
        loadedAdapter = null;
        // Built once from the adapter and shared by every event of this showing.
        final TorvaNixAdInfo info = TorvaNixAdInfo.fromAdapter(adapter);
        // Set before adapter.show, so events raised while showing starts are not lost.
        adapter.setRewardedVideoEventListener(new CustomRewardedVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart(CustomRewardVideoAdapter a) {
                listener.onRewardedVideoAdPlayStart(info);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(CustomRewardVideoAdapter a) {
                listener.onRewardedVideoAdPlayEnd(info);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(CustomRewardVideoAdapter a, AdError errorCode) {
                listener.onRewardedVideoAdPlayFailed(errorCode, info);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(CustomRewardVideoAdapter a) {
                listener.onRewardedVideoAdPlayClicked(info);
            }

            @Override
            public void onRewardedVideoAdClosed(CustomRewardVideoAdapter a) {
                listener.onRewardedVideoAdClosed(info);
            }

            @Override
            public void onReward(CustomRewardVideoAdapter a) {
                listener.onReward(info);
            }
        });
        adapter.show(activity);
    }
}
