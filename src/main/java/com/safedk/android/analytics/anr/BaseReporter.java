/*
 * Shared base for crash and ANR reporters: assembles a JSON report and decides which SDK a stack
 * trace points to. buildReport gathers SafeDK metadata, device build fields, app package details,
 * the formatted throwable chain and the blamed SDK's id, version and session. findCulpritFrame
 * walks a throwable's cause chain from the innermost cause outward, and classifyFrame maps each
 * frame to the app, SafeDK, a mapped SDK, or nothing for platform and library packages. Every
 * report method reads the stored context, so it must be set before they are called.
 */
package com.safedk.android.analytics.anr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.events.SessionManager;
import com.safedk.android.utils.MemoryUtils;
import com.safedk.android.utils.SdksMapping;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReporter {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
    private static final String INTERNAL_PACKAGE_PREFIX = "com.safedk.android.internal";

    /**
     * These sentinel values are used as the SDK package of a CrashCause to mark partial and
     * internal SafeDK frames; the trailing "!" keeps them distinct from any real package prefix.
     */
    public static final String PARTIAL_MARKER = "com.safedk.partial!";
    public static final String INTERNAL_MARKER = "com.safedk.internal!";
    public static final String APPLICATION_LABEL = "application";

    protected static final String SAFEDK_PACKAGE = "com.safedk";
    protected static final String KEY_PREFETCH_CREATIVE_INFOS = "PREFETCH_CREATIVE_INFOS";
    protected static final String KEY_LOADED_URLS = "LOADED_URLS";
    private static final String KEY_INSTALLATION_ID = "INSTALLATION_ID";
    private static final String KEY_REPORT_ID = "REPORT_ID";
    private static final String KEY_APP_VERSION_CODE = "APP_VERSION_CODE";
    private static final String KEY_APP_VERSION_NAME = "APP_VERSION_NAME";
    private static final String KEY_ANDROID_VERSION = "ANDROID_VERSION";
    private static final String KEY_PACKAGE_NAME = "PACKAGE_NAME";
    private static final String KEY_APPLICATION_PACKAGE = "APPLICATION_PACKAGE";
    private static final String KEY_BUILD = "BUILD";
    private static final String KEY_STACK_TRACE = "STACK_TRACE";
    private static final String KEY_SDK = "SDK";
    private static final String KEY_SDK_UID = "SDK_UID";
    private static final String KEY_CAUSE = "CAUSE";
    private static final String KEY_USER_CRASH_DATE = "USER_CRASH_DATE";
    private static final String KEY_IS_ANDROID_LOW_MEMORY = "IS_ANDROID_LOW_MEMORY";
    private static final String KEY_SDK_VERSION = "SDK_VERSION";
    private static final String KEY_USER_SESSION_ID = "USER_SESSION_ID";



    /**
     * The no-argument constructor leaves this null when no SafeDK instance exists, and
     * classifyFrame and buildReport then fail on the first use of it.
     */
    protected Context context = null;

    public BaseReporter() {
        if (SafeDK.getInstance() != null) {
            context = SafeDK.getInstance().getApplicationContext();
        }
    }

    public BaseReporter(Context context) {
        this.context = context;
    }

    /**
     * Needs a non-null SafeDK instance and context. It throws NameNotFoundException if the app's
     * own package info cannot be read, and JSONException if a value cannot be stored.
     */
    protected JSONObject buildReport(Throwable throwable, CrashCause probableCrashCause) throws JSONException, PackageManager.NameNotFoundException {
        JSONObject report = new JSONObject();

        JSONObject metaData = SafeDK.getInstance().getMetaData().toJson();
        metaData.put("safedkClientVersion", "1.9.23");
        metaData.put("userId", SafeDK.getInstance().getUserId());
        metaData.put("appUid", SafeDK.getInstance().getAppUid());
        metaData.put("testing", SafeDK.getInstance().isTesting());

        report.put("metaData", metaData);

        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);

        report.put(KEY_BUILD, buildBuildInfo());
        report.put(KEY_ANDROID_VERSION, Build.VERSION.RELEASE);
        report.put(KEY_APP_VERSION_CODE, Integer.toString(pInfo.versionCode));
        report.put(KEY_APP_VERSION_NAME, pInfo.versionName);
        report.put(KEY_APPLICATION_PACKAGE, context.getPackageName());
        report.put(KEY_PACKAGE_NAME, context.getPackageName());
        // The throwable's message serves as the preamble, so a throwable without a message gets
        // its trace with no heading line.
        report.put(KEY_STACK_TRACE, formatStackTrace(throwable.getMessage(), throwable));
        report.put(KEY_REPORT_ID, UUID.randomUUID().toString());
        report.put(KEY_INSTALLATION_ID, SafeDK.getInstance().getUserId());
        report.put(KEY_USER_CRASH_DATE, formatCrashDate());
        report.put(KEY_SDK, probableCrashCause.getSdkPackage());
        report.put(KEY_CAUSE, describeCause(throwable, probableCrashCause));
        report.put(KEY_IS_ANDROID_LOW_MEMORY, MemoryUtils.isLowMemory(context));

        // When the SDK has no UUID mapping, its package name goes in the SDK_UID field instead, so
        // the field is always present.
        String sdkUid = SdksMapping.getSdkUUIDByPackage(probableCrashCause.getSdkPackage());
        if (sdkUid == null) {
            sdkUid = probableCrashCause.getSdkPackage();
        }

        report.put(KEY_SDK_UID, sdkUid);

        // SDK_VERSION and USER_SESSION_ID are added only when non-empty, so the reader must treat
        // both keys as optional.
        String sdkVersion = SafeDK.getInstance().getSdkVersion(probableCrashCause.getSdkPackage());
        if (!TextUtils.isEmpty(sdkVersion)) {
            report.put(KEY_SDK_VERSION, sdkVersion);
        }

        String sessionId = SessionManager.getInstance().getSessionIdForEvent(null);
        if (!TextUtils.isEmpty(sessionId)) {
            report.put(KEY_USER_SESSION_ID, sessionId);
        }

        return report;
    }

    /**
     * Build fields are stored under their bare names, and Build.VERSION fields under a "VERSION."
     * prefix, for example "VERSION.SDK_INT".
     */
    private JSONObject buildBuildInfo() {
        JSONObject info = new JSONObject();
        putStaticFields(Build.class, "", info);
        putStaticFields(Build.VERSION.class, "VERSION", info);
        return info;
    }

    /**
     * Reports the innermost cause, not the outer wrapper. For example, a RuntimeException wrapping
     * an IOException gives "class java.io.IOException" followed by ": " and the culprit frame's
     * text when a cause is given.
     */
    private String describeCause(Throwable throwable, CrashCause crashCause) {
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }

        return throwable.getClass().toString() + (crashCause != null ? ": " + crashCause.getFrame().toString() : "");
    }

    /**
     * Copies the public fields of clazz into target, skipping null values. A field that cannot be
     * read or stored is dropped, and the others are still copied.
     */
    private void putStaticFields(Class<?> clazz, String prefix, JSONObject target) {
        StringBuilder errors = new StringBuilder();
        Field[] fields = clazz.getFields();
        for (Field field : fields) {
            StringBuilder property = new StringBuilder();
            if (prefix != null && prefix.length() > 0) {
                property.append(prefix);
                property.append('.');
            }

            property.append(field.getName());
            try {
                // Passing null as the receiver works only for static fields; an instance field
                // throws and is dropped by the catch blocks below.
                Object value = field.get(null);
                if (value != null) {
                    if (field.getType().isArray()) {
                        target.put(property.toString(), Arrays.asList(value));
                    } else {
                        target.put(property.toString(), value);
                    }
                }
            } catch(IllegalArgumentException e) {
                /* Shouldn't if we loop through fields and get them static. */
                errors.append("N/A");
            } catch(IllegalAccessException e) {
                /* Shouldn't if we loop through fields and get them static. */
                errors.append("N/A");
            } catch (JSONException e) {
                /* Ignore values JSON rejects. */
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null or empty preamble adds no leading line, and a null throwable gives an empty string or
     * just the preamble.
     */
    protected String formatStackTrace(String preamble, Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        if (preamble != null && !TextUtils.isEmpty(preamble)) {
            printWriter.println(preamble);
        }

        // printStackTrace already prints each "Caused by" section, and the loop then prints every
        // cause again from its own top, so nested causes appear more than once.
        while (throwable != null) {
            throwable.printStackTrace(printWriter);
            throwable = throwable.getCause();
        }

        String stackTrace = writer.toString();
        printWriter.close();

        return stackTrace;
    }

    /**
     * Returns null for a null throwable. It recurses to the end of the cause chain first, so the
     * deepest cause that has a culprit frame wins over the outer exceptions.
     */
    public CrashCause findCulpritFrame(Throwable throwable) {
        CrashCause probable = null;
        if (throwable == null) {
            return null;
        }

        probable = findCulpritFrame(throwable.getCause());
        // The outer throwable's own frames are searched only when no cause further in produced a
        // culprit.
        if (probable == null) {
            int partialCount = 0;
            int internalCount = 0;

            // Partial and internal SafeDK frames are counted; the first other match is the culprit
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            // The counts feed the skip flags, so only the first partial and first internal frame
            // are passed over. For example, with frames [partial P1, partial P2, app A], P1 is
            // counted, then P2 is classified as a plain SafeDK frame and becomes the culprit at
            // index 1.
            for (int i = 0; i < stackTrace.length; i++) {
                StackTraceElement frame = stackTrace[i];
                probable = classifyFrame(frame, partialCount > 0, internalCount > 0);
                if (probable != null) {
                    if (probable.getSdkPackage().equals(PARTIAL_MARKER)) {
                        partialCount++;
                    } else if (probable.getSdkPackage().equals(INTERNAL_MARKER)) {
                        internalCount++;
                    } else {
                        probable.setFrameIndex(i);
                        break;
                    }
                }
            }
        }
        // When no frame breaks the loop, the result is whatever the last frame classified as:
        // null, or a partial or internal marker cause.
        return probable;
    }

    /**
     * Both skips are on, so this overload never returns a marker cause, and every SafeDK frame is
     * blamed on SAFEDK_PACKAGE.
     */
    public CrashCause classifyFrame(StackTraceElement frame) {
        return classifyFrame(frame, true, true);
    }

    /**
     * Returns null only for a frame in an ignored platform or library package; any other unmapped
     * class gets a CrashCause built from the frame alone.
     */
    public CrashCause classifyFrame(StackTraceElement frame, boolean skipPartials, boolean skipInternals) {
        CrashCause frameCause = null;
        String frameClassName = frame.getClassName();

        // The app's own package is checked first, so an app class whose name also matches another
        // rule is still blamed on the app.
        if (frameClassName.startsWith(context.getPackageName())) {
            frameCause = new CrashCause(frame);
        } else if (frameClassName.startsWith(SAFEDK_PACKAGE)) {
            if (!skipPartials && isPartialFrame(frame)) {
                frameCause = new CrashCause(frame, PARTIAL_MARKER);
            } else if (!skipInternals && isInternalCall(frame)) {
                frameCause = new CrashCause(frame, INTERNAL_MARKER);
            } else {
                frameCause = new CrashCause(frame, SAFEDK_PACKAGE);
            }
        } else {
            // A class mapped to a known SDK is blamed on that SDK before the ignored-package
            // check, so mapped classes are never ignored.
            String causingSdk = SdksMapping.getSdkPackageByClass(frameClassName);
            if (!TextUtils.isEmpty(causingSdk)) {
                frameCause = new CrashCause(frame, causingSdk);
            } else {
                if (!isIgnoredPackage(frameClassName)) {
                    frameCause = new CrashCause(frame);
                }
            }
        }

        return frameCause;
    }

    /**
     * The prefix must be followed by a dot, so "java" matches "java.lang.String" but not a package
     * such as "javafx".
     */
    private boolean isIgnoredPackage(String className) {
        boolean ignored = false;
        for (String prefix : IGNORED_PACKAGE_PREFIXES) {
            if (className.startsWith(prefix + ".")) {
                ignored = true;
                break;
            }
        }

        return ignored;
    }

    /**
     * Matches when the frame's source file name starts with any known SDK name; a frame with no
     * file name never matches.
     */
    private boolean isSdkFile(StackTraceElement frame) {
        String file = frame.getFileName();
        if (file != null) {
            for (String sdkPackage : SdksMapping.getAllSdkNames()) {
                if (file.startsWith(sdkPackage)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Because && binds tighter than ||, a frame is partial if it is in the special package, or in
     * the partials package with an SDK source file, or its method name contains ".safedk_".
     */
    private boolean isPartialFrame(StackTraceElement frame) {
        String frameClassName = frame.getClassName();
        return frameClassName.startsWith(SPECIAL_PACKAGE)
                || frameClassName.startsWith(PARTIALS_PACKAGE) && isSdkFile(frame)
                || frame.getMethodName().contains(SAFEDK_METHOD_MARKER);
    }

    /**
     * Only read, write and close calls from SafeDK's internal package count as internal frames.
     */
    private boolean isInternalCall(StackTraceElement frame) {
        return frame.getClassName().startsWith(INTERNAL_PACKAGE_PREFIX) && READ_WRITE_CLOSE_METHODS.contains(frame.getMethodName());
    }

    /**
     * Locale.ENGLISH keeps the digits and text fixed whatever the device's language, so the server
     * always receives the same format.
     */
    private String formatCrashDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(System.currentTimeMillis());
    }


    private static final String PARTIALS_PACKAGE = "com.safedk.android.internal.partials";
    private static final String SPECIAL_PACKAGE = "com.safedk.android.internal.special";
    private static final String SAFEDK_METHOD_MARKER = ".safedk_";

    private static final Set<String> READ_WRITE_CLOSE_METHODS = new HashSet<String>(Arrays.asList(
            "read",
            "write",
            "close"
    ));

    /**
     * Prefixes are matched with a dot appended, so "android" and "androidx" are both needed to
     * cover both package trees.
     */
    private static final Set<String> IGNORED_PACKAGE_PREFIXES = new HashSet<String>(Arrays.asList(
            "android",
            "androidx",
            "com.android",
            "dalvik",
            "java",
            "javax",
            "junit.framework",
            "junit.runner",
            "org.apache",
            "org.json",
            "org.w3c",
            "org.xml",
            "org.xmlpull"
    ));
}
