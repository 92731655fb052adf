/*
 * Keeps one shared report plugin loaded through LoadPlugin and passes ad events to it: request,
 * request result, show, end card, click, close and init. The plugin comes from a jar or from
 * imported classes, depending on the mode flag. setDynamicMode must be called first with a
 * non-null Application, because only that path reaches reLoadInit and fills the static interface
 * reference. Until then each forwarding method logs an error and does nothing, and isRequestReport
 * returns an empty string. The plugin, the mode flag and the log tag are static, while the
 * Application and Context are per-instance fields.
 */
package com.android.bhtcore;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorretec.bhtdynamicloadInterface.AdType;
import com.lorretec.bhtdynamicloadInterface.IBhtOcReportInterface;

public class BHTSDK {

    /**
     * Mutable on purpose: each reLoadInit call appends a mode suffix, so calling setDynamicMode
     * twice, first with true and then with false, gives "BHTSDK-LOG[DynamicMode][ImportMode]".
     */
    protected static String LOGTAG = "BHTSDK-LOG";
    private static volatile BHTSDK instance;
    private static boolean sIsDynamicMode = false;
    private static IBhtOcReportInterface sIBhtOcReportInterface = null;
    private Application mApplication;
    private Context mContext;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static BHTSDK getInstance() {

        if (instance == null) {
            synchronized (BHTSDK.class) {
                if (instance == null) {
                    instance = new BHTSDK();
                }
            }
        }

        return instance;
    }


    /**
     * Loads the plugin and hands it the Application. This runs on every setDynamicMode call, so a
     * second call reloads and replaces the earlier plugin.
     */
    private void reLoadInit() {

        if (sIsDynamicMode) {
            LOGTAG += "[DynamicMode]";
        } else {
            LOGTAG += "[ImportMode]";
        }

        String tStatus = "";
        long currtime = System.currentTimeMillis();
        Log.i(LOGTAG, "LOAD ....start.....");
        // With no Application ever supplied, nothing is loaded and the interface keeps its
        // previous value, null on the first call, so the status log below reports ERROR.
        if (mApplication == null) {
            Log.e(LOGTAG, "please call method [BHTSDK.setDynamicMode] int  Application class... ");
        } else {
            LoadPlugin.reload(mApplication.getApplicationContext(), sIsDynamicMode);

            sIBhtOcReportInterface = LoadPlugin.getInstanceFromJar();
        }

        // Builds a log message from the result and the elapsed milliseconds; a null plugin is
        // reported here instead of throwing.
        tStatus = sIBhtOcReportInterface == null ? " sIBhtOcReportInterface is null [ERROR!!!] " : sIBhtOcReportInterface.toString() + "[SUCCESS!!!] ]";
        Log.i(LOGTAG, "LOAD[" + tStatus + " ....end.....[" + (System.currentTimeMillis() - currtime) + " ms]");
        // setAppliction is only reached when loading produced an implementation.
        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.setAppliction(mApplication);
        }
    }

    //=================================public 部分===========================================
    public void setDynamicMode(Application pApplication, boolean isDynamicMode) {

        sIsDynamicMode = isDynamicMode;
        // A null argument keeps the Application stored by an earlier call, so a later call with
        // null reloads with that Application and changes only the mode.
        if (pApplication != null) {
            this.mApplication = pApplication;
            mContext = mApplication.getApplicationContext();
        }
        reLoadInit();
    }


    //=================================错误提示===========================================
    private void showErrorMsg() {

        // The hint depends on the mode, pointing at the jar in dynamic mode and at the imported
        // classes otherwise.
        String msg = sIsDynamicMode ? " jar libs is ok ?" : " import class status ok?";
        Log.e(LOGTAG, "IBhtOcReportInterface is null.....please call method [setDynamicMode] first  or  check [" + msg + "]");
    }

    //=================================点击上报===========================================

    public void isClickedReport(String seqId) {

        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.isClickedReport(seqId);
        } else {
            showErrorMsg();
        }

    }

    //=================================END CARD 展示上报===========================================

    public void isShowedEndCardReport(AdType adtype, String seqno) {

        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.isShowedEndCardReport(adtype, seqno);
        } else {
            showErrorMsg();
        }
    }

    //=================================插屏/激励等视频/其他 广告展示上报===========================================

    public void isShowedReport(AdType adtype, String seqno) {

        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.isShowedReport(adtype, seqno);
        } else {
            showErrorMsg();
        }
    }

    //=================================banner 广告展示上报===========================================
    public void isShowedReport(AdType adtype, String seqno, ViewGroup pViewGroup) {

        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.isShowedReport(adtype, seqno, pViewGroup);
        } else {
            showErrorMsg();
        }
    }

    //=================================播放类广告请求上报===========================================
    public String isRequestReport(Context pContext, AdType adType, String placement) {


        // Stays empty when no plugin is loaded; otherwise the plugin's return value is passed back
        // unchanged.
        String value = "";
        if (sIBhtOcReportInterface != null) {
            value = sIBhtOcReportInterface.isRequestReport(pContext, adType, placement);
        } else {
            showErrorMsg();
        }
        return value;
    }

    //=================================播放类广告请求返回上报========================================
    public void isReqResultReport(Context pContext, String seqno, String msg) {

        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.isReqResultReport(pContext, seqno, msg);
        } else {
            showErrorMsg();
        }
    }

    //=================================播放类广告关闭上报========================================
    public void isCloseReport(Context pContext, String seqno) {

        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.isCloseReport(pContext, seqno);
        } else {
            showErrorMsg();
        }
    }

    //=================================初始化上报========================================
    public void isInitReport(Context pContext) {

        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.isInitReport(pContext);
        } else {
            showErrorMsg();
        }
    }


    /**
     * Forwards appid and channel, then starts the plugin's CI SDK with the stored Application,
     * which is null if setDynamicMode never received one. The stored Context is replaced only by a
     * non-null argument, whether or not a plugin is loaded.
     */
    public void init(Context pContext, String appid, String pChannal) {

        if (sIBhtOcReportInterface != null) {
            sIBhtOcReportInterface.init(pContext, appid, pChannal);
            sIBhtOcReportInterface.initCISdk(mApplication);
        } else {
            showErrorMsg();
        }

        if (pContext != null) {
            mContext = pContext;
        }

    }


}
