package com.safedk.android.internal;

import android.content.ContentProvider;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge that SafeDK's instrumented calls go through: an SDK's calls run only while its
 * toggle is on (every SDK is on until it is switched off).
 */
public class DexBridge {

    private static final String TAG = "DexBridge";
    /**
     * Only SDKs switched explicitly are here, and a missing entry means on. The map is concurrent
     * because calls come from any thread.
     */
    private static final Map<String, Boolean> sdkToggles = new ConcurrentHashMap<>();

    public static boolean isSDKEnabled(String sdkPackage) {
        // A null package counts as on; ConcurrentHashMap.get would throw on a null key.
        Boolean enabled = sdkPackage == null ? null : sdkToggles.get(sdkPackage);
        return enabled == null || enabled;
    }

    public static void setSDKEnabled(String sdkPackage, boolean enabled) {
        // A null package throws here, since ConcurrentHashMap rejects null keys.
        sdkToggles.put(sdkPackage, enabled);
    }

    /** "sdkPackage|signature": starts measuring the call when the SDK is on, and says whether it is. */
    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        // "com.x|foo()V" measures "foo()V" for "com.x". Without a '|' the whole string is the
        // package and nothing is measured.
        int bar = sdkAndSignature.indexOf('|');
        String sdk = bar < 0 ? sdkAndSignature : sdkAndSignature.substring(0, bar);
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        if (bar >= 0) {
            StartTimeStats.getInstance().startMeasure(sdk, sdkAndSignature.substring(bar + 1));
        }
        return true;
    }

    /**
     * An empty stand-in for a value of the type that a JVM type descriptor names ("Ljava/lang/String;"):
     * "" for a String, else an instance made with the fewest-argument constructor and default
     * arguments, or null where the type has none that can be called.
     */
    public static Object generateEmptyObject(String typeDescriptor) {
        // Only object descriptors are handled. Primitives such as "I" and arrays such as "[I" give
        // null.
        if (typeDescriptor == null || !typeDescriptor.startsWith("L") || !typeDescriptor.endsWith(";")) {
            return null;
        }
        // E.g. "Ljava/util/ArrayList;" becomes "java.util.ArrayList".
        String className = typeDescriptor.substring(1, typeDescriptor.length() - 1).replace('/', '.');
        if (String.class.getName().equals(className)) {
            return "";
        }
        try {
            Class<?> type = Class.forName(className);
            Constructor<?> best = null;
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                // Strictly fewer, so among ties the first one returned wins. An interface has no
                // constructors and ends with null.
                if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                    best = constructor;
                }
            }
            // Enums and abstract classes cannot be instantiated even when they declare
            // constructors.
            if (best == null || type.isEnum() || java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                return null;
            }
            // Lets private and package-private constructors be used too.
            best.setAccessible(true);
            Class<?>[] parameterTypes = best.getParameterTypes();
            Object[] arguments = new Object[parameterTypes.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                arguments[i] = defaultValue(parameterTypes[i]);
            }
            return best.newInstance(arguments);
        } catch (Throwable t) {
            Logger.d(TAG, "no empty object for " + typeDescriptor + ": " + t);
            return null;
        }
    }

    /**
     * Reference parameters get null. Primitives get their zero, boxed in the matching wrapper
     * type.
     */
    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        // Only int is left here: every other primitive is handled above, and void is never a
        // parameter type.
        return 0;
    }

    /** Called by each instrumented ContentProvider's onCreate before its own code. */
    public static void providerOnCreateBefore(ContentProvider provider) {
        Logger.d(TAG, "provider onCreate " + provider.getClass().getName());
    }
}
