/*
 * Lazily created singleton that owns one FloatView and forwards show, hide, badge and destroy
 * calls to it. The context given to the first getInstance is kept; later calls ignore their
 * argument until destroy clears the instance.
 */
package com.jc.view.manager;

import android.content.Context;

import com.jc.view.floating.FloatView;

public class FloatManager {

    private static FloatManager sInstance = null;

    private Context mContext;
    private FloatView mFloatView;

    private FloatManager(Context mContext) {
        this.mContext = mContext;
    }

    public static FloatManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FloatManager(context);
            sInstance.setupFloat();
        }
        return sInstance;
    }

    private void setupFloat() {
        mFloatView = new FloatView(mContext);
    }

    public void showFloatingView() {
        if (mFloatView != null) {
            mFloatView.show();
        }
    }

    public void hideFloatingView() {
        if (mFloatView != null) {
            // The badge is taken off before the view hides.
            mFloatView.removeBadge();
            mFloatView.hide();
        }
    }

    public void setBadgeToFloat() {
        if (mFloatView != null) {
            mFloatView.setBadgeToFloat();
        }
    }

    public void removeBadge() {
        if (mFloatView != null) {
            mFloatView.removeBadge();
        }
    }

    public void destroy() {
        // If the view's destroy throws, the exception is swallowed and neither field is cleared,
        // so the old instance stays.
        try {
            if (mFloatView != null) {
                mFloatView.destroy();
            }
            mFloatView = null;
            sInstance = null;
        } catch (Exception e) {
        }
    }

}
