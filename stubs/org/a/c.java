package org.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JSON object under its shortened name: hands on to Android's org.json.
 */
public class c {
    private final JSONObject object;

    c(JSONObject object) {
        this.object = object;
    }

    public c(String json) throws b {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** The int under key. */
    public int d(String key) throws b {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** The array under key. */
    public a e(String key) throws b {
        try {
            return new a(object.getJSONArray(key));
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** The string under key. */
    public String h(String key) throws b {
        try {
            return object.getString(key);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** The string under key, or "" when there is none. */
    public String m(String key) {
        return object.optString(key);
    }
}
