/*
 * Background service that runs AutoBallonController.tick on the main thread, once at creation and
 * then about every five seconds. A Ticker thread sleeps in 200 ms steps and, through the times
 * counter, posts HANDLER_TICK to a Handler made in onCreate, which ticks with the current activity
 * from SDKContext.
 */
package com.jc.view.serv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.view.core.AutoBallonController;

public class BallonService extends Service {

    public static final String LOG_TAG = "jcExtlog-view";
    private static final int HANDLER_TICK = 10;

    /**
     * Only logs connection changes; it is the connection JCViewImpl binds with.
     */
    public static ServiceConnection conn = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            CommonLogUtil.d("jcExtlog>", "ballon service connected");
        }

        public void onServiceDisconnected(ComponentName name) {
            CommonLogUtil.e("jcExtlog>", "ballon service disconnected");
        }
    };

    Handler mHandler;
    Ticker mTicker;
    int times = 0;

    @Override
    public IBinder onBind(Intent intent) {
        CommonLogUtil.i(LOG_TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonLogUtil.i(LOG_TAG, "onCreate");
        try {
            initHandler(this);
            // One tick is sent at once, so the first balloon check does not wait for the Ticker.
            mHandler.sendEmptyMessage(HANDLER_TICK);
            // A new Ticker starts only when none exists or the old one was interrupted, so
            // onCreate does not start a second loop.
            if ((mTicker == null) || mTicker.isInterrupted()) {
                mTicker = new Ticker();
                mTicker.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e1) {
            e1.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler(final Context context) {
        if (mHandler == null) {
            // Created in onCreate on the main thread, so handleMessage and tick run there; other
            // message codes just go to the base handler.
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == HANDLER_TICK) {
                        tick();
                    }
                    super.handleMessage(msg);
                }

            };
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        CommonLogUtil.i(LOG_TAG, "onDestroy");
    }


    private void tick() {
        // Exceptions are caught so one failing tick does not stop later ones.
        try {
            Activity currActivity = SDKContext.getInstance().getCurrActivity();
            AutoBallonController.tick(currActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Posts a tick to the main thread about every five seconds
    class Ticker extends Thread {

        @Override
        public void run() {
            CommonLogUtil.i(LOG_TAG, "Tick start:");
            while (!isInterrupted()) {
                try {
                    sleep(200);
                    // Example: times counts 0 to 24 over 25 sleeps, and the 26th sleep finds 25
                    // and posts, so ticks are about 26 × 200 ms = 5.2 s apart.
                    if (times >= 25) {
                        mHandler.sendEmptyMessage(HANDLER_TICK);
                        times = 0;
                    } else {
                        ++times;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.run();
        }

    }

}
