package com.iab.omid.library.inmobi.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * A rectangle as JSON: {"x", "y", "width", "height"}.
     */
    public static JSONObject createRect(int x, int y, int width, int height) {
        // The catch is there only because put declares JSONException; with int values all four
        // keys are always set.
        JSONObject rect = new JSONObject();
        try {
            rect.put("x", x);
            rect.put("y", y);
            rect.put("width", width);
            rect.put("height", height);
        } catch (JSONException e) {
            // Only a non-finite double is refused; ints never are.
        }
        return rect;
    }
}
