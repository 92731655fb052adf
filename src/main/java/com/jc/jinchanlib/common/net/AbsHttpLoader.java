/*
 * Runs one HTTP request per start() call on a Worker queued with TaskManager, while subclasses
 * supply the URL, method, headers, body and response parsing through abstract hooks. The worker
 * reports onLoadStart, opens the connection, writes any POST body, checks the status and reads the
 * whole reply as text. That reply must be a JSON envelope whose "code" is 0 before its data object
 * is handed to onParseResponse. Finish, error and cancel events reach the listener either directly
 * on the worker thread or posted to the main thread, chosen by mCallbackMode. getBaseInfoObject
 * and getReqParam build a signed device-info JSON and an encrypted wrapper of it for subclasses to
 * use.
 */
package com.jc.jinchanlib.common.net;

import android.content.Context;
import android.util.Log;

import com.jc.common.Const;
import com.jc.jinchanlib.ErrorCode;
import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonDeviceUtil;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonMD5;
import com.jc.jinchanlib.common.task.TaskManager;
import com.jc.jinchanlib.common.task.Worker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求加载器
 * 通过调用start()方法开启线程建立连接并下载数据,下载到的数据将返回给由
 * start()传入的监听器对象,在加载线程上引发各监听器事件
 *
 */
public abstract class AbsHttpLoader {

    /**
     * JSON key names exposed to other code; getBaseInfoObject writes its own literal keys instead,
     * and only a few match these, such as "system" and "app_vn".
     */
    public static final String JSON_REQUEST_SYSTEM = "system";
    public static final String JSON_REQUEST_ORIENTATION = "orient";
    public static final String JSON_REQUEST_COMMON_OS_VERSION_CODE = "os_vc";
    public static final String JSON_REQUEST_COMMON_QS_VERSION_NAME = "os_vn";
    public static final String JSON_REQUEST_COMMON_APP_PACKAGE_NAME = "package_name";
    public static final String JSON_REQUEST_COMMON_APP_VERSION_NAME = "app_vn";
    public static final String JSON_REQUEST_COMMON_APP_VERSION_CODE = "app_vc";
    public static final String JSON_REQUEST_COMMON_BRAND = "brand";
    public static final String JSON_REQUEST_COMMON_MODEL = "model";
    public static final String JSON_REQUEST_COMMON_SCREEN_SIZE = "screen";
    public static final String JSON_REQUEST_COMMON_LANGUAGE = "language";
    public static final String JSON_REQUEST_COMMON_TIMEZONE = "timezone";
    public static final String JSON_REQUEST_COMMON_GP_VERSION = "gp_ver";
    public static final String JSON_REQUEST_COMMON_GAID = "gaid";
    public static final String JSON_REQUEST_ANDROID_ID = "android_id";
    public static final String JSON_REQUEST_COMMON_UA = "ua";
    public static final String JSON_REQUEST_COMMON_SDKVERSION = "sdk_ver";
    public static final String JSON_REQUEST_COMMON_PLATFORM = "platform";
    public static final String JSON_REQUEST_COMMON_MCC = "mcc";
    public static final String JSON_REQUEST_COMMON_MNC = "mnc";
    public static final String JSON_REQUEST_COMMON_NETWORK_TYPE = "network_type";
    public static final String JSON_REQUEST_COMMON_NW_VERSION = "nw_ver";

    /**
     * 主(UI)线程通知模式
     */
    public static final int MODE_MAIN = 2;
    /**
     * 加载线程(非UI主线程)
     */
    public static final int MODE_THREAD = 1;

    /**
     * Method codes returned by onPrepareType; doUrlConnect treats any other value as GET.
     */
    public static final int POST = 1;
    public static final int GET = 2;
    // #########################################################
    // Fields
    // #########################################################
    private static final String TAG = "http.loader";
    /**
     * 回调的监听对象
     */
    private OnHttpLoaderListener mListener;
    /**
     * Defaults to delivering callbacks on the worker thread. Only the three-argument start changes
     * it, and the value then stays for later two-argument starts. A value that is neither
     * MODE_THREAD nor MODE_MAIN makes the callback helpers skip the listener.
     */
    protected int mCallbackMode = MODE_THREAD;
    /**
     * Set by stop and cleared by start. The worker checks it only before connecting, after a
     * successful status and before following a redirect, so a stop during the body read has no
     * effect.
     */
    protected boolean mIsStop;

