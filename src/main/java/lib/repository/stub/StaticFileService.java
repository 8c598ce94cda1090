/*
 * Stub that answers with a 200 HTTP/1.1 response whose body is typed as JSON and is built by the
 * subclass's getContent from the request URL as a string.
 */
package lib.repository.stub;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import runtime.Bootstrap;
import runtime.StringLookup;

public abstract class StaticFileService implements IStubService {
    static {
        Bootstrap.init();
    }

    @Override
    public Response request(Request request) {
        String url = request.url().toString();
        Response.Builder builder = new Response.Builder();
        builder
                .addHeader(StringLookup.getString(482), "application/json")
                .body(ResponseBody.create(MediaType.parse("application/json"), getContent(url)))
                .code(200)
                .message("Static File Service")
                .protocol(Protocol.HTTP_1_1)
                .request(request);
        return builder.build();
    }

    @Override
    public boolean accept(Request request) {
        return false;
    }

    public abstract String getContent(String url);
}
