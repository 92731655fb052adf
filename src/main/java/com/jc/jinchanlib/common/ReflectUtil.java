package com.jc.jinchanlib.common;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * Calls a channel adapter's static methods by class and method name. A missing class or method,
 * or one that throws, is logged and skipped.
 */
public class ReflectUtil {
    private static final String TAG = "jcExtlog>";

    public static void invokeInitMethod(String className, String methodName, Activity activity, String groupId) {
        try {
            // The target must be public and static and take exactly (Activity, String); getMethod
            // finds only public methods, inherited ones included.
            Method method = Class.forName(className).getMethod(methodName, Activity.class, String.class);
            // The null receiver works only because the method is static.
            method.invoke(null, activity, groupId);
        } catch (Throwable e) {
            CommonLogUtil.e(TAG, "[reflect] " + className + "." + methodName + " failed: " + e);
        }
    }

    public static void invoke(String className, String methodName) {
        try {
            Method method = Class.forName(className).getMethod(methodName);
            method.invoke(null);
        } catch (Throwable e) {
            CommonLogUtil.e(TAG, "[reflect] " + className + "." + methodName + " failed: " + e);
        }
    }
}
