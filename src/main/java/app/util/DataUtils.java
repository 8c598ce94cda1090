package app.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import protect.Bootstrap;
import protect.StringLookup;

/**
 * Utility class for data
 */
public final class DataUtils { static { Bootstrap.init(); }

    /**
     * Key reserved for the stored checksum. The checksum calculation skips this key, so the stored
     * value never feeds into its own hash.
     */
    private static final String QUERY_KEY_CHECKSUM = "_checksum_"; 

    /**
     * Copy data from a map to a bundle
     * @param map a map
     * @param bundle a bundle
     */
    public static void copyData(Map<String, Object> map, Bundle bundle) {
        // A null source or a null target is a no-op.
        if (map == null || bundle == null) {
            return;
        }

        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            Object val = map.get(key);
            // Branches are tried in order and the first match wins, so a value that is both
            // Serializable and Parcelable is stored with putSerializable. Null values match no
            // branch and are skipped.
            if (val instanceof Boolean) {
                bundle.putBoolean(key, (Boolean)val);
            } else if (val instanceof Byte) {
                bundle.putByte(key, (Byte)val);
            } else if (val instanceof Character) {
                bundle.putChar(key, (Character)val);
            } else if (val instanceof Short) {
                bundle.putShort(key, (Short)val);
            } else if (val instanceof Integer) {
                bundle.putInt(key, (Integer)val);
            } else if (val instanceof Long) {
                bundle.putLong(key, (Long)val);
            } else if (val instanceof Float) {
                bundle.putFloat(key, (Float)val);
            } else if (val instanceof Double) {
                bundle.putDouble(key, (Double)val);
            } else if (val instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence)val);
            } else if (val instanceof String) {
                bundle.putCharSequence(key, (String)val);
            } else if (val instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[])val);
            } else if (val instanceof byte[]) {
                bundle.putByteArray(key, (byte[])val);
            } else if (val instanceof char[]) {
                bundle.putCharArray(key, (char[])val);
            } else if (val instanceof short[]) {
                bundle.putShortArray(key, (short[])val);
            } else if (val instanceof int[]) {
                bundle.putIntArray(key, (int[])val);
            } else if (val instanceof long[]) {
                bundle.putLongArray(key, (long[])val);
            } else if (val instanceof float[]) {
                bundle.putFloatArray(key, (float[])val);
            } else if (val instanceof double[]) {
                bundle.putDoubleArray(key, (double[])val);
            } else if (val instanceof CharSequence[]) {
                bundle.putCharSequenceArray(key, (CharSequence[])val);
            } else if (val instanceof String[]) {
                bundle.putStringArray(key, (String[])val);
            } else if (val instanceof Parcelable[]) {
                bundle.putParcelableArray(key, (Parcelable[])val);
            } else if (val instanceof Serializable) {
                bundle.putSerializable(key, (Serializable)val);
            } else if (val instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable)val);
            } else if (val != null) {
                // Any other non-null object is stored as its toString() text, so reading it back
                // yields a String, not the original type.
                bundle.putString(key, val.toString());
            }
        }
    }

    /**
     * Copy data from a bundle to a map
     * @param bundle a bundle
     * @param map a map 
     */
    public static void copyData(Bundle bundle, Map<String, Object> map) {
        if (bundle == null || map == null) {
            return;
        }

        Iterator<String> iter = bundle.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // Values are copied as the references the bundle returns, with no type conversion.
            Object val = bundle.get(key);
            map.put(key, val);
        }
    }

    /**
     * Convert a bundle to a map
     * @param bundle a bundle
     * @return map a map
     */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        // Null or empty input yields null rather than an empty map, so callers must null-check the
        // result.
        if (bundle == null || bundle.size() == 0) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        copyData(bundle, map);

        return map;
    }

    /**
     * Convert a map to a bundle
     * @param map a map
     * @return bundle a bundle
     */
    public static Bundle mapToBundle(Map<String, Object> map) {
        // Null or empty input yields null rather than an empty bundle.
        if (map == null || map.size() == 0) {
            return null;
        }

        Bundle bundle = new Bundle();
        copyData(map, bundle);
        return bundle;
    }

    /**
     * Check if expired for a map
     * @param map a map
     * @return true if expired, false otherwise.
     */
    public static boolean checkExpire(Map<String, Object> map) {
        // Expired is the inverse of changed. A null or empty map counts as expired and a map
        // without a checksum key does not. A map with a checksum key is expired while its other
        // entries still hash to the stored value.
        return !checkChanges(map);
    }

    /**
     * Check if expired for a bundle
     * @param bundle a bundle
     * @return true if expired, false otherwise.
     */
    public static boolean checkExpire(Bundle bundle) {
        // Same rules as the map version: null or empty is expired, no checksum key is not expired.
        return !checkChanges(bundle);
    }

    /**
     * Check if changed for a map
     * @param map a map
     * @return true if changed, false otherwise.
     */
    protected static boolean checkChanges(Map<String, Object> map) {
        if (map == null || map.size() == 0) {
            return false;
        } else if (!map.containsKey(QUERY_KEY_CHECKSUM)) {
            return true;
        } else {
            // The stored value is compared through toString(), so it matches as long as its text
            // equals the recomputed hash string.
            return !(map.get(QUERY_KEY_CHECKSUM).toString().equals(checksum(map)));
        }
    }

    /**
     * Check if changed for a bundle
     * @param bundle a bundle
     * @return true if changed, false otherwise.
     */
    protected static boolean checkChanges(Bundle bundle) {
        if (bundle == null || bundle.size() == 0) {
            return false;
        } else if (!bundle.containsKey(QUERY_KEY_CHECKSUM)) {
            return true;
        } else {
            return !(bundle.get(QUERY_KEY_CHECKSUM).toString().equals(checksum(bundle)));
        }
    }

    /**
     * Mark expired for a map
     * @param map a map
     */
    public static void markExpire(Map<String, Object> map) {
        // Stores the current checksum, so checkExpire returns true until another entry is added,
        // removed or changed.
        addChecksum(map);
    }

    /**
     * Mark expired for a bundle
     * @param bundle a bundle
     */
    public static void markExpire(Bundle bundle) {
        addChecksum(bundle);
    }

    /**
     * Add checksum for a map
     * @param map a map
     */
    protected static void addChecksum(Map<String, Object> map) {
        // Null or empty maps get no checksum, so the empty check keeps reporting them as expired.
        if (map == null || map.size() == 0) {
            return;
        }

        map.remove(QUERY_KEY_CHECKSUM);
        map.put(QUERY_KEY_CHECKSUM, checksum(map));
    }

    /**
     * Add checksum for a bundle
     * @param bundle a bundle
     */
    protected static void addChecksum(Bundle bundle) {
        if (bundle == null || bundle.size() == 0) {
            return;
        }

        bundle.remove(StringLookup.lookup(181));
        // putString replaces any earlier value under the checksum key.
        bundle.putString(QUERY_KEY_CHECKSUM, checksum(bundle));
    }

    /**
     * Calculate checksum for a map
     * @param map a map
     * @return a string of checksum
     */
    protected static String checksum(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();

        // The hash depends on key iteration order. The same entries iterated in another order can
        // give another checksum.
        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (key.equals(QUERY_KEY_CHECKSUM)) {
                continue;
            }
            Object val = map.get(key);
            // Builds "k1=v1&k2=v2&". Values go through String.valueOf, so a null value contributes
            // "null".
            sb.append(key);
            sb.append("=");
            sb.append(val);
            sb.append("&");
        }
        // Drops the trailing '&'. For example, {a=1, b=2} in that order gives "a=1&b=2", and a map
        // holding only the checksum gives "".
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        // Returns String.hashCode as decimal text. For example, "a=1" gives 97*961 + 61*31 + 49 =
        // "95157". Being 32-bit, different contents can share a value.
        return String.valueOf(sb.toString().hashCode());
    }

    /**
     * Calculate checksum for a bundle
     * @param bundle a bundle
     * @return a string of checksum
     */
    protected static String checksum(Bundle bundle) {
        StringBuilder sb = new StringBuilder();

        // Uses the same key=value& scheme as the map version, in the bundle's key order.
        Iterator<String> iter = bundle.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (key.equals(QUERY_KEY_CHECKSUM)) {
                continue;
            }
            Object val = bundle.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(val);
            sb.append("&");
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        return String.valueOf(sb.toString().hashCode());
     }

    /**
     * True for boxed primitives, String, primitive arrays and String[]. False for null and for
     * other CharSequence types.
     */
    public static boolean isPrimitive(Object object) {
        if (object == null) {
            return false;
        } else {
            return object instanceof Boolean || object instanceof Byte || object instanceof Character 
                || object instanceof Short || object instanceof Integer || object instanceof Long
                || object instanceof Float || object instanceof Double
                || object instanceof String
                || object instanceof boolean[] || object instanceof byte[] || object instanceof char[]  
                || object instanceof short[] || object instanceof int[] || object instanceof long[]
                || object instanceof float[] || object instanceof double[] || object instanceof String[]; 
        }
    }

}
