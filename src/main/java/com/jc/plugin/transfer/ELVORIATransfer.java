/*
 * Calls into a class found by name at runtime. invoke runs a static method and returns its value.
 * invokeInterfaceMethod and invokeInitInterfaceMethod run an instance method on a newly created
 * object and pass, as the last argument, a dynamic proxy of a named callback interface that routes
 * every call to a caller-supplied InvocationHandler. Method lookup needs exact parameter types, so
 * getClass turns each runtime argument into the type the target must declare. Classes and methods
 * are looked up again on every call, and nothing is cached.
 */
package com.jc.plugin.transfer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reaches the ELVORIA classes only by reflection and class name, so this plugin loads without them.
 * Every reflective failure is logged and swallowed, never rethrown.
 */
public final class ELVORIATransfer {

    public static final String ELVORIA_CLASS = "com.jc.jinchanlib.ELVORIA";
    /**
     * This is the binary name of a nested type, hence the '$' separator that Class.forName needs.
     * It can serve as the interfaceClass argument of the two interface methods.
     */
    public static final String ELVORIA_REWARDVIDEO_CLASS = "com.jc.jinchanlib.ELVORIA$RewardVideoInterface";
    /**
     * Names a listener type in com.jc.gameAdapter.listeners, a different package from this
     * plugin's com.jc.plugin.listeners.ChannelSDKListener. Class.forName loads whichever class has
     * this exact name.
     */
    public static final String CHANNEL_SDK_LISTENER_CLASS = "com.jc.gameAdapter.listeners.ChannelSDKListener";

    private static final String LOGGER_TAG = ELVORIATransfer.class.getName();

