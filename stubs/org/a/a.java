package org.a;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the JSON array under its shortened name: hands on to Android's org.json.
 */
public class a {
    private final JSONArray array;

    a(JSONArray array) {
        this.array = array;
    }

    /** The length. */
    public int a() {
        return array.length();
    }

    /** The object at index. */
    public c e(int index) throws b {
        try {
            return new c(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new b(e);
        }
    }
}
