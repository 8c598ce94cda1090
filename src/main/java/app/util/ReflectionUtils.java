/*
 * Finds fields by name on an object's runtime class through reflection, reporting whether one
 * exists or reading its value, and logs lookup failures.
 */
package app.util;

import java.lang.reflect.Field;

public class ReflectionUtils { 

    private static final String TAG = "ReflectionUtils";

    public static boolean hasField(Object object, String field) {
        Class<?> cls = object.getClass();
        Field f = null;
        try {
            // Sees only fields declared on the runtime class itself, so inherited fields report
            // false.
            f = cls.getDeclaredField(field);
            return f != null;
        } catch (NoSuchFieldException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public static Object getField(Object object, String field) {
        Class<?> cls = object.getClass();

        Field f = null;
        Object value = null;
        try {
            f = cls.getDeclaredField(field);
            // Lets private fields be read; a failure returns null, like a field holding null.
            f.setAccessible(true);
            value = f.get(object);
        } catch (NoSuchFieldException e) {
            Log.d(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d(TAG, e.getMessage());
        }

        return value;
    }

}
