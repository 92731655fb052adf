/*
 * Decides what happens when the app starts, before the game's own main activity opens. onCreate
 * reads the manifest meta-data keys JC_Splash_Flag, JC_Splash_ScreenOrientation and
 * JC_GameMainActivity. A flag of "permission", or no flag, goes straight to the runtime-permission
 * flow. Any other flag first shows a two-second fade-in splash, and when it ends the value chooses
 * between the permission flow and a direct launch. The permission flow shows localized dialogs,
 * requests the dangerous permissions and handles the result in onRequestPermissionsResult. Every
 * successful path ends in startGameActivity, which starts the configured class and finishes this
 * one.
 */
package com.jc.jinchanlib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.android.bhtcore.BHTSDK;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.PermissionUtil;
import com.jc.jinchanlib.control.AssetsCommonHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class ELVORIASplashActivity extends Activity {

    private LinearLayout mSplashView;
    /**
     * Exactly "landscape" gives a landscape splash. Any other non-empty value gives portrait. An
     * empty value makes addSplashView use the orientation declared by the game activity.
     */
    private String splashOrientation;
    /**
     * A fully qualified class name, used both for Class.forName and for the ComponentName looked
     * up in addSplashView. An empty value makes onCreate throw.
     */
    private String gameMainActivity;
    /**
     * Built only by initPermissionTip on API 23 and above, before any dialog that reads it can
     * appear.
     */
    private PermissionTip mTip;
    /**
     * Ties the request made in getPermissions to the matching branch in
     * onRequestPermissionsResult.
     */
    private final static int JC_PERMISSION_REQUEST_CODE = 999;
    // 剩余的需要动态授权的权限
    private LinkedList<String> mDanPermissionList;
    /**
     * The values read here are "permission" (or empty/null) for permissions only,
     * "splash_and_permission" for splash then permissions, and "splash" for splash then launch.
     */
    private String mFlag;

    // 存储屏幕方向的变量
    private int mScreenOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be set before any content is added, so they come before
        // super.onCreate and before addSplashView calls addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try {

            // Runs first because the game id and channel getters are read from AssetsCommonHelper
            // on the next lines.
            AssetsCommonHelper.initData(this);

            BHTSDK.getInstance().setDynamicMode(getApplication(), true);
            BHTSDK.getInstance().init(this, AssetsCommonHelper.getMGameid(), AssetsCommonHelper.getMChannel());

            // GET_META_DATA is required; without it ApplicationInfo.metaData is not filled in.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // 获取开启闪屏和动态权限的标志
            mFlag = bundle.getString("JC_Splash_Flag");
            splashOrientation = bundle.getString("JC_Splash_ScreenOrientation");
            gameMainActivity = bundle.getString("JC_GameMainActivity");
            if (TextUtils.isEmpty(gameMainActivity)) {
                // This exception is not a NameNotFoundException, so the catch below does not
                // handle it and it leaves onCreate.
                throw new NullPointerException("game mainActivity is null");
            }
            // TextUtils.isEmpty is also true for null, so a missing key follows the same path as
            // "permission".
            if ("permission".equals(mFlag) || TextUtils.isEmpty(mFlag)) {
                // 未设置标志或标志为 permission 时直接申请权限
                doRuntimePermission();
            } else {
                startAnimation();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the exception is only printed, and the activity stays
            // open with no splash and no launch.
            e.printStackTrace();
        }

    }

    /**
     * Uses the country part of the current locale. For example, zh_TW gives "TW", and a locale
     * with no country gives an empty string, which initPermissionTip handles as English.
     */
    private String getCountryCode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        String country = locale.getCountry();
        return country;
    }

    /**
     * Each set has three pairs: Title1/Msg1 for the first request dialog, Title2/Msg2 for asking
     * again after a denial, and Title3/Msg3 for sending the user to system settings.
     */
    private void initPermissionTip() {
        mTip = new PermissionTip();
        String countryCode = getCountryCode(this);
        // Example: zh_CN selects simplified Chinese, zh_HK selects traditional Chinese, and en_US
        // or an empty country selects English.
        if ("CN".equals(countryCode)) {
            // 中文大陆提示
            mTip.mTitle1 = "权限请求";
            mTip.mTitle2 = "提示";
            mTip.mTitle3 = "温馨提示";
            mTip.mMsg1 = "\n为了更好的游戏体验，请您开启权限.";
            mTip.mMsg2 = "\n这些是游戏的基础权限，拒绝将无法游戏，请同意后继续";
            mTip.mMsg3 = "\n去设置中打开权限.";
            mTip.mOkBtnStr = "确定";
            mTip.mCancenBtnStr = "取消";
            mTip.mSettingBtnStr = "设置";
        } else if ("TW".equals(countryCode) || "HK".equals(countryCode) || "MO".equals(countryCode)) {
            // 繁体中文提示
            mTip.mTitle1 = "許可請求";
            mTip.mTitle2 = "提示";
            mTip.mTitle3 = "溫馨提示";
            mTip.mMsg1 = "\n為了更好的遊戲體驗，請您開啟權限.";
            mTip.mMsg2 = "\n這些是遊戲的基礎權限，拒絕將無法遊戲，請同意後繼續";
            mTip.mMsg3 = "\n去設置中打開權限.";
            mTip.mOkBtnStr = "確定";
            mTip.mCancenBtnStr = "取消";
            mTip.mSettingBtnStr = "設置";
        } else {
            // 英文提示
            mTip.mTitle1 = "Permissions Request";
            mTip.mTitle2 = "Tips";
            mTip.mTitle3 = "Tips";
            mTip.mMsg1 = "\nFor getSignatures better gaming experience, please open the permission.";
            mTip.mMsg2 = "\nThese are the basic permissions of the game. If you refuse to play, you will not be able to play. Please agree and continue.";
            mTip.mMsg3 = "\nGo to Settings to open permissions.";
            mTip.mOkBtnStr = "OK";
            mTip.mCancenBtnStr = "Cancel";
            mTip.mSettingBtnStr = "Setting";
        }
    }

    /**
     * 请求权限
     */
    private void getPermissions() {
        // Requests whatever mDanPermissionList holds at call time, so any change made to the list
        // before this call changes what the system asks for.
        String[] dandPermissions = new String[mDanPermissionList.size()];
        mDanPermissionList.toArray(dandPermissions);
        ActivityCompat.requestPermissions(this, dandPermissions, JC_PERMISSION_REQUEST_CODE);
    }

    /**
     * 请求权限回调
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (JC_PERMISSION_REQUEST_CODE == requestCode) {
            boolean isAllGranted = true;
            // An empty result array, as when the request is interrupted, returns without a dialog
            // or a launch.
            if (grantResults.length < 1) {
                return;
            }
            // One denied entry is enough to fail. For example, results {GRANTED, DENIED} set
            // isAllGranted to false.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                startGameActivity();
            } else {
                // 权限没有都允许
                // 检查权限是否都可以默认搞定

                PermissionUtil.checkPermissionAllGranted(ELVORIASplashActivity.this, mDanPermissionList);
                //默认搞不定,继续请求权限
                //提示用户手动打开权限
                boolean shouldRequest = true;
                // shouldShowRequestPermissionRationale is false for a permission denied with
                // "don't ask again". The first false switches to the settings dialog. An empty
                // list keeps shouldRequest true.
                Iterator<String> floatPermissionIterator = mDanPermissionList.iterator();
                while (floatPermissionIterator.hasNext()) {
                    if (!shouldShowRequestPermissionRationale(floatPermissionIterator.next())) {
                        shouldRequest = false;
                        break;
                    }
                }
                if (shouldRequest) {

                    // 拒绝权限的提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(ELVORIASplashActivity.this);
                    // Not cancelable and with only an OK button, so the only way out of this
                    // dialog is another permission request.
                    builder.setCancelable(false);
                    builder.setTitle(mTip.mTitle2);
                    builder.setMessage(mTip.mMsg2);
                    builder.setPositiveButton(mTip.mOkBtnStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            getPermissions();
                        }
                    });

                    builder.show();
                } else {
                    // 拒绝权限的提醒
                    AlertDialog.Builder builder = new AlertDialog.Builder(ELVORIASplashActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(mTip.mTitle3);
                    builder.setMessage(mTip.mMsg3);
                    builder.setPositiveButton(mTip.mSettingBtnStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // Opens this package's app-details settings page in a new task without
                            // history, then finishes this activity. Nothing here checks the
                            // permissions again when the user comes back.
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.setNegativeButton(mTip.mCancenBtnStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining closes this activity without ever launching the game.
                            finish();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    private void doRuntimePermission() {
        // Below Android 6.0 permissions are granted at install time, so the game launches without
        // building mTip or the permission list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startGameActivity();
            return;
        }

        // 初始化权限提示
        initPermissionTip();

        // 查找危险权限
        String[] danPermissions = PermissionUtil.getPermissions(this);
        String[] temp_danPermissions = PermissionUtil.getDangerousPers(danPermissions);
        // A LinkedList copy is made because Arrays.asList returns a fixed-size view that cannot be
        // changed structurally.
        mDanPermissionList = new LinkedList<>(Arrays.asList(temp_danPermissions));
        // 查找默认状态下还没通过的权限
        boolean canSkip = PermissionUtil.checkPermissionAllGranted(this, mDanPermissionList);
        // True means nothing is left to ask for, so no dialog appears.
        if (canSkip) {
            // 权限通过
            startGameActivity();
        } else {
            // 请求权限的提示
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The first dialog also offers only OK, so the user cannot skip the request.
            builder.setCancelable(false);
            builder.setTitle(mTip.mTitle1);
            builder.setMessage(mTip.mMsg1);
            builder.setPositiveButton(mTip.mOkBtnStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getPermissions();
                }
            });
            builder.show();
        }
    }

    // 闪屏图片动画
    private void startAnimation() {

        addSplashView();

        // Fades from fully transparent to opaque over 2000 ms. With a repeat count of 0 the
        // animation runs once, and the REVERSE mode never takes effect.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(0);
        animation.setDuration(2000);
        // setAnimation starts the animation when the view is next drawn, which happens after
        // addSplashView has added it to the window.
        mSplashView.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onCreate never reaches this method with "permission" or an empty flag. Any flag
                // other than these two values ends the fade with no action, and the splash stays
                // on screen.
                if ("splash_and_permission".equals(mFlag)) {
                    // 闪屏加权限
                    doRuntimePermission();
                } else if ("splash".equals(mFlag)) {
                    startGameActivity();
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void addSplashView() {
        try {
            // Guards against building and adding a second splash view.
            if (mSplashView != null) {
                return;
            }
            mSplashView = new LinearLayout(this);
            boolean isLandscape = false;
            if (TextUtils.isEmpty(splashOrientation)) {
                ActivityInfo activityInfo = getPackageManager().getActivityInfo(new ComponentName(this.getPackageName(), gameMainActivity), 0);
                // Only LANDSCAPE and SENSOR_LANDSCAPE count as landscape. For example,
                // reverseLandscape or unspecified in the game activity gives a portrait splash.
                isLandscape = (activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE|| activityInfo.screenOrientation==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                if (isLandscape){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                // The comparison is case-sensitive, so "Landscape" selects portrait.
                if (splashOrientation.equals("landscape")) {
                    isLandscape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // A missing drawable makes getDrawbleIdByName throw a RuntimeException, which the
            // NameNotFoundException catch does not handle.
            int resourceID = 0;
            if (isLandscape) {
                resourceID = getDrawbleIdByName(this, "jc_splash_landscape");
            } else {
                resourceID = getDrawbleIdByName(this, "jc_splash_portrait");
            }
            mSplashView.setBackgroundResource(resourceID);

            // This method is called from onCreate on the UI thread, so the Runnable runs
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view was just created and has no parent yet, so destroySplashView
                    // returns here without clearing the field.
                    destroySplashView();
                    LinearLayout.LayoutParams RParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mSplashView.setLayoutParams(RParams);
                    addContentView(mSplashView, RParams);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes and clears the view only when it is attached. A detached view keeps its reference in
     * mSplashView.
     */
    private void destroySplashView() {
        if (mSplashView != null) {
            ViewGroup parent = (ViewGroup) mSplashView.getParent();
            if (null == parent) {
                return;
            }
            parent.removeView(mSplashView);
            mSplashView = null;
        }
    }

    private int getDrawbleIdByName(Context context, String resourcesName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable with that name exists in this package. For
        // example, the app must ship drawables named jc_splash_landscape and jc_splash_portrait.
        int id = resources.getIdentifier(resourcesName, "drawable", context.getPackageName());
        if (id == 0) {
            CommonLogUtil.e("JCSplashActivity", "资源文件读取不到！");
            // 资源文件读取不到
            throw new RuntimeException("资源文件读取不到！");
        }
        return id;
    }

    private void startGameActivity() {
        try {
            // Loads the class by name through reflection, so the name must resolve to an Activity
            // in this app.
            Class mainActivity = Class.forName(gameMainActivity);
            Intent intent = new Intent(this, mainActivity);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the game does not
            // return here. If the class is not found, the exception is only printed and the
            // activity stays open.
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * A holder for the dialog texts, filled by initPermissionTip according to the device country.
     */
    private class PermissionTip {
        String mTitle1;
        String mTitle2;
        String mTitle3;
        String mMsg1;
        String mMsg2;
        String mMsg3;
        String mOkBtnStr;
        String mCancenBtnStr;
        String mSettingBtnStr;

    }
    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
    }
}
