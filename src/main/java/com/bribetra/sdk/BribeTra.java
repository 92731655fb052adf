package com.bribetra.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.error.ActivityNullError;
import com.bribetra.sdk.error.AdNetworkShowError;
import com.bribetra.sdk.error.CachingInProgressError;
import com.bribetra.sdk.error.ContextNullError;
import com.bribetra.sdk.error.InvalidInternetError;
import com.bribetra.sdk.error.MessageError;
import com.bribetra.sdk.error.MissingAppKeyError;
import com.bribetra.sdk.error.SdkError;
import com.bribetra.sdk.exception.AdException;
import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.manager.cache.ResourceCache;
import com.bribetra.sdk.manager.consent.ConsentManager;
import com.bribetra.sdk.integration.error.interstitial.InterstitialNotInitializedError;
import com.bribetra.sdk.integration.error.interstitial.ShowCalledTooEarlyError;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.DeferredTask;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.adcolony.AdColonyMediation;
import com.bribetra.sdk.mediation.admob.AdMobProvider;
import com.bribetra.sdk.mediation.amazon.AmazonMediation;
import com.bribetra.sdk.mediation.doubleclick.DoubleClickProvider;
import com.bribetra.sdk.mediation.applovin.AppLovinProvider;
import com.bribetra.sdk.mediation.inmobi.InMobiAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.ironsource.MediationContext;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.mediation.tapjoy.TapjoyNetworkAdapter;
import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.adtype.AdType;
import com.bribetra.sdk.model.config.RemoteConfig;
import com.bribetra.sdk.model.consent.ConsentState;
import com.bribetra.sdk.model.response.AdEntry;
import com.bribetra.sdk.model.response.AdResponse;
import com.bribetra.sdk.request.NextRequest;
import com.bribetra.sdk.rewarded.error.RewardedFetchNotCalledError;
import com.bribetra.sdk.rewarded.error.RewardedShowTooEarlyError;
import com.bribetra.sdk.util.ContextProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BribeTra's public face: the app key, the interstitial (cached from init, and again after each
 * show), the rewarded ad (fetched on demand) and the user's consent. An ad is asked of the
 * server (NextRequest); its answer lists networks, tried in order through their providers until
 * one loads. Listeners are called on the main thread.
 */
public final class BribeTra {

    static final String SDK_VERSION = "2.7.7";

    static String appKey;
    static ConsentState consent;
    /** The providers by lower-case network name, made when the server first names them. */
    static final Map<String, MediationProvider> providers = new LinkedHashMap<>();
    /** The application whose activities' pauses reach the providers. */
    static Application watched;

