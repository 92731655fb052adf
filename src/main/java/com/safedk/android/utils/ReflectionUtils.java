package com.safedk.android.utils;

import java.lang.reflect.Field;

/** Reads fields that SafeDK needs and the classes don't expose. */
public class ReflectionUtils {

    private static final String TAG = "ReflectionUtils";

    /** The value of the named field, declared by the object's class or a superclass; null if unreadable. */
    public static Object getFieldValue(Object target, String fieldName) {
        // Walks up from the runtime class; the first class declaring the name wins, so a subclass
        // field hides a same-named one above it.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other failure ends the search, so null means either unreadable or a field
                // holding null.
                Logger.d(TAG, "cannot read " + fieldName + ": " + e);
                return null;
            }
        }
        return null;
    }
}
