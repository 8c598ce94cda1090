/*
 * Checks how MFSdkWrapper and MFSdkHomeWrapper hand an observable call's result to a listener.
 * Every listener appends what it receives to outcomes, and outcome() idles the main looper until
 * an entry appears, then asserts there is exactly one. Parsed replies reach onSuccess even when
 * their code does not mark success. Transport and HTTP errors reach onFail as message keys, or,
 * for the home wrapper, as a localized string.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import app.R;
import app.repository.service.ApiHomeDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MFSdkWrapperTest {
    /**
     * Shared by all the listeners, so each test clears it before a call and then reads the single
     * entry.
     */
    private final List<Object> outcomes = new ArrayList<>();

    private final MFSdkWrapper.HttpListener listener = new MFSdkWrapper.HttpListener() {
        @Override
        public void onSuccess(ApiDataBase data) {
            outcomes.add(data);
        }

        @Override
        public void onFail(String message) {
            outcomes.add(message);
        }
    };

    private final MFSdkHomeWrapper.HttpListener homeListener = new MFSdkHomeWrapper.HttpListener() {
        @Override
        public void onSuccess(ApiHomeDataBase result) {
            outcomes.add(result);
        }

        @Override
        public void onFail(String message) {
            outcomes.add(message);
        }
    };

    /**
     * Generic, so each addCallback call can pair it with the item class it names.
     */
    private <T extends ApiBaseItem> MFSdkWrapper.HttpListenerNew<T> listenerNew() {
        return new MFSdkWrapper.HttpListenerNew<T>() {
            @Override
            public void onSuccess(T data) {
                outcomes.add(data);
            }

            @Override
            public void onFail(String message, T data) {
                outcomes.add(message);
            }
        };
    }

    private Object outcomeOf(Observable<ApiDataBase> call) throws InterruptedException {
        outcomes.clear();
        MFSdkWrapper.Companion.addCallback(call, listener);
        return outcome();
    }

    private Object outcome() throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a looper idle, about five seconds, letting work
        // posted to the main looper run.
        for (int i = 0; i < 500 && outcomes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A second callback for the same call would fail this check.
        assertEquals(1, outcomes.size());
        return outcomes.get(0);
    }

    /**
     * Builds the reply through Gson; for example, reply("E102") parses {"code":"E102","msg":"m"}.
     */
    private static ApiDataBase reply(String code) {
        return new Gson().fromJson("{\"code\":\"" + code + "\",\"msg\":\"m\"}", ApiDataBase.class);
    }

    @Test
    public void repliesAreResultsOnlyWithZeroCodesAndFailuresGiveErrorKeys() throws Exception {
        // Code 000 gives resultOk true. E102 still arrives through onSuccess, not onFail, with
        // resultOk false and its msg kept.
        assertTrue(((ApiDataBase) outcomeOf(Observable.just(reply("000")))).getResultOk());
        ApiDataBase refused = (ApiDataBase) outcomeOf(Observable.just(reply("E102")));
        assertFalse(refused.getResultOk());
        assertEquals("m", refused.getMsg());

        // A ConnectException gives ERROR_NETWORK_ERROR, a 401 gives the wrapper's unauthorized
        // value, and a 500 gives ERROR_SERVER_ERROR, each through onFail.
        assertEquals("ERROR_NETWORK_ERROR", outcomeOf(Observable.error(new ConnectException())));
        Response<Object> expired = Response.error(401, ResponseBody.create(MediaType.parse("text/plain"), ""));
        assertEquals(MFSdkWrapper.unauthorized, outcomeOf(Observable.error(new HttpException(expired))));
        Response<Object> broken = Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), ""));
        assertEquals("ERROR_SERVER_ERROR", outcomeOf(Observable.error(new HttpException(broken))));
    }

    @Test
    public void aReplyWithAnEmptyCodeIsNoResult() throws Exception {
        outcomes.clear();
        // An empty code on the tp item, and an idv header with no status code, both arrive through
        // onSuccess with resultOk false.
        ApiTpItem tp = new Gson().fromJson("{\"code\":\"\"}", ApiTpItem.class);
        MFSdkWrapper.Companion.addCallback(Observable.just(tp), listenerNew(), ApiTpItem.class, "tp");
        assertFalse(((ApiTpItem) outcome()).getResultOk());

        outcomes.clear();
        ApiIdvItem idv = new Gson().fromJson("{\"header\":{}}", ApiIdvItem.class);
        MFSdkWrapper.Companion.addCallback(Observable.just(idv), listenerNew(), ApiIdvItem.class, "idv");
        assertFalse(((ApiIdvItem) outcome()).getResultOk());
    }

    @Test
    public void aContentCallRefusedWithABodyThatIsNotJsonFails() throws Exception {
        outcomes.clear();
        // A 400 whose body is HTML, not JSON, makes the home wrapper report the app's network
        // error string rather than a key.
        Response<Object> refused = Response.error(400, ResponseBody.create(MediaType.parse("text/html"), "<html>Bad Request</html>"));
        MFSdkHomeWrapper.Companion.addCallback(Observable.<ApiHomeDataBase>error(new HttpException(refused)), homeListener);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_error_network_error), outcome());
    }
}
