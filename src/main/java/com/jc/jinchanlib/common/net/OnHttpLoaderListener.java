package com.jc.jinchanlib.common.net;

import com.jc.jinchanlib.JCError;

/**
 * 网络请求异步加载回调接口
 *
 */
public interface OnHttpLoaderListener {

    /**
     * 开始加载回调接口
     */
    public void onLoadStart(int reqCode);

    /**
     * 加载完成接口
     *
     * @param reqCode
     * @param data
     */
    public void onLoadFinish(int reqCode, Object data);

    /**
     * 加载出现错误的接口
     *
     * @param reqCode
     * @param error
     * @param errorBean 错误详情
     */
    public void onLoadError(int reqCode, String error, JCError errorBean);

    /**
     * 取消请求的回调
     *
     * @param reqCode
     */
    public void onLoadCanceled(int reqCode);

}
