/*
 * Defines the calls that the dynamically loaded plugin must implement and that BHTSDK forwards to
 * one for one. Setup goes through setAppliction, init and initCISdk; the remaining methods report
 * single ad events keyed by a sequence number.
 */
package com.lorretec.bhtdynamicloadInterface;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

public interface IBhtOcReportInterface {

    void setAppliction(Application pApplication);

    void setContext(Context pcontext);

    void initCISdk(Application pApp);

    int getVerion();

    void isClickedReport(String seqno);

    void isShowedEndCardReport(AdType adtype, String seqno);

    void isShowedReport(AdType adtype, String seqno);

    void isShowedReport(AdType adtype, String seqno, ViewGroup pViewGroup);

    /**
     * Whatever String this returns is what BHTSDK.isRequestReport hands back to its caller.
     */
    String isRequestReport(Context pContext, AdType adtype, String plamentid);

    void isReqResultReport(Context pContext, String seqno, String msg);

    void isCloseReport(Context pContext, String reqno);

    void isInitReport(Context pContext);

    void init(Context pContext, String pAppid, String pchannel);

}
