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
import com.mintegral.msdk.base.database.UnitDao;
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
 * database; the ads load once that is done (ReadUnitDataTask, ReadFinishedListener,
 * LoadAfterReadRunnable) or, when reading takes longer than the timeout, at the timeout
 * (ReadTimeoutTask, LoadAtTimeoutRunnable), never both. The flags say which of the two came first.
 * Its pieces are the named nested classes below, so this class holds no anonymous class of its
 * own.
 */
public final class NativeController {
    Context context;
    DatabaseHelper databaseHelper;
    String unitData;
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
        String key = (uuid == null ? "" : String.valueOf(uuid)) + unitId + "_" + flag;
        flags.put(key + "_ttc", Boolean.FALSE);
        flags.put(key + "_post", Boolean.FALSE);
        StatefulTask read = new ReadUnitDataTask(this, unitId, uuid, flag);
        StatefulTask timeoutTask = new ReadTimeoutTask(this, unitId, flag, uuid, read, timeout, type, source);
        taskManager.submit(read, new ReadFinishedListener(this, flag, unitId, uuid, timeout, type, source));
        handler.postDelayed(() -> taskManager.submit(timeoutTask), timeout);
    }

    /**
     * Requests adNum ads of the type from the ad server; they go to CampaignCache(type).
     */
    void load(int adNum, long timeout, int type, String source) {
        final PendingRequest item = new PendingRequest(type, source);
        pendingRequests.add(item);
        item.task = new AdRequestTask(adNum, type, source);
        taskManager.submit(item.task, new RemoveFinishedRequestListener(this, item));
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
            reportDuration(System.currentTimeMillis());
            JSONObject data = ((JSONObject) result).optJSONObject("data");
            JSONArray ads = data == null ? null : data.optJSONArray("ads");
            List<CampaignEx> campaigns = new ArrayList<>();
            for (int i = 0; ads != null && i < ads.length(); i++) {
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

    /**
     * Loads the unit's data from the database, then marks a waiting "_ttc" flag true. Only an
     * existing key is set; none is created.
     */
    static final class ReadUnitDataTask extends StatefulTask {
        final NativeController controller;
        final String tag;
        final UUID uuid;
        final boolean flag;

        ReadUnitDataTask(NativeController controller, String tag, UUID uuid, boolean flag) {
            super();
            this.controller = controller;
            this.tag = tag;
            this.uuid = uuid;
            this.flag = flag;
        }

        public final void doWork() {
            if (this.controller.databaseHelper == null)
                this.controller.databaseHelper = DatabaseHelper.getInstance(this.controller.context);
            UnitDao unitDao = UnitDao.getInstance(this.controller.databaseHelper);
            unitDao.prepare();
            this.controller.unitData = unitDao.query(this.tag);
            if ((this.controller.flags == null) || (this.controller.flags.isEmpty()))
                return;
            // With no uuid the key is tag_flag_ttc, for example "123_true_ttc". With a uuid, the uuid
            // string goes in front.
            if ((this.uuid == null) && (this.controller.flags.containsKey(this.tag + "_" + this.flag + "_ttc")))
            {
                this.controller.flags.put(this.tag + "_" + this.flag + "_ttc", Boolean.TRUE);
                return;
            }
            if ((this.uuid != null) && (this.controller.flags.containsKey(String.valueOf(this.uuid) + this.tag + "_" + this.flag + "_ttc")))
                this.controller.flags.put(String.valueOf(this.uuid) + this.tag + "_" + this.flag + "_ttc", Boolean.TRUE);
        }

        public final void onCancel() {
        }
    }

    /**
     * Reads and removes the "_ttc" flag for both key forms, and a uuid-keyed value wins over the
     * plain one. The load is posted only when no true flag was found, so it is skipped once
     * ReadUnitDataTask has marked it.
     */
    static final class ReadTimeoutTask extends StatefulTask {
        final NativeController controller;
        final String tag;
        final boolean flag;
        final UUID uuid;
        final StatefulTask readTask;
        final long timeout;
        final int type;
        final String source;

        ReadTimeoutTask(NativeController controller, String tag, boolean flag, UUID uuid, StatefulTask readTask, long timeout, int type, String source) {
            super();
            this.controller = controller;
            this.tag = tag;
            this.flag = flag;
            this.uuid = uuid;
            this.readTask = readTask;
            this.timeout = timeout;
            this.type = type;
            this.source = source;
        }

        public final void doWork() {
            boolean readDone = false;
            if ((this.controller.flags != null) && (!this.controller.flags.isEmpty()))
            {
                if (this.controller.flags.containsKey(this.tag + "_" + this.flag + "_ttc"))
                {
                    readDone = this.controller.flags.get(this.tag + "_" + this.flag + "_ttc");
                    this.controller.flags.remove(this.tag + "_" + this.flag + "_ttc");
                }
                // A null uuid gives the prefix "null", so the key becomes "null" followed by tag_flag_ttc.
                if (this.controller.flags.containsKey(String.valueOf(this.uuid) + this.tag + "_" + this.flag + "_ttc"))
                {
                    readDone = this.controller.flags.get(String.valueOf(this.uuid) + this.tag + "_" + this.flag + "_ttc");
                    this.controller.flags.remove(String.valueOf(this.uuid) + this.tag + "_" + this.flag + "_ttc");
                }
            }
            if (!readDone)
                this.controller.handler.post(new LoadAtTimeoutRunnable(this));
        }

        public final void onCancel() {
        }
    }

    static final class LoadAtTimeoutRunnable implements Runnable {
        final ReadTimeoutTask timeoutTask;

        LoadAtTimeoutRunnable(ReadTimeoutTask timeoutTask) {
            this.timeoutTask = timeoutTask;
        }

        @Override
        public final void run() {
            // A waiting "_post" flag is set true so that LoadAfterReadRunnable skips its own load.
            // Absent keys are not created.
            if ((this.timeoutTask.controller.flags != null) && (!this.timeoutTask.controller.flags.isEmpty()))
            {
                if (this.timeoutTask.controller.flags.containsKey(this.timeoutTask.tag + "_" + this.timeoutTask.flag + "_post"))
                    this.timeoutTask.controller.flags.put(this.timeoutTask.tag + "_" + this.timeoutTask.flag + "_post", Boolean.TRUE);
                if (this.timeoutTask.controller.flags.containsKey(String.valueOf(this.timeoutTask.uuid) + this.timeoutTask.tag + "_" + this.timeoutTask.flag + "_post"))
                    this.timeoutTask.controller.flags.put(String.valueOf(this.timeoutTask.uuid) + this.timeoutTask.tag + "_" + this.timeoutTask.flag + "_post", Boolean.TRUE);
            }
            // currentFlag follows flag in both directions here.
            if (this.timeoutTask.flag)
                this.timeoutTask.controller.currentFlag = true;
            else
                this.timeoutTask.controller.currentFlag = false;
            // The read task runs before load(1, ...) is called.
            if (this.timeoutTask.controller.taskManager != null)
                this.timeoutTask.controller.taskManager.submit(this.timeoutTask.readTask);
            this.timeoutTask.controller.load(1, this.timeoutTask.timeout, this.timeoutTask.type, this.timeoutTask.source);
        }
    }

    /**
     * Acts only when the task reaches FINISH. The work is posted to the handler rather than run
     * inside onStateChange.
     */
    static final class ReadFinishedListener implements StatefulTask.StateListener {
        final NativeController controller;
        final boolean flag;
        final String tag;
        final UUID uuid;
        final long timeout;
        final int type;
        final String source;

        ReadFinishedListener(NativeController controller, boolean flag, String tag, UUID uuid, long timeout, int type, String source) {
            this.controller = controller;
            this.flag = flag;
            this.tag = tag;
            this.uuid = uuid;
            this.timeout = timeout;
            this.type = type;
            this.source = source;
        }

        @Override
        public final void onStateChanged(int state) {
            if (state == StatefulTask.State.FINISHED)
                this.controller.handler.post(new LoadAfterReadRunnable(this));
        }
    }

    static final class LoadAfterReadRunnable implements Runnable {
        final ReadFinishedListener readListener;

        LoadAfterReadRunnable(ReadFinishedListener readListener) {
            this.readListener = readListener;
        }

        @Override
        public final void run() {
            // Only ever sets currentFlag to true; a false flag leaves the previous value.
            if (this.readListener.flag)
                this.readListener.controller.currentFlag = true;
            boolean loadedAtTimeout = false;
            // A true "_post" flag means LoadAtTimeoutRunnable has already loaded, so load is skipped.
            // The key is removed either way, so each flag is used once.
            if ((this.readListener.controller.flags != null) && (!this.readListener.controller.flags.isEmpty()))
            {
                if (this.readListener.controller.flags.containsKey(this.readListener.tag + "_" + this.readListener.flag + "_post"))
                {
                    loadedAtTimeout = this.readListener.controller.flags.get(this.readListener.tag + "_" + this.readListener.flag + "_post");
                    this.readListener.controller.flags.remove(this.readListener.tag + "_" + this.readListener.flag + "_post");
                }
                if (this.readListener.controller.flags.containsKey(String.valueOf(this.readListener.uuid) + this.readListener.tag + "_" + this.readListener.flag + "_post"))
                {
                    loadedAtTimeout = this.readListener.controller.flags.get(String.valueOf(this.readListener.uuid) + this.readListener.tag + "_" + this.readListener.flag + "_post");
                    this.readListener.controller.flags.remove(String.valueOf(this.readListener.uuid) + this.readListener.tag + "_" + this.readListener.flag + "_post");
                }
            }
            if (!loadedAtTimeout)
                this.readListener.controller.load(1, this.readListener.timeout, this.readListener.type, this.readListener.source);
        }
    }

    static final class RemoveFinishedRequestListener implements StatefulTask.StateListener {
        final NativeController controller;
        final PendingRequest request;

        RemoveFinishedRequestListener(NativeController controller, PendingRequest request) {
            this.controller = controller;
            this.request = request;
        }

        @Override
        public final void onStateChanged(int state) {
            // Once its task finishes, the request leaves pendingRequests; other states keep it there.
            if ((state == StatefulTask.State.FINISHED) && (this.controller.pendingRequests != null) && (this.controller.pendingRequests.size() > 0) && (this.controller.pendingRequests.contains(this.request)))
                this.controller.pendingRequests.remove(this.request);
        }
    }
}
