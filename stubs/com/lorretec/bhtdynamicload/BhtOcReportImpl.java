// Stand-in for the BHT report plug-in that LoadPlugin loads (an outside ad-report service):
// each report is logged; a request report returns a sequence number.
package com.lorretec.bhtdynamicload;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorretec.bhtdynamicloadInterface.AdType;
import com.lorretec.bhtdynamicloadInterface.IBhtOcReportInterface;

public class BhtOcReportImpl implements IBhtOcReportInterface {
    private static final String TAG = "BhtOcReport";
    private int mSeq;

    public void setAppliction(Application pApplication) {
    }

    public void setContext(Context pcontext) {
    }

    public void initCISdk(Application pApp) {
        Log.i(TAG, "initCISdk");
    }

    public int getVerion() {
        return 1;
    }

    public void isClickedReport(String seqno) {
        Log.i(TAG, "clicked " + seqno);
    }

    public void isShowedEndCardReport(AdType adtype, String seqno) {
        Log.i(TAG, "end card " + adtype.adTypeName + " " + seqno);
    }

    public void isShowedReport(AdType adtype, String seqno) {
        Log.i(TAG, "showed " + adtype.adTypeName + " " + seqno);
    }

    public void isShowedReport(AdType adtype, String seqno, ViewGroup pViewGroup) {
        isShowedReport(adtype, seqno);
    }

    public String isRequestReport(Context pContext, AdType adtype, String plamentid) {
        String seq = adtype.adTypeName + "-" + (++mSeq);
        Log.i(TAG, "request " + plamentid + " -> " + seq);
        return seq;
    }

    public void isReqResultReport(Context pContext, String seqno, String msg) {
        Log.i(TAG, "result " + seqno + " " + msg);
    }

    public void isCloseReport(Context pContext, String reqno) {
        Log.i(TAG, "close " + reqno);
    }

    public void isInitReport(Context pContext) {
        Log.i(TAG, "init report");
    }

    public void init(Context pContext, String pAppid, String pchannel) {
        Log.i(TAG, "init appid[" + pAppid + "] channel[" + pchannel + "]");
    }
}
