/*
 * Registers the offline channel with ELVORIAManage. A builder receives one SDK adapter plus
 * banner, interstitial and reward-video adapters, and builder() completes the setup. Starting the
 * SDK always reports failure with code "-1" and message "offline" and sets the shared isSDKWork
 * flag to false. The three ad adapters take their isWork from that flag, while the SDK adapter's
 * own isWork is hard-wired to false. Exiting the game shows SDKUtils' exit dialog on the activity
 * passed in.
 */
package com.jc.offlinelib;

import android.app.Activity;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.jinchanlib.ELVORIAManage;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.control.AdConfig;

public class OfflineAdHelper {

    private static final String LOGGER_TAG = OfflineAdHelper.class.getSimpleName();
    private static Activity mActivity;

    private static JCChannel mJCChannel;
    private static AdConfig mAdConfig;
    /**
     * Static flag shared by the banner, interstitial and video adapters' isWork. In this code it
     * is only ever assigned false.
     */
    private static boolean isSDKWork = false;

    /**
     * All state is static, so calling this again overwrites the stored activity, channel and
     * config. The groupId is passed only to the builder.
     */
    public static void initSDK(final Activity pActivity, String groupId) {
        mActivity = pActivity;
        mJCChannel = JCChannel.CHANNEL_OFFLINE;
        mAdConfig = SDKContext.getInstance().getAdConfig();
        new ELVORIAManage.Builder(pActivity, groupId, mJCChannel)
                .addPluginSDKAdapter(new ChannelPluginSDKAdapter() {
                    @Override
                    public String getChannelName() {
                        return mJCChannel.getChannelName();
                    }

                    @Override
                    public String getChannelVersion() {
                        return null;
                    }

                    @Override
                    public void startInitChannelSDK(String pParamsJson, ChannelSDKNotifyInterface pChannelSDKNotifyInterface) {
                        // This channel's init never succeeds. Every call sends the failure
                        // callback before clearing the flag.
                        pChannelSDKNotifyInterface.sendChannelSDKInitFailureCallback("-1", "offline");
                        isSDKWork = false;
                    }

                    @Override
                    public void channelExitGame() {
                        // Uses pActivity as captured by this adapter, not the static mActivity
                        // field. The two differ only if initSDK runs again with another activity.
                        SDKUtils.exitDialog(pActivity);
                    }

                    @Override
                    public boolean isWork() {
                        // Ignores isSDKWork; the SDK adapter reports not working in every case.
                        return false;
                    }
                })
                .addPluginBannerAdapter(new ChannelPluginBannerAdapter() {
                    @Override
                    public void showBanner(String pParamsJson, ChannelBannerNotifyListener pChannelBannerNotifyListener) {

                    }

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })
                .addPluginInterAdapter(new ChannelPluginInterAdapter() {
                    @Override
                    public void requestInterAd(String pParamsJson, ChannelInterNotifyAdListener pChannelInterNotifyAdListener) {

                    }

                    @Override
                    public boolean isInterAdReady() {
                        return true;
                    }

                    @Override
                    public void showInterAd() {

                    }

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })
                .addPluginRewardVideoAdapter(new ChannelPluginRewardVideoAdapter() {
                    @Override
                    public void requestVideo(String pParamsJson, ChannelRewardVideoNotifyListener pChannelRewardVideoNotifyListener) {

                    }

                    @Override
                    public boolean isVideoReady() {
                        return true;
                    }

                    @Override
                    public void showVideo() {

                    }

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })
                .builder();
    }
}