    /**
     * Calls a static ELVORIA method. Parameter types come from the runtime argument types via
     * getClass, e.g. invoke("x", 3, true) looks up x(int, boolean). A null argument throws
     * NullPointerException in getClass. Returns null on failure, for void methods, or when
     * methodName is null or empty.
     */
    public static Object invoke(String methodName, Object... objects) {
        Object result = null;
        Class clazz = null;
        try {
            // The class is loaded before the name check, so a missing class is still logged even
            // when methodName is empty.
            clazz = Class.forName(ELVORIA_CLASS);
            // With no arguments the lookup uses an empty type list and matches only a no-argument
            // method.
            Class[] params = new Class[0];

            if (objects.length > 0) {
                params = new Class[objects.length];
                for (int i = 0; i < objects.length; i++) {
                    params[i] = getClass(objects[i]);
                    Log.e(LOGGER_TAG, params[i].toString());
                }
            }

            if (null != methodName && methodName.length() > 0) {

                // getMethod sees only public methods, inherited ones included, unlike the
                // getDeclaredMethod lookups below.
                Method method = clazz.getMethod(methodName, params);
                Log.d(LOGGER_TAG, "invoke elvoria method.method name is :" + methodName);

                // The null receiver requires a static target. Method.invoke unboxes Integer,
                // Boolean and Float to the primitive types that getClass chose.
                result = method.invoke(null, objects);

            }

        } catch (NoSuchMethodException e) {
            Log.e(LOGGER_TAG, "class [" + ELVORIA_CLASS + "] has no method [" + methodName + "]");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Log.e(LOGGER_TAG, "has no class [" + ELVORIA_CLASS + "]");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps an exception thrown inside the called method. Like
            // the other failures, it ends in a log line, a stack trace and a null result.
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Class.forName also initializes the class, so the first call runs its static initializers. A
     * true result means only that the class loaded.
     */
    public static boolean isELVORIAReady() {
        try {
            Class.forName(ELVORIA_CLASS);
            Log.d(LOGGER_TAG, "elvoria is ready?" + true);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d(LOGGER_TAG, "elvoria is ready?" + false);
            return false;
        }
    }

    /**
     * Wraps handler in a dynamic proxy implementing interfaceClass and passes it as the last
     * argument. E.g. objects (activity, 5) looks up m(Activity, int, interfaceClass).
     * getDeclaredMethod matches only methods declared on ELVORIA itself. The call goes to a fresh
     * instance, so ELVORIA needs an accessible no-argument constructor.
     */
    public static void invokeInterfaceMethod(InvocationHandler handler, String interfaceClass, String methodName, Object... objects) {
        try {
            Class mClass = Class.forName(ELVORIA_CLASS);
            Class mCallback = Class.forName(interfaceClass);
            // Class.forName loaded the interface through this class's own loader, so that loader
            // can define the proxy. Each call creates a new proxy around handler.
            Object mObj = Proxy.newProxyInstance(ELVORIATransfer.class.getClassLoader(),
                    new Class[]{mCallback}, handler);
            // The size-one arrays cover the no-argument case, holding only the callback, as in
            // m(interfaceClass). objects may be null here.
            Class[] classes = new Class[1];
            Object[] params = new Object[1];
            if (objects != null && objects.length > 0) {
                int objLength = objects.length;
                // Adds one slot for the callback. For example, three arguments give arrays of
                // four, with the proxy at index 3.
                classes = new Class[objLength + 1];
                params = new Object[objLength + 1];
                for (int i = 0; i < objLength; i++) {
                    classes[i] = getClass(objects[i]);
                    params[i] = objects[i];
                }
                // The lookup type is the interface itself; the proxy's generated class would match
                // no declared parameter.
                classes[objLength] = mCallback;
                params[objLength] = mObj;

            } else {
                classes[0] = mCallback;
                params[0] = mObj;
            }

            Method mMethod = mClass.getDeclaredMethod(methodName, classes);
            Log.d(LOGGER_TAG, "invoke elvoria interface method.method name is :" + methodName);
            mMethod.invoke(mClass.newInstance(), params);
        } catch (ClassNotFoundException e) {
            Log.e(LOGGER_TAG, "has no class [" + ELVORIA_CLASS + "]");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(LOGGER_TAG, "class [" + ELVORIA_CLASS + "] has no method [" + methodName + "]");
            e.printStackTrace();
        } catch (SecurityException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        }
    }

    /**
     * Uses the same proxy wrapping with the fixed signature (Activity, interfaceClass). The
     * activity skips getClass, so any Activity subclass matches, and a null activity still finds
     * the method.
     */
    public static void invokeInitInterfaceMethod(InvocationHandler handler, String interfaceClass, String methodName, Activity activity) {
        try {
            Class mClass = Class.forName(ELVORIA_CLASS);
            Class mCallback = Class.forName(interfaceClass);
            Object mObj = Proxy.newProxyInstance(ELVORIATransfer.class.getClassLoader(),
                    new Class[]{mCallback}, handler);
            Method mMethod = mClass.getDeclaredMethod(methodName, Activity.class, mCallback);
            Log.d(LOGGER_TAG, "invoke elvoria interface method.method name is :" + methodName);
            mMethod.invoke(mClass.newInstance(), activity, mObj);
        } catch (ClassNotFoundException e) {
            Log.e(LOGGER_TAG, "has no class [" + ELVORIA_CLASS + "]");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(LOGGER_TAG, "class [" + ELVORIA_CLASS + "] has no method [" + methodName + "]");
            e.printStackTrace();
        } catch (SecurityException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        }
    }

    /**
     * Maps an argument's runtime class to the type used in the method lookup. Any subclass of
     * Context other than an Activity maps to Context, any subclass of Activity to Activity, and
     * any Map to Map.
     */
    private static Class getClass(Object obj) {
        // The checks run in order and the first hit wins. For example, a direct Activity subclass
        // returns at the first test, an Application returns at the Context test, and Integer 3
        // becomes int.
        Class clazz = obj.getClass();
        //Activity
        if (clazz.getSuperclass() == Activity.class) {
            return Activity.class;
        }
        //Context
        if (Context.class.isAssignableFrom(clazz) && !Activity.class.isAssignableFrom(clazz)) {
            return Context.class;
        }

        // Integer
        if (clazz == Integer.class)
            return int.class;
        //Boolean
        if (clazz == Boolean.class)
            return boolean.class;
        //Float
        if (clazz == Float.class)
            return float.class;

        // This is reached by Activities two or more levels deep, e.g. Game extends BaseActivity
        // extends Activity, because the first test checks only the direct superclass.
        for (Class c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
            if (c == Activity.class)
                return Activity.class;
        }
        // Map
        if (obj instanceof java.util.Map)
            return java.util.Map.class;

        // Anything else keeps its exact runtime class: String stays String, Long stays boxed and
        // ArrayList stays ArrayList. A target declared with long or List is therefore not found.
        return obj.getClass();
    }


}
