/*
 * Contract for stub handlers: accept claims a request, and request builds the local response for
 * it.
 */
package lib.repository.stub;

import okhttp3.Request;
import okhttp3.Response;

import runtime.Bootstrap;

public interface IStubService {
    boolean initialized = begin();

    static boolean begin() {
        Bootstrap.init();
        return true;
    }

    boolean accept(Request request);

    Response request(Request request);
}
