/*
 * Starts BankServer on port 18080, the port used throughout these tests, builds SplashActivity and
 * checks that Launcher.next gives a HomeActivity. The server is stopped in finally, so the port is
 * released even when the assertion fails.
 */
package app.domain.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Launcher;
import app.domain.home.HomeActivity;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherChecksTheHostsAndGoesOnToHome() throws Exception {
        BankServer server = new BankServer();
        server.start(18080);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(HomeActivity.class, Launcher.next(splash).getClass());
        } finally {
            server.stop();
        }
    }
}
