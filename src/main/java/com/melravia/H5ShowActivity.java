/*
 * Full-screen activity that loads an intent-supplied URL into an InterstitialH5View behind a
 * countdown-locked close button. onCreate reads the URL, display time and display mode extras. It
 * appends utm_source from H5Controller's appKey and, for one host, a device id and user id. It
 * then loads the page and starts CloseCountDown. Until the countdown finishes, the close button is
 * unclickable and back presses are ignored. onDestroy tears down the web view and reports onClosed
 * to H5Controller's listener.
 */
package com.melravia;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.melravia.h5.H5Controller;
import com.melravia.http.DeviceInfo;
import com.melravia.http.DeviceUtils;
import com.melravia.view.InterstitialH5View;

public class H5ShowActivity extends Activity {

    private Button closeButton;
    /**
     * Set only when the countdown finishes; it gates onBackPressed.
     */
    private boolean closeEnabled = false;
    /**
     * Milliseconds, passed as millisInFuture to CloseCountDown. The default of 0 makes
     * CountDownTimer call onFinish at once, so closing is allowed immediately.
     */
    private int displayTime;
    private int displayMode;
    private String url;
    private InterstitialH5View webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Zero animation ids suppress the opening transition.
        overridePendingTransition(0, 0);
        // Feature id 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
        // as it is here.
        getWindow().requestFeature(1);
        url = getIntent().getStringExtra("key_h5_url");
        displayTime = getIntent().getIntExtra("key_display_time", 0);
        displayMode = getIntent().getIntExtra("key_display_mode", 1);
        // The layout, ids and drawables are looked up by name at runtime, so resources with these
        // exact names must exist in the package.
        setContentView(DeviceUtils.getResourceId(this, "melravia_main_layout", "layout"));
        webView = (InterstitialH5View) findViewById(DeviceUtils.getResourceId(this, "melravia_main_webview", "id"));
        closeButton = (Button) findViewById(DeviceUtils.getResourceId(this, "melravia_main_button", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        webView.setMode(displayMode);
        webView.setDisplayTime(displayTime);
        // An empty or missing URL finishes the activity without loading anything, and onDestroy
        // still reports onClosed.
        if (!TextUtils.isEmpty(url)) {
            if (url != null) {
                if (url.contains("?")) {
                    url += "&utm_source=" + H5Controller.getInstance().appKey;
                } else {
                    url += "?utm_source=" + H5Controller.getInstance().appKey;
                }
                // Matched by substring anywhere in the URL. The later parameters always use "&"
                // because utm_source has already opened a query.
                if (url.contains("h5host.example")) {
                    url = url + "&device_id=" + DeviceInfo.getDeviceId(getApplicationContext());
                    if (!TextUtils.isEmpty(H5Controller.getInstance().settingJson)) {
                        // The value comes from MagicAPI.setUserId and is appended as-is.
                        url += "&userId=" + H5Controller.getInstance().settingJson;
                    }
                }
            }
            webView.loadUrl(getApplicationContext(), url);
            // The countdown starts when loading is requested, not when the page finishes loading.
            new CloseCountDown(displayTime).start();
            return;
        }
        finish();
    }

    private void setupContent() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        webView.setMode(displayMode);
        webView.setDisplayTime(displayTime);
        if (!TextUtils.isEmpty(url)) {
            if (url != null) {
                if (url.contains("?")) {
                    url += "&utm_source=" + H5Controller.getInstance().appKey;
                } else {
                    url += "?utm_source=" + H5Controller.getInstance().appKey;
                }
                if (url.contains("h5host.example")) {
                    url = url + "&device_id=" + DeviceInfo.getDeviceId(getApplicationContext());
                    if (!TextUtils.isEmpty(H5Controller.getInstance().settingJson)) {
                        url += "&userId=" + H5Controller.getInstance().settingJson;
                    }
                }
            }
            webView.loadUrl(getApplicationContext(), url);
            new CloseCountDown(displayTime).start();
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (closeEnabled) {
            if (webView == null || !webView.canGoBack()) {
                finish();
            } else {
                webView.goBack();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes children, clears the cache including disk files, destroys the view and drops the
        // reference so onBackPressed's null check holds afterwards.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        if (H5Controller.getInstance().listener != null) {
            // Reports completed as true on every exit path, including the empty-URL finish.
            H5Controller.getInstance().listener.onClosed(H5Controller.getInstance().appKey, true);
        }
        super.onDestroy();
    }

    /**
     * Ticks once per second. Construction already disables the button and shows the countdown
     * drawable, before start is called.
     */
    public final class CloseCountDown extends CountDownTimer {
        public CloseCountDown(long millisInFuture) {
            super(millisInFuture, 1000);
            closeButton.setClickable(false);
            closeButton.setBackgroundResource(DeviceUtils.getResourceId(H5ShowActivity.this, "melravia_main_shape", "drawable"));
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, e.g. 4500 ms displays "4".
            closeButton.setText("" + (millisUntilFinished / 1000));
        }

        @Override
        public final void onFinish() {
            // Clears the number, switches to the close drawable and unlocks both the button and
            // the back key.
            closeButton.setText("");
            closeButton.setBackgroundResource(DeviceUtils.getResourceId(H5ShowActivity.this, "melravia_main_close", "drawable"));
            closeButton.setClickable(true);
            closeEnabled = true;
        }
    }
}