    // #########################################################
    // Abstract Methods
    // #########################################################

    /**
     * 应用ID
     *
     * @return
     */
    protected abstract String getAppId();

    /**
     * 媒体Channel
     *
     * @return
     */
    protected abstract String getChannel();

    /**
     * 获得跟当前请求有关的附加参数
     *
     * @return 如果不需要附加参数，可以返回null
     */
    protected abstract Map<String, Object> reqParamEx();

    /**
     * 获得API提供程序版本号
     *
     * @return
     */
    protected abstract String getApiVersion();

    protected abstract Context getContext();

    /**
     * 访问的方法类型. 目前实现了POST 和GET 两种访问方式
     *
     * @return
     */
    protected abstract int onPrepareType();

    /**
     * <p>
     * 子类应该实现该接口方法，以返回要请求的URL地址
     * </p>
     *
     * @return requested URL address
     */
    protected abstract String onPrepareURL();

    /**
     * 通常用于url不变，更改请求的参数内容
     *
     * @return
     */
    protected abstract byte[] onPrepareContent();

    /**
     * 返回要附加到请求上的headers，可以返回null
     */
    protected abstract Map<String, String> onPrepareHeaders();

    /**
     * 子类应该实现该方法,以处理HTTP状态代码
     *
     * @param code
     *            返回的HTTP状态代码
     * @return 如果该状态代码可以处理, 返回true否则返回false
     */
    protected abstract boolean onParseStatusCode(int code);

    /**
     * 子类应该实现该方法,以处理HTTP返回的数据
     *
     * @param headers
     *            响应的 HTTP headers
     * @param data
     *            响应中 data 字段的 JSON 文本
     * @return a object that contains data needed by the listener
     */
    protected abstract Object onParseResponse(Map<String, List<String>> headers, String data) throws IOException;

    // #########################################################
    // Entry Methods
    // #########################################################
    public void start(int reqCode, OnHttpLoaderListener listener) {
        // Clearing mIsStop lets a loader that was stopped earlier be started again. The inner
        // callbacks read mListener when they fire, so a second start before the first request ends
        // also redirects the first request's events to the new listener.
        CommonLogUtil.i("agent", "HTTP=========>  1  --  " + System.currentTimeMillis());
        mIsStop = false;
        // 设置监听器
        mListener = listener;
        CommonLogUtil.i("agent", "HTTP=========>  2  --  " + System.currentTimeMillis());
        // 启动正式的请求
        load(reqCode);

    }

    /**
     * 开始启动加载器进程
     *
     * @param listener      一旦加载完成处于线程中,需要调用的监听器对象,为null时不会产生回调
     * @param callbackMode  通知回调模式
     */
    public void start(int reqCode, OnHttpLoaderListener listener, int callbackMode) {
        // The mode is stored before delegating so the worker created by load sees it.
        mCallbackMode = callbackMode;
        start(reqCode, listener);
    }

    public void stop(int reqCode) {
        // reqCode is ignored; the flag applies to whatever request this loader is running.
        mIsStop = true;
    }

