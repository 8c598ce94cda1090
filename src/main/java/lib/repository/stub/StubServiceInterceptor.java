/*
 * OkHttp interceptor that answers a request from the first registered stub whose accept returns
 * true, and otherwise passes the request on.
 */
package lib.repository.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import runtime.Bootstrap;

public class StubServiceInterceptor implements Interceptor {
    static {
        Bootstrap.init();
    }

    private List<IStubService> services = new ArrayList<>();

    public void addService(IStubService service) {
        services.add(service);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Services are asked in the order they were added; if none matches, or none was added, the
        // real chain runs.
        for (IStubService service : services) {
            if (service.accept(request)) {
                return service.request(chain.request());
            }
        }
        return chain.proceed(chain.request());
    }
}
