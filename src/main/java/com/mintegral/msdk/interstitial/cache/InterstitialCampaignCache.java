/*
 * Keeps interstitial campaigns in the SDK's campaign database through one shared instance wrapping
 * a CampaignDao, keyed by ad unit id. getInstance builds that instance lazily, and its constructor
 * gets the DAO from the SdkController context. Callers then read, save, delete or re-time
 * campaigns through it. Every operation ignores empty unit ids and catches its own exceptions,
 * printing them instead of passing them on.
 */
package com.mintegral.msdk.interstitial.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.database.CampaignDao;
import com.mintegral.msdk.base.database.DatabaseHelper;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.MintegralLog;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class InterstitialCampaignCache {
    /**
     * Null when the constructor found no context or failed, in which case saveCampaign and
     * updateCampaignTime do nothing.
     */
    private CampaignDao store;
    private static InterstitialCampaignCache instance = null;
    /**
     * Set only by initStatics, so it stays null when the static block finds the SDK disabled.
     */
    private static String logTag = null;

    // Static fields are only initialized when SafeDK reports the SDK as enabled.
    static {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interstitial/b/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/interstitial/b/a;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/mintegral/msdk/interstitial/b/a;-><clinit>()V");
        }
    }

    static void initStatics() {
        logTag = InterstitialCampaignCache.class.getName();
        instance = null;
    }


    private InterstitialCampaignCache() {
        try {
            Context context = SdkController.getInstance().getContext();
            if (context != null) {
                store = CampaignDao.getInstance(DatabaseHelper.getInstance(context));
            }else{
                MintegralLog.d(logTag, "InterstitialCamapignCache get Context is null");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public static InterstitialCampaignCache getInstance() {
        // The second check inside the lock means only the first thread to get there constructs the
        // instance; if creation throws, the error is printed and null may be returned.
        if (instance == null) {
            try {
                synchronized (InterstitialCampaignCache.class) {
                    if (instance == null) {
                        instance = new InterstitialCampaignCache();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return instance;
    }

    public final List<CampaignEx> getCampaigns(String unitId) {
        // Returns null, not an empty list, when unitId is empty, the query returns null, or any
        // step throws; otherwise returns a new list holding the query results.
        List<CampaignEx> campaignList = null;
        try {
            if(!TextUtils.isEmpty(unitId)) {
                List<CampaignEx> datas = store.getCampaigns(unitId, 1, 0, 1);
                if (datas != null) {
                    campaignList = new ArrayList<CampaignEx>();
                    for (CampaignEx campaign : datas) {
                        campaignList.add(campaign);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaignList;
    }

    public final void deleteCampaign(CampaignEx campaign, String unitID) {
        try {
            if((campaign != null) && !TextUtils.isEmpty(unitID)){
                store.deleteCampaign(campaign.getId(),unitID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteCampaigns(List<CampaignEx> campaigns, String unitID) {
        // A null or empty list or an empty unit id does nothing; each entry goes through
        // deleteCampaign, which skips null entries and catches its own errors, so one failing
        // delete does not stop the rest.
        if((campaigns != null) && campaigns.size() > 0 && !TextUtils.isEmpty(unitID)){
            for (CampaignEx campaign : campaigns) {
                deleteCampaign(campaign, unitID);
            }
        }

    }

    public final void saveCampaign(CampaignEx campaign, String unitID) {

        try {
            if(store != null && (campaign != null) && !TextUtils.isEmpty(unitID)){
                store.saveCampaign(campaign, unitID, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public final synchronized void updateCampaignTime(long campaignTime, String unitID){
        try {
            // A time of zero is ignored, as are an empty unit id and a missing store; the method
            // is synchronized, so concurrent updates run one at a time.
            if (store != null && (campaignTime != 0) && !TextUtils.isEmpty(unitID)){
                store.updateCampaignTime(campaignTime, unitID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MintegralLog.d(logTag, e.getMessage());
        }
    }

}
