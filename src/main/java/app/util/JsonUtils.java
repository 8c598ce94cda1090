/*
 * Wraps org.json parsing and typed lookups so that a JSONException is caught, its message logged,
 * and a fallback returned instead. The same fallback comes back when the input or key is null, or
 * when an index is negative in the variants that check it. Fallbacks are null for objects, arrays
 * and strings, 0 for int and long, NaN for double and false for boolean.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils { 

    private static final String TAG = "JsonUtils";

    /**
     * A null string and text that does not parse as an array both yield null, so callers cannot
     * tell the two apart.
     */
    public static JSONArray getJsonArray(String data) {
        if (data != null) {
            try {
                return new JSONArray(data);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return null;
    }

    public static JSONObject getJsonObject(String data) {
        if (data != null) {
            try {
                return new JSONObject(data);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return null;
    }

    /**
     * A missing key and a key whose value is not an array both give null.
     */
    public static JSONArray getJsonArray(JSONObject data, String key) {
        if (data != null && key != null) {
            try {
                return data.getJSONArray(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return null;
    }

    public static JSONArray getJsonArray(JSONArray data, int idx) {
        if (data != null) {
            try {
                return data.getJSONArray(idx);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return null;
    }

    public static JSONObject getJsonObject(JSONObject data, String key) {
        if (data != null && key != null) {
            try {
                return data.getJSONObject(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return null;
    }

    /**
     * A negative idx returns null at once without calling org.json; an index past the end is
     * caught as a JSONException.
     */
    public static JSONObject getJsonObject(JSONArray data, int idx) {
        if (data != null && idx >= 0) {
            try {
                return data.getJSONObject(idx);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return null;
    }

    public static String getString(JSONArray data, int idx) {
        if (data != null && idx >= 0) {
            try {
                return data.getString(idx);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return null;
    }

    /**
     * Returns 0 on failure, the same value as a stored zero.
     */
    public static int getInt(JSONArray data, int idx) {
        if (data != null && idx >= 0) {
            try {
                return data.getInt(idx);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return 0;
    }

    public static long getLong(JSONArray data, int idx) {
        if (data != null && idx >= 0) {
            try {
                return data.getLong(idx);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return 0;
    }

    /**
     * NaN marks failure here; test it with Double.isNaN, since NaN compares unequal to everything,
     * itself included.
     */
    public static double getDouble(JSONArray data, int idx) {
        if (data != null && idx >= 0) {
            try {
                return data.getDouble(idx);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return Double.NaN;
    }

    /**
     * False on failure matches a stored false.
     */
    public static boolean getBoolean(JSONArray data, int idx) {
        if (data != null && idx >= 0) {
            try {
                return data.getBoolean(idx);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return false;
    }

    /**
     * org.json's getString turns non-string values into their text, so a stored number 5 comes
     * back as "5".
     */
    public static String getString(JSONObject data, String key) {
        if (data != null && key != null) {
            try {
                return data.getString(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return null;
    }

    public static int getInt(JSONObject data, String key) {
        if (data != null && key != null) {
            try {
                return data.getInt(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return 0;
    }

    /**
     * 0 on failure, as with getInt.
     */
    public static long getLong(JSONObject data, String key) {
        if (data != null && key != null) {
            try {
                return data.getLong(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return 0;
    }

    /**
     * Same NaN fallback as the index variant.
     */
    public static double getDouble(JSONObject data, String key) {
        if (data != null && key != null) {
            try {
                return data.getDouble(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return Double.NaN;
    }

    public static boolean getBoolean(JSONObject data, String key) {
        if (data != null && key != null) {
            try {
                return data.getBoolean(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return false;
    }

}
