package app.util;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

public final class ProxyUtils {

    private ProxyUtils() {
    }

    /**
     * An instance of the interface whose methods do nothing: each returns null, or false or zero
     * for a primitive type. Presenters put one in place of a detached view.
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> cls) {
        // equals, hashCode and toString also reach this handler, and give false, 0 and null.
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            // A new one-element primitive array holds that type's default, e.g. 0 for int. void
            // and object types get null.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        });
    }
}
