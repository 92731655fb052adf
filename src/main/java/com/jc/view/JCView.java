/*
 * Static front for the float view: it forwards init, show and destroy calls to JCViewImpl and
 * holds the log tag the view classes share.
 */
package com.jc.view;

import android.app.Activity;
import android.content.Context;

import com.jc.view.impl.JCViewImpl;

public class JCView {
    public static final String LOGGER_TAG = "jcExtlog-view";

    public static void init(Context context){
        JCViewImpl.init(context);
    }
    /**
     * show jc view/sdk.
     */
    public static void showFloat(Activity activity) {
        JCViewImpl.showFloat(activity);
    }

    public static void destroyFloat() {
        JCViewImpl.destroyFloat();
    }

}
