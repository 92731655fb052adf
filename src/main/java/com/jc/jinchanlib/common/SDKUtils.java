package com.jc.jinchanlib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.jc.jinchanlib.widget.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SDKUtils {
    /**
     * The asset that holds the app's own ids (game id, channel, Umeng key and channel).
     */
    public static final String ASSET_CONFIG = "jc_config.json";

    public static Activity getActivity() {
        return CommonUtil.getActivity();
    }

    /**
     * The asset config's text; null when it can't be read.
     */
    public static String getAssetString(Context context) {
        // try-with-resources closes the asset stream on every path, failure included.
        try (InputStream in = context.getAssets().open(ASSET_CONFIG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The stream is read in 4 KB chunks until read returns -1, so an asset of any length
            // is read whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after all of them are in, so a UTF-8 character split
            // across two chunks stays whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            CommonLogUtil.e("jcExtlog>", "[getAssetString] " + e);
            return null;
        }
    }

    public static void toast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The exit dialog: confirm finishes the game activity, cancel keeps playing.
     */
    public static void exitDialog(final Activity activity) {
        // The dialog must be built on the UI thread, so this method may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final CustomDialog dialog = new CustomDialog(activity);
                dialog.setTitle("退出游戏").setMessage("确定要退出游戏吗？")
                        .setConfirmButton("退 出", new CustomDialog.OnConfirmClickListener() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();
                                activity.finish();
                            }
                        })
                        .setCancelButton("取 消", null).show();
            }
        });
    }

    /**
     * True with a network. Without one, an activity context gets a dialog that leads to the
     * network settings, and false is returned.
     */
    public static boolean checkNetToSettingDialog(final Context context) {
        if (CommonUtil.isNetConnect(context)) {
            return true;
        }
        CommonLogUtil.e("jcExtlog>", "[check net] no network");
        // Only an activity can host the dialog. Any other context just gets false, with nothing
        // shown.
        if (context instanceof Activity) {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle("网络不可用").setMessage("请检查网络设置")
                    .setConfirmButton("设 置", new CustomDialog.OnConfirmClickListener() {
                        @Override
                        public void doConfirm() {
                            dialog.dismiss();
                            // The settings screen is started from the activity context, so no
                            // NEW_TASK flag is needed.
                            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    })
                    .setCancelButton("取 消", null).show();
        }
        return false;
    }
}
