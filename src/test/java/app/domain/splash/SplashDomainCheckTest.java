/*
 * Runs the splash host checks testIDNV and testTp against BankServer on port 18080 and records
 * what each reports. listener appends "success", "fail" or "cert" to outcomes, and checkBothHosts
 * starts both checks and polls until two outcomes are in. The test expects two successes while the
 * bank runs and two failures after it is stopped.
 */
package app.domain.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.manager.ConfigManager;
import bank.BankServer;
import com.mobilefoundation.networking.utils.MFNetworkingContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashDomainCheckTest {
    private final List<String> outcomes = new ArrayList<>();

    private final MFSdkTestCertWrapper.HttpListener listener = new MFSdkTestCertWrapper.HttpListener() {
        @Override public void onSuccess() { outcomes.add("success"); }
        @Override public void onFail(String message) { outcomes.add("fail"); }
        @Override public void onCertTestFail(String message) { outcomes.add("cert"); }
    };

    private List<String> checkBothHosts() throws InterruptedException {
        outcomes.clear();
        new SplashInteractor().testIDNV(listener);
        new SplashInteractor().testTp(listener);
        // Polls at most 500 times at 10 ms, about five seconds in all, idling the main looper each
        // time so callbacks posted to it run. On timeout the list comes back with fewer than two
        // entries and the assertion fails.
        for (int i = 0; i < 500 && outcomes.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The field itself is returned, so the next call's clear() empties it. Each result is
        // therefore compared before the next check starts.
        return outcomes;
    }

    @Test
    public void bothHostsPassWhileTheBankIsUpAndFailWhenItIsDown() throws Exception {
        // Both managers are set up with the application before any check runs.
        ConfigManager.Companion.init(RuntimeEnvironment.getApplication());
        MFNetworkingContextUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        BankServer bank = new BankServer();
        bank.start(18080);
        try {
            assertEquals(List.of("success", "success"), checkBothHosts());
        } finally {
            bank.stop();
        }
        assertEquals(List.of("fail", "fail"), checkBothHosts());
    }
}
