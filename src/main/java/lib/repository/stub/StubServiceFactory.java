/*
 * Builds a new, empty stub interceptor on each call.
 */
package lib.repository.stub;

import runtime.Bootstrap;

public class StubServiceFactory {
    static {
        Bootstrap.init();
    }

    public static StubServiceInterceptor create() {
        return new StubServiceInterceptor();
    }
}