    /**
     * Every value is put in one try block, so an exception from any lookup stops filling at that
     * key. The partly filled object is still returned.
     */
    protected JSONObject getBaseInfoObject() {
        JSONObject info = new JSONObject();
        Context context = SDKContext.getInstance().getContext();
        try {
            info.put("appid", SDKContext.getInstance().getAppId());
            info.put("channel", SDKContext.getInstance().getChannal());
            // The SDK version and trace id are fixed values here, not taken from SDKContext.
            info.put("sdkversion", "1.5");  //sdk版本号
            info.put("trace_id", "");
            info.put("system", "1");
            info.put("os_v", CommonDeviceUtil.getOsVersionInt());//系统版本
            info.put("os_vv", CommonDeviceUtil.getOsVersion());
            info.put("app_pname", CommonDeviceUtil.getPackageName(context));
            info.put("app_vn", CommonDeviceUtil.getVersionName(context));//app版本号
            info.put("app_vc", CommonDeviceUtil.getVersionCode(context));
            info.put("direction", CommonDeviceUtil.orientation(context));
            info.put("brand", CommonDeviceUtil.getPhoneBrand());
            info.put("model", CommonDeviceUtil.getModel());//手机型号
            info.put("screen_size", CommonDeviceUtil.getScreenSize(context));//分辨率
            info.put("ma", CommonDeviceUtil.getAndroidID(context));
            info.put("mc", CommonDeviceUtil.getMacAddress(context));


            // The sign is the lower-case MD5 of appid, channel, Android ID and MAC joined with no
            // separator. For example, appid "ab" with channel "c" gives the same input prefix
            // "abc" as appid "a" with channel "bc".
            String content = SDKContext.getInstance().getAppId() + SDKContext.getInstance().getChannal() + CommonDeviceUtil.getAndroidID(context) + CommonDeviceUtil.getMacAddress(context);
            content = CommonMD5.getLowerMd5(content);
            info.put("sign", content);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Builds {"appid": ..., "data": encrypted base-info JSON}. If aesEncrypt throws, neither key
     * has been put yet and the method returns "{}".
     */
    protected String getReqParam() {

        // 获取设备数据
        JSONObject jsonObject = getBaseInfoObject();
        String encrypt_data = jsonObject.toString();
        JSONObject object = new JSONObject();
        try {
            String json;
            json = CommonMD5.aesEncrypt(encrypt_data, "YOUR_16_BYTE_KEY");
            object.put("appid", SDKContext.getInstance().getAppId());
            object.put("data", json);
            CommonLogUtil.d("LOAD PARAMS", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return object.toString();
    }

    /**
     * 核心方法，连接到网络上并完成HTTP的下载操作
     */
    private void load(final int reqCode) {
        // doUrlConnect calls itself to follow a 302, so one worker can make several connections in
        // turn.
        Worker w = new Worker() {

            // Makes one connection to urlPath and reports its outcome through the callback
            // helpers. The finally block disconnects the connection even after an early return for
            // cancellation.
            private void doUrlConnect(String urlPath) {
                HttpURLConnection connection = null;
                try {

                    // 连接HTTP连接
                    CommonLogUtil.i(TAG, "REQUEST URL: " + urlPath);
                    URL url = new URL(urlPath);
                    connection = (HttpURLConnection) url.openConnection();

                    // 设置HTTP Method
                    int type = onPrepareType();
                    // Unknown method codes fall back to GET; for example, onPrepareType returning
                    // 0 sends a GET.
                    if (type != POST && type != GET) {
                        type = GET;
                    }
                    if (type == POST) {
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setUseCaches(false);
                    }
                    if (type == GET) {
                        // GET turns off automatic redirects so that a 302 reaches the manual
                        // redirect branch below. POST leaves the connection's default untouched.
                        connection.setInstanceFollowRedirects(false);
                    }

                    // 设置HTTP Headers
                    Map<String, String> headers = onPrepareHeaders();
                    // A null or empty map adds nothing. addRequestProperty appends values, while
                    // the Content-type set afterwards with setRequestProperty replaces any value
                    // given here.
                    if (headers != null && headers.size() > 0) {
                        for (String s : headers.keySet()) {
                            connection.addRequestProperty(s, headers.get(s));
                            CommonLogUtil.i(TAG, "REQUEST ADDED HEADER: " + "\n" + s + "  :  " + headers.get(s));
                        }
                    }

                    // Cancel check before the socket is opened; nothing has been sent yet at this
                    // point.
                    if (mIsStop) {
                        onCancelCallback(reqCode);
                        return;
                    }
                    // connection setting
                    connection.setRequestProperty("Content-type", "application/json");
                    // Both timeouts are 20 s. Expiry raises SocketTimeoutException, which the
                    // handler below reports as "Connect timeout.".
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    // connect() comes before getOutputStream, and doOutput must already be set for
                    // POST at this point.
                    connection.connect();

                    // A null body still sends the POST, just without content. The stream is closed
                    // right after the single write.
                    if (type == POST) {
                        byte[] data = onPrepareContent();
                        CommonLogUtil.d(TAG, "POST--->data = null? " + (data == null ? true : false));
                        if (data != null) {
                            OutputStream out = connection.getOutputStream();
                            out.write(data);
                            out.flush();
                            out.close();
                        }
                    }

                    // 处理状态代码
                    int statusCode = connection.getResponseCode();
                    // The body is read if the subclass accepts the code or the code is 200. A 200
                    // is therefore read even when onParseStatusCode returns false, and a 302 the
                    // subclass accepts is read instead of being redirected.
                    if (onParseStatusCode(statusCode) || statusCode == HttpURLConnection.HTTP_OK) {

                        if (mIsStop) {
                            onCancelCallback(reqCode);
                            return;
                        }

                        // 读取响应
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        // readLine strips line breaks, so a multi-line reply is joined into one
                        // string before JSON parsing.
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                        }
                        String data_all = response.toString();
                        data_all = data_all.trim();
                        CommonLogUtil.i(TAG, "data all:" + data_all);


                        // A body that is not a JSON object throws JSONException, which the generic
                        // Exception handler reports as 9999.
                        JSONObject jsonObject = new JSONObject(data_all);
                        // optInt yields 0 when "code" is missing or not numeric, so an envelope
                        // with no code is treated as success.
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            // A missing or non-object data field becomes an empty object, so
                            // onParseResponse always receives a non-null string, at least "{}".
                            JSONObject jsonObject1 = jsonObject.optJSONObject(Const.API.JSON_DATA);
                            if (jsonObject1 == null) {
                                jsonObject1 = new JSONObject();
                            }
                            String data = jsonObject1.toString();
                            CommonLogUtil.d(TAG, "data:" + data);

                            // An IOException from the subclass parser is caught below as a generic
                            // error, and onLoadFinish is then not called.
                            Object returnData = onParseResponse(connection.getHeaderFields(), data);

                            onLoadFinishCallback(reqCode, returnData);

                        } else {
                            Log.e("sdk", data_all);
                            CommonLogUtil.d(TAG, "data-code:" + code);
                            // The raw reply is the message, and the server code fills both detail
                            // fields. For example, code 1001 gives getErrorCode("9991", "1001",
                            // "1001").
                            onErrorCallback(reqCode, data_all, ErrorCode.getErrorCode("9991", "" + code, "" + code));
                        }

                    } else {
                        // 状态代码无法处理,返回错误
                        CommonLogUtil.e(TAG, "http respond status code is " + statusCode + " ! url=" + urlPath);

                        // Only 302 is followed. Other redirect codes such as 301 or 307 fall to
                        // the 9990 error below.
                        if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            if (mIsStop) {
                                onCancelCallback(reqCode);
                                return;
                            }

                            String location = connection.getHeaderField("Location");
                            if (location != null) {
                                if (!location.startsWith("http")) {
                                    location = new URL(url, location).toString();
                                }
                                // The nested call opens its own connection and makes its own
                                // callbacks. This connection is disconnected by the finally block
                                // once the call returns.
                                doUrlConnect(location);
                            }
                        } else {
                            // Unaccepted status codes are reported as 9990 with the status code in
                            // both detail fields.
                            onErrorCallback(reqCode, "http respond status code is " + statusCode, ErrorCode.getErrorCode("9990", "" + statusCode, "" + statusCode));
                        }
                    }

                } catch (SocketTimeoutException ste) {
                    // Socket timeouts from connect, write or read all report 9999 with the
                    // exception message.
                    onErrorCallback(reqCode, "Connect timeout.", ErrorCode.getErrorCode("9999", "9999", ste.getMessage()));
                    CommonLogUtil.e(TAG, "http connect time out ! " + ste.toString());
                } catch (OutOfMemoryError oom) {
                    // Calls gc before reporting. The message falls back to the generic text when
                    // the error has none.
                    System.gc();
                    CommonLogUtil.e(TAG, "http error ! " + oom.toString());
                    String msg = "http connect error (unknow)";
                    if (oom.getMessage() != null) {
                        msg = oom.getMessage();
                    }
                    onErrorCallback(reqCode, msg, ErrorCode.getErrorCode("9999", "9999", oom.getMessage()));
                } catch (StackOverflowError sof) {
                    System.gc();
                    CommonLogUtil.e(TAG, "http error ! " + sof.toString());
                    String msg = "http connect error (unknow)";
                    if (sof.getMessage() != null) {
                        msg = sof.getMessage();
                    }
                    onErrorCallback(reqCode, msg, ErrorCode.getErrorCode("9999", "9999", sof.getMessage()));
                } catch (Error err) {
                    System.gc();
                    CommonLogUtil.e(TAG, "http error ! " + err.toString());
                    String msg = "http connect error (unknow)";
                    if (err.getMessage() != null) {
                        msg = err.getMessage();
                    }
                    onErrorCallback(reqCode, msg, ErrorCode.getErrorCode("9999", "9999", err.getMessage()));
                } catch (Exception ex) {
                    CommonLogUtil.e(TAG, "http error ! " + ex.toString());
                    String msg = "http connect error (unknow)";
                    if (ex.getMessage() != null) {
                        msg = ex.getMessage();
                    }
                    ex.printStackTrace();
                    onErrorCallback(reqCode, msg, ErrorCode.getErrorCode("9999", "9999", ex.getMessage()));
                } finally {
                    // Runs on every path, including cancellation and after a nested redirect call.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            /**
             * 请求出错的情况下,回调
             *
             * @param reqCode
             * @param errorMsg
             * @param errorBean
             */
            private void onErrorCallback(final int reqCode, final String errorMsg, final JCError errorBean) {
                // In MODE_MAIN the event is posted through SDKContext, and mListener is read again
                // when the runnable runs on the main thread.
                if (mListener != null && mCallbackMode == MODE_THREAD) {
                    mListener.onLoadError(reqCode, errorMsg, errorBean);
                } else if (mListener != null && mCallbackMode == MODE_MAIN) {
                    SDKContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLoadError(reqCode, errorMsg, errorBean);
                        }
                    });
                }
            }

            /**
             * 请求被取消的回调
             *
             * @param reqCode
             */
            private void onCancelCallback(final int reqCode) {
                // Same dispatch as onErrorCallback; it is used at each of the three cancel
                // checkpoints in doUrlConnect.
                if (mListener != null && mCallbackMode == MODE_THREAD) {
                    mListener.onLoadCanceled(reqCode);
                } else if (mListener != null && mCallbackMode == MODE_MAIN) {
                    SDKContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLoadCanceled(reqCode);
                        }
                    });
                }
            }

            /**
             * callback the handle process in loading
             */

            private void onLoadFinishCallback(final int reqCode, final Object data) {
                // Only thread mode logs the result before delivery. Main mode posts it and returns
                // at once.
                if (mListener != null && mCallbackMode == MODE_THREAD) {
                    CommonLogUtil.i(TAG, "callback: thread" + data);
                    mListener.onLoadFinish(reqCode, data);
                } else if (mListener != null && mCallbackMode == MODE_MAIN) {
                    SDKContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLoadFinish(reqCode, data);
                        }
                    });
                }
            }

            @Override
            public void work() {
                try {
                    // In MODE_MAIN onLoadStart is only posted, so it can run after the connection
                    // has already started on the worker thread.
                    if (mListener != null && mCallbackMode == MODE_THREAD) {
                        mListener.onLoadStart(reqCode);
                    } else if (mListener != null && mCallbackMode == MODE_MAIN) {
                        SDKContext.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onLoadStart(reqCode);
                            }
                        });
                    }
                    // 获得URL
                    String urlPath = onPrepareURL();
                    // 开始连接并处理
                    doUrlConnect(urlPath);
                } catch (OutOfMemoryError | StackOverflowError vme) {
                    // Handles errors raised outside doUrlConnect's own handlers, for example from
                    // onPrepareURL or onLoadStart. A listener is notified here only when the mode
                    // is MODE_THREAD.
                    System.gc();
                    CommonLogUtil.e(TAG, "http error os! " + vme.toString());
                    String msg = "http connect error (unknow)";
                    if (vme.getMessage() != null) {
                        msg = vme.getMessage();
                    }

                    if (mListener != null && mCallbackMode == MODE_THREAD) {
                        mListener.onLoadError(reqCode, msg, ErrorCode.getErrorCode("9999", "9999", vme.getMessage()));
                    }
                } catch (Exception ex) {
                    CommonLogUtil.e(TAG, "http error ! ex" + ex.toString());
                    String msg = "http connect error (unknow)";
                    if (ex.getMessage() != null) {
                        msg = ex.getMessage();
                    }

                    // This path calls the listener directly on the worker thread whatever
                    // mCallbackMode is.
                    if (mListener != null) {
                        mListener.onLoadError(reqCode, msg, ErrorCode.getErrorCode("9999", "9999", ex.getMessage()));
                    }
                }

            }
        };
        // 加入队列执行
        TaskManager.getInstance().run(w);
    }
}
