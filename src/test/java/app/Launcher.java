package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bank.BankServer;
import app.domain.splash.SplashActivity;

/**
 * Starts the app as a user does, with Robolectric as its host: the bank stand-in, then the launcher activity,
 * printing what each screen shows and agreeing to each dialog until the app stops moving on.
 * Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        BankServer server = new BankServer();
        // The app's port. StandIn uses the same one.
        server.start(18080);
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Follows at most five screens. The walk ends early when next returns null.
            for (int i = 0; i < 5 && screen != null; i++) {
                screen = next(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, as the host does, until done holds or five seconds have passed. */
    public static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms make about five seconds of real time, and each round also advances
        // the looper 100 ms.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // The sleep lets background threads answer before the looper runs their callbacks.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the screen run, agreeing to its dialogs, and returns the screen that it starts, or null. */
    public static Activity next(Activity screen) throws InterruptedException {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked after each idle, so a screen started by a dialog click is caught on the next
            // round.
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                // Built from the started intent, so its extras reach the new screen.
                return Robolectric.buildActivity(activityClass(started), started).setup().get();
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Idles so the click's effects run before the next round looks again.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // No screen was started within the 500 rounds.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component. An implicit intent fails here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first in child order, so texts come out in layout order, each as "[text] ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            // Hidden text is left out, so only what is visible gets printed.
            return view.isShown() ? "[" + ((TextView) view).getText() + "] " : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