    private BribeTra() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * The start, at the first load: the SDK counts as initialized (requests may then carry the
     * user's data), and each made provider's onPause runs when an activity of the app pauses.
     */
    static synchronized void start(Activity activity) {
        BribeTraManager.getInstance().setInitialized(true);
        if (activity.getApplication() == watched) {
            return;
        }
        watched = activity.getApplication();
        watched.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity paused) {
                for (MediationProvider p : providers.values()) {
                    if (p != null) {
                        p.onPause(paused);
                    }
                }
            }

            @Override public void onActivityCreated(Activity a, Bundle state) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    /**
     * The provider for a network the server names, or null when the app has none for it; it gets
     * the user's data and consent as it is made.
     */
    static synchronized MediationProvider provider(String name, Context context) {
        String key = name.toLowerCase(java.util.Locale.US);
        if (!providers.containsKey(key)) {
            MediationProvider p = null;
            try {
                if (key.equals("applovin")) {
                    p = new AppLovinProvider();
                } else if (key.equals("ironsource")) {
                    p = new MediationContext();
                } else if (key.equals("inmobi")) {
                    p = new InMobiAdapter();
                } else if (key.equals("amazon")) {
                    p = new AmazonMediation();
                } else if (key.equals("tapjoy")) {
                    p = new TapjoyNetworkAdapter();
                } else if (key.equals("adcolony")) {
                    p = new AdColonyMediation();
                } else if (key.equals("admob")) {
                    p = new AdMobProvider();
                } else if (key.equals("doubleclick")) {
                    p = new DoubleClickProvider();
                }
            } catch (NoClassDefFoundError missingLibrary) {
                p = null;
            }
            if (p != null) {
                if (AdSettings.getCurrent() != null) {
                    p.setListener(AdSettings.getCurrent());
                }
                if (consent != null && p.getConsentAdapter() != null) {
                    p.getConsentAdapter().applyConsent(context, consent);
                }
            }
            providers.put(key, p);
        }
        return providers.get(key);
    }

    /**
     * One full-screen format: asks the server, walks its networks until an adapter loads, keeps
     * the loaded adapter until it is shown and closed.
     */
    abstract static class Slot {
        final AdType type;
        boolean started;
        boolean loading;
        MediationAdapter loaded;

        Slot(AdType type) {
            this.type = type;
        }

        abstract MediationAdapter create(MediationProvider provider, Activity activity);

        abstract void onLoaded();

        abstract void onLoadError(SdkError error);

        boolean isReady() {
            return this.loaded != null && this.loaded.isReady();
        }

        void load(final Activity activity) {
            if (appKey == null || appKey.isEmpty()) {
                fail(new MissingAppKeyError());
                return;
            }
            if (this.loading) {
                report(new CachingInProgressError());
                return;
            }
            this.started = true;
            this.loading = true;
            start(activity);
            if (ContextProvider.getContext() == null) {
                ContextProvider.setContext(activity.getApplicationContext());
            }
            ResourceCache.getInstance();
            NextRequest request = new NextRequest();
            request.adInfo = this.type;
            request.extraParams = new HashMap<>();
            request.configListener = new NextRequest.ConfigListener() {
                @Override
                public void onConfigReceived(RemoteConfig config) {
                    BribeTraManager.getInstance().setConfig(config);
                }
            };
            request.responseListener = new NextRequest.ResponseListener() {
                @Override
                public void onResponse(final AdResponse response) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            next(activity, response, 0);
                        }
                    });
                }
            };
            request.errorListener = new NextRequest.ErrorListener() {
                @Override
                public void onCodeReceived(String code) {
                    failOnMain(new MessageError(code, "The server refused the ad request."));
                }

                @Override
                public void onAccessDenied() {
                    failOnMain(new InvalidInternetError());
                }

                /** Called after each 5xx too; only a request that gave up fails the load. */
                @Override
                public void onFinished(NextRequest request) {
                    if (request.isFinished()) {
                        failOnMain(new MessageError("UNKNOWN_EXCEPTION", "The ad request got no answer from the server."));
                    }
                }
            };
            request.start();
        }

        /** Tries the response's networks from index i on. */
        void next(final Activity activity, final AdResponse response, final int i) {
            if (i >= response.entries.size()) {
                fail(new MessageError("NO_FILL", "No ad to display."));
                return;
            }
            AdEntry entry = response.entries.get(i);
            MediationProvider provider = provider(entry.name, activity);
            final MediationAdapter adapter;
            try {
                if (provider == null) {
                    next(activity, response, i + 1);
                    return;
                }
                if (!provider.isConfigured()) {
                    provider.init(activity, entry.config.data);
                    provider.initialize(activity);
                    DeferredTask task = provider.getDeferredTask();
                    if (task != null) {
                        task.execute();
                    }
                }
                adapter = create(provider, activity);
                if (adapter == null) {
                    next(activity, response, i + 1);
                    return;
                }
                adapter.checkIntegration();
                adapter.setConfig(entry.config.data);
                adapter.setParams(new AdParams());
                adapter.setLoadListener(new AdListener2() {
                    /** Only the first answer of the load counts; later availability changes do not. */
                    boolean answered;

                    @Override
                    public void onAdLoaded() {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        Slot.this.loading = false;
                        Slot.this.loaded = adapter;
                        Slot.this.onLoaded();
                    }

                    @Override
                    public void onAdFailed(AdError2 error) {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        adapter.destroy();
                        next(activity, response, i + 1);
                    }
                });
                adapter.loadAd();
            } catch (AdException e) {
                e.reportDefault();
                next(activity, response, i + 1);
            }
        }

        void failOnMain(final SdkError error) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    fail(error);
                }
            });
        }

        void fail(SdkError error) {
            this.loading = false;
            report(error);
        }

        void report(SdkError error) {
            error.reportDefault();
            onLoadError(error);
        }

        /** Ends a show: the adapter goes, and the next ad is no longer ready. */
        void closed() {
            if (this.loaded != null) {
                this.loaded.destroy();
                this.loaded = null;
            }
        }
    }

    public static final class Interstitial {
        static BribeTraInterstitialEventListener listener;

        static final Slot SLOT = new Slot(AdType.INTERSTITIAL) {
            @Override
            MediationAdapter create(MediationProvider provider, Activity activity) {
                return provider.createInterstitial(activity);
            }

            @Override
            void onLoaded() {
                if (listener != null) {
                    listener.onAdCached();
                }
            }

            @Override
            void onLoadError(SdkError error) {
                if (listener != null) {
                    listener.onError(error.errorCode);
                }
            }
        };

        private Interstitial() {
        }

        /** Starts caching interstitials; another one is cached after each show. */
        public static void init(Activity activity) {
            if (activity == null) {
                SLOT.report(new ActivityNullError("BribeTra.Interstitial.init()"));
                return;
            }
            SLOT.load(activity);
        }

        public static boolean isReady(Activity activity) {
            return SLOT.isReady();
        }

        public static void setEventListener(BribeTraInterstitialEventListener eventListener) {
            listener = eventListener;
        }

        public static void show(final Activity activity) {
            if (activity == null) {
                SLOT.report(new ActivityNullError("BribeTra.Interstitial.show()"));
                return;
            }
            if (!SLOT.started) {
                SLOT.report(new InterstitialNotInitializedError());
                return;
            }
            if (!SLOT.isReady()) {
                SLOT.report(new ShowCalledTooEarlyError());
                return;
            }
            final com.bribetra.sdk.mediation.interstitial.MediationAdapter adapter =
                    (com.bribetra.sdk.mediation.interstitial.MediationAdapter) SLOT.loaded;
            adapter.setActivity(activity);
            adapter.setListener(new AdapterListener() {
                @Override
                public void onAdShown() {
                    if (listener != null) {
                        listener.onAdShown();
                    }
                }

                @Override
                public void onAdClicked(MediationAdapter a) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed(MediationAdapter a) {
                    SLOT.closed();
                    if (listener != null) {
                        listener.onAdHidden();
                    }
                    SLOT.load(activity);
                }

                @Override
                public void onAdShowFailed(MediationAdapter a, AdError2 error) {
                    SLOT.closed();
                    SLOT.report(new AdNetworkShowError(error));
                    SLOT.load(activity);
                }
            });
            try {
                adapter.show();
            } catch (AdException e) {
                SLOT.closed();
                SLOT.report(new AdNetworkShowError(new AdError2(adapter, AdError2.AdEventType.INTERNAL_ERROR, e.getMessage())));
                SLOT.load(activity);
            }
        }
    }

    public static final class Rewarded {
        static BribeTraRewardedEventListener listener;

        static final Slot SLOT = new Slot(AdType.REWARDED) {
            @Override
            MediationAdapter create(MediationProvider provider, Activity activity) {
                return provider.createRewardedAd(activity);
            }

            @Override
            void onLoaded() {
                if (listener != null) {
                    listener.onAdFetched();
                }
            }

            @Override
            void onLoadError(SdkError error) {
                if (listener != null) {
                    listener.onFetchError(error.errorCode);
                }
            }
        };

        private Rewarded() {
        }

        public static void fetch(Activity activity) {
            if (activity == null) {
                SLOT.report(new ActivityNullError("BribeTra.Rewarded.fetch()"));
                return;
            }
            SLOT.load(activity);
        }

        public static boolean isReady(Activity activity) {
            return SLOT.isReady();
        }

        public static void setEventListener(BribeTraRewardedEventListener eventListener) {
            listener = eventListener;
        }

        public static void show(Activity activity) {
            SdkError error = activity == null ? new ActivityNullError("BribeTra.Rewarded.show()")
                    : !SLOT.started ? new RewardedFetchNotCalledError()
                    : !SLOT.isReady() ? new RewardedShowTooEarlyError() : null;
            if (error != null) {
                showError(error);
                return;
            }
            final RewardedAdapter adapter = (RewardedAdapter) SLOT.loaded;
            adapter.setActivity(activity);
            adapter.setListener(new RewardCallback() {
                @Override
                public void onUserRewarded() {
                    if (listener != null) {
                        listener.onAdCompleted();
                    }
                }

                @Override
                public void onAdShown() {
                    if (listener != null) {
                        listener.onAdShown();
                    }
                }

                @Override
                public void onAdClicked(MediationAdapter a) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed(MediationAdapter a) {
                    SLOT.closed();
                    SLOT.started = false;
                    if (listener != null) {
                        listener.onAdHidden();
                    }
                }

                @Override
                public void onAdShowFailed(MediationAdapter a, AdError2 error) {
                    SLOT.closed();
                    showError(new AdNetworkShowError(error));
                }
            });
            try {
                adapter.show();
            } catch (AdException e) {
                SLOT.closed();
                showError(new AdNetworkShowError(new AdError2(adapter, AdError2.AdEventType.INTERNAL_ERROR, e.getMessage())));
            }
        }

        private static void showError(SdkError error) {
            error.reportDefault();
            if (listener != null) {
                listener.onError(error.errorCode);
            }
        }
    }

    /** The user's consent, handed to every network's consent adapter. */
    public static final class UserConsent {
        private UserConsent() {
        }

        public static void setAccepted(Context context) {
            set(context, ConsentState.GRANTED);
        }

        public static void setDeclined(Context context) {
            set(context, ConsentState.DENIED);
        }

        private static synchronized void set(Context context, ConsentState state) {
            if (context == null) {
                new ContextNullError("BribeTra.UserConsent").reportDefault();
                return;
            }
            consent = state;
            ConsentManager.getInstance().setConsent(state, null);
            for (MediationProvider p : providers.values()) {
                if (p != null && p.getConsentAdapter() != null) {
                    p.getConsentAdapter().applyConsent(context, state);
                }
            }
        }
    }
}
