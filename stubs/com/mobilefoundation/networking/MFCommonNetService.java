// Stand-in for the networking SDK's cookie cache, which no registry serves: the cookies that responses set,
// filled by MFBaseServiceApi's client and sent back with its later requests.
package com.mobilefoundation.networking;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public final class MFCommonNetService {
    public static final List<Cookie> setCookieCache = new ArrayList<>();

    public static List<Cookie> getSetCookieCache() {
        return setCookieCache;
    }
}
