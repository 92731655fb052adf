package com.torvanix.core.common.constant;

/**
 * Action and status words in the form BaseAdAdapter.log takes.
 */
public final class LogConst {
    public static final String ACTION_LOAD = "load";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_CLOSE = "close";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";

    private LogConst() {
    }
}
