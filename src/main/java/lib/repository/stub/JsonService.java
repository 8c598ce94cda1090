/*
 * Stub that answers with a 200 HTTP/1.1 response whose JSON body comes from the subclass's
 * getContent for the whole request.
 */
package lib.repository.stub;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import runtime.StringLookup;

public abstract class JsonService implements IStubService {

    @Override
    public Response request(Request request) {
        Response.Builder builder = new Response.Builder();
        builder
                .addHeader(StringLookup.getString(1413), "application/json")
                .body(ResponseBody.create(MediaType.parse("application/json"), getContent(request)))
                .code(200)
                .message("Json Service")
                .protocol(Protocol.HTTP_1_1)
                .request(request);
        return builder.build();
    }

    @Override
    public boolean accept(Request request) {
        return false;
    }

    public abstract String getContent(Request request);
}
