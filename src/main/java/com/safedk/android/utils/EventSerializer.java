package com.safedk.android.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Events to and from the one-line text the event store keeps in SharedPreferences. */
public class EventSerializer {

    private static final String TAG = "EventSerializer";

    /** Base64 of the object's Java serialization, or null if it can't be serialized. */
    public static String serialize(Serializable object) {
        // Any IOException, including a non-Serializable object in the graph, ends in null rather
        // than a throw.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the stream's buffered block data, so read the bytes only after it.
            out.close();
            // NO_WRAP keeps the text on one line; deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Logger.e(TAG, "cannot serialize " + object, e);
            return null;
        }
    }

    public static Object deserialize(String serialized) throws IOException, ClassNotFoundException {
        // Text that isn't valid Base64 throws IllegalArgumentException here, before any stream is
        // read.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(serialized, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
