/*
 * Checks that the stub interceptor answers a request from the first added service whose accept
 * test matches the path, and otherwise lets the request go on down the OkHttp chain. A terminal
 * interceptor stands in for the network and returns "chain".
 */
package lib.repository.stub;

import static org.junit.Assert.assertEquals;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

public class StubServiceInterceptorTest {

    /**
     * Builds a service that accepts only an exact encoded path and always returns the fixed
     * content.
     */
    private static JsonService service(String path, String content) {
        return new JsonService() {
            @Override
            public boolean accept(Request request) {
                return request.url().encodedPath().equals(path);
            }

            @Override
            public String getContent(Request request) {
                return content;
            }
        };
    }

    private static String get(OkHttpClient client, String path) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:9" + path).build();
        try (Response response = client.newCall(request).execute()) {
            // The try-with-resources block closes the response once its body has been read as a
            // string.
            return response.body().string();
        }
    }

    @Test
    public void firstAcceptingServiceAnswersElseTheChainGoesOn() throws Exception {
        StubServiceInterceptor interceptor = StubServiceFactory.create();
        interceptor.addService(service("/b", "b"));
        // Two services accept "/a", and the assertion below expects "first", so the earlier-added
        // one must win.
        interceptor.addService(service("/a", "first"));
        interceptor.addService(service("/a", "second"));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(null, "chain")).build())
                .build();

        assertEquals("first", get(client, "/a"));
        // No service accepts "/c", so the chain's own answer must come through.
        assertEquals("chain", get(client, "/c"));
    }
}
