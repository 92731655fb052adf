package com.mintegral.msdk.mtgnative.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.net.CommonRequest;
import com.mintegral.msdk.base.common.net.RequestParams;
import com.mintegral.msdk.base.common.net.json.TimedJsonRequest;
import com.mintegral.msdk.base.common.task.StatefulTask;
import com.mintegral.msdk.base.common.task.TaskScheduler;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.database.DatabaseHelper;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.MintegralLog;
import com.mintegral.msdk.mtgnative.cache.CampaignCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads a unit's native ads into the campaign cache. preload first reads the unit's data from the
 * database; the ads load once that is done (NativeController$2, $4, $4$1) or, when reading takes
 * longer than the timeout, at the timeout (NativeController$3, $3$1), never both. The flags say
 * which of the two came first. Its pieces stand in their own files, so this class holds no
 * anonymous class of its own.
 */
public final class NativeController {
    Context context;
    DatabaseHelper databaseHelper;
    String unitData;
    /**
     * Per-preload key plus "_ttc" or "_post". preload resets both to false for that key.
     */
    final Map<String, Boolean> flags = new ConcurrentHashMap<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean currentFlag;
    final TaskScheduler taskManager;
    final List<PendingRequest> pendingRequests = new CopyOnWriteArrayList<>();
    private final String unitId;

    public NativeController(Context context, String unitId) {
        this.context = context.getApplicationContext();
        this.unitId = unitId;
        this.taskManager = new TaskScheduler(this.context);
    }

    public void preload(int type, long timeout, boolean flag, String source, UUID uuid) {
        // The uuid text (nothing when the uuid is null), then the unit id, "_" and the flag. For
        // example, unit "123" with no uuid and flag true gives "123_true".
        String key = (uuid == null ? "" : String.valueOf(uuid)) + unitId + "_" + flag;
        // Both flags are reset before any task is submitted, so neither path sees a value left by
        // an earlier preload of the same key.
        flags.put(key + "_ttc", Boolean.FALSE);
        flags.put(key + "_post", Boolean.FALSE);
        StatefulTask read = new NativeController$2(this, unitId, uuid, flag);
        StatefulTask timeoutTask = new NativeController$3(this, unitId, flag, uuid, read, timeout, type, source);
        taskManager.submit(read, new NativeController$4(this, flag, unitId, uuid, timeout, type, source));
        // The timeout task is submitted after timeout ms even if the read has finished. Per the
        // flags, only one of the two paths loads the ads.
        handler.postDelayed(() -> taskManager.submit(timeoutTask), timeout);
    }

    /**
     * Requests adNum ads of the type from the ad server; they go to CampaignCache(type).
     */
    void load(int adNum, long timeout, int type, String source) {
        // pendingRequests is copy-on-write, so other threads may walk it while items are added.
        final PendingRequest item = new PendingRequest(type, source);
        pendingRequests.add(item);
        // The task is set before it is submitted, so the item already holds it when
        // NativeController$9 is called.
        item.task = new AdRequestTask(adNum, type, source);
        taskManager.submit(item.task, new NativeController$9(this, item));
    }

    static final class PendingRequest {
        final int type;
        final String source;
        StatefulTask task;

        PendingRequest(int type, String source) {
            this.type = type;
            this.source = source;
        }
    }

    /**
     * One ad request. The answer is handled in AdsResponse, and cancelling has nothing to undo.
     */
    private final class AdRequestTask extends StatefulTask {
        private final int adNum;
        private final int type;
        private final String source;

        AdRequestTask(int adNum, int type, String source) {
            this.adNum = adNum;
            this.type = type;
            this.source = source;
        }

        @Override
        public void doWork() {
            RequestParams params = new RequestParams().add("app_id", SdkController.getInstance().getAppId())
                    .add("unit_id", unitId).add("ad_num", String.valueOf(adNum)).add("ad_type", String.valueOf(type))
                    .add("source", source);
            CommonRequest.getNow(CommonConst.adUrl(), params, new AdsResponse(type));
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Puts the answer's ads in the cache, and reports how long the request took.
     */
    private final class AdsResponse extends TimedJsonRequest {
        private final int type;

        AdsResponse(int type) {
            this.type = type;
            this.url = CommonConst.adUrl();
        }

        @Override
        public void onResponse(Object result) {
            // The duration is reported first, on both outcomes, so it is kept even if parsing
            // fails.
            reportDuration(System.currentTimeMillis());
            JSONObject data = ((JSONObject) result).optJSONObject("data");
            JSONArray ads = data == null ? null : data.optJSONArray("ads");
            List<CampaignEx> campaigns = new ArrayList<>();
            // A missing "data" or "ads" gives an empty list, which is still put in the cache.
            for (int i = 0; ads != null && i < ads.length(); i++) {
                // A non-object entry comes through as null and is passed to fromJson as is.
                campaigns.add(CampaignEx.fromJson(ads.optJSONObject(i)));
            }
            MintegralLog.info("NativeController", unitId + " loaded " + campaigns.size() + " ads");
            new CampaignCache(type).put(unitId, campaigns);
        }

        @Override
        public void onFailure(int errorCode) {
            reportDuration(System.currentTimeMillis());
            reportError(errorCode);
        }
    }
}
