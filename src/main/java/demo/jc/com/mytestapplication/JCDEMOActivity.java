/*
 * Runs a demo screen that initializes ELVORIAProxy and then exercises banner, interstitial and
 * rewarded video ads from buttons. In onCreate the window is made title-less and full screen
 * before the layout is set, permissions are requested, and the proxy is initialized with a
 * listener that only logs outcomes. The saved state is then handed to the proxy and the buttons
 * are wired. Later activity events are forwarded to the proxy after the superclass call, and the
 * back key is given to the proxy's exit flow instead of closing the activity.
 */
package demo.jc.com.mytestapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.renvarix.intodead.lenovo.error.R;

/**
 * Demo screen that drives ELVORIAProxy: each button triggers one ad action, and each lifecycle
 * callback is passed on to the proxy after the superclass has handled it.
 */
public class JCDEMOActivity extends Activity implements View.OnClickListener {
    /**
     * Resolves to "JCDEMOActivity", so every log line in this screen carries that tag.
     */
    private static final String LOGGER_TAG = JCDEMOActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because Android rejects a
        // feature request once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        Log.d(LOGGER_TAG, "run ELVORIAProxy requestPermission.");

        // The permission outcome comes back through onRequestPermissionsResult, which passes it on
        // to the proxy.
        ELVORIAProxy.requestPermission(this);

        Log.d(LOGGER_TAG, "run ELVORIAProxy init.");

        // Each callback only writes a log line; the failure callbacks log a fixed message and do
        // not include pCode or pErrorMsg.
        ELVORIAProxy.init(this, new ProxyChannelSDKListener() {

            @Override
            public void onChannelSDKInitSuccess() {

                Log.d(LOGGER_TAG, "channel init sdk success.");
            }

            @Override
            public void onChannelSDKInitFailure(final String pCode,
                                                final String pErrorMsg) {

                Log.e(LOGGER_TAG, "channel init sdk failure.");
            }

            @Override
            public void onChannelShowBannerSuccess() {
                Log.d(LOGGER_TAG, "channel show banner success.");
            }

            @Override
            public void onChannelShowBannerFailure(final String pCode,
                                                   final String pErrorMsg) {

                Log.e(LOGGER_TAG, "channel show banner failure");
            }

            @Override
            public void onChannelShowInterSuccess() {

                Log.d(LOGGER_TAG, "channel show inter success.");
            }

            @Override
            public void onChannelShowInterFailure(final String pCode,
                                                  final String pErrorMsg) {

                Log.e(LOGGER_TAG, "channel show inter failure.");
            }

            @Override
            public void onChannelRequestInterSuccess() {
                Log.d(LOGGER_TAG, "channel request inter success.");
            }

            @Override
            public void onChannelRequestInterFailure(final String pCode,
                                                     final String pErrorMsg) {
                Log.e(LOGGER_TAG, "channel request inter failure.");
            }

            @Override
            public void onChannelInterClosed() {
                Log.d(LOGGER_TAG, "channel inter closed.");
            }

            @Override
            public void onChannelShowVideoSuccess() {

                Log.d(LOGGER_TAG, "channel show video success.");
            }

            @Override
            public void onChannelShowVideoFailure(final String pCode,
                                                  final String pErrorMsg) {

                Log.e(LOGGER_TAG, "channel show video failure.");
            }

            @Override
            public void onChannelRequestVideoSuccess() {

                Log.d(LOGGER_TAG, "channel request video success.");
            }

            @Override
            public void onChannelRequestVideoFailure(final String pCode,
                                                     final String pErrorMsg) {

                Log.e(LOGGER_TAG, "channel request video failure.");
            }

            // The reward flag is the only callback argument that appears in the log.
            @Override
            public void onChannelRewarded(final boolean reward) {
                Log.d(LOGGER_TAG, "channel rewarded---" + reward);
            }

            @Override
            public void onChannelVideoClosed() {
                Log.d(LOGGER_TAG, "channel video closed");
            }
        });

        Log.d(LOGGER_TAG, "run ELVORIAProxy oncreate.");

        // The proxy's onCreate is called after init, so the proxy has its listener before it
        // receives the saved state.
        ELVORIAProxy.onCreate(savedInstanceState);

        initView();
    }

    /**
     * Registers this activity as the click handler for all five buttons, and onClick tells them
     * apart by view id.
     */
    private void initView() {
        Button showBannerBtn = (Button) this.findViewById(R.id.show_banner_btn);
        showBannerBtn.setOnClickListener(this);

        Button requestInterBtn = (Button) this.findViewById(R.id.request_inter_btn);
        requestInterBtn.setOnClickListener(this);

        Button requestRewardVideoBtn = (Button) this.findViewById(R.id.request_rewardvVideo_btn);
        requestRewardVideoBtn.setOnClickListener(this);

        Button showInterBtn = (Button) this.findViewById(R.id.show_inter_btn);
        showInterBtn.setOnClickListener(this);

        Button showVideoBtn = (Button) this.findViewById(R.id.show_rewardvVideo_btn);
        showVideoBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_banner_btn:
                ELVORIAProxy.showBanner();
                break;
            case R.id.request_inter_btn:
                ELVORIAProxy.requestInterAd();
                break;

            case R.id.show_inter_btn:
                // If no interstitial is ready, the click does nothing and nothing is logged; the
                // request button has to be pressed first and the load allowed to finish.
                if (ELVORIAProxy.isInterAdReady()) {
                    ELVORIAProxy.showInterAd();
                }
                break;
            case R.id.request_rewardvVideo_btn:
                ELVORIAProxy.requestVideo();
                break;

            case R.id.show_rewardvVideo_btn:
                // The rewarded video follows the same rule: showRewardVideo runs only after
                // isRewardVideoReady reports true.
                if (ELVORIAProxy.isRewardVideoReady()) {
                    ELVORIAProxy.showRewardVideo();
                }
                break;
        }
    }

    /**
     * Like every forwarding override here, this calls super first and then the matching proxy
     * method, so the proxy sees each event after the activity has handled it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ELVORIAProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ELVORIAProxy.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ELVORIAProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ELVORIAProxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ELVORIAProxy.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ELVORIAProxy.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ELVORIAProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ELVORIAProxy.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ELVORIAProxy.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ELVORIAProxy.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returning true consumes the back key, so the activity is not closed by default and closing
     * is left to exitGame; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            ELVORIAProxy.exitGame();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ELVORIAProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results from the earlier requestPermission call reach the proxy through this
        // call.
        ELVORIAProxy.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Always returns false here; a subclass can override it to give a different value.
     */
    protected boolean checkOptInValue() {
        return false;
    }
}
