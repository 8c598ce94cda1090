/*
 * Checks that the recognizer accepts the current default keyboard only once it has seen that same
 * keyboard twice in a row.
 */
package lib.compliance.rasp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaspThirdPartyRecognizerTest {

    @Test
    public void keyboardIsRecognizedFromItsSecondSighting() {
        Application context = RuntimeEnvironment.getApplication();
        RaspThirdPartyRecognizer.Companion recognizer = RaspThirdPartyRecognizer.Companion;
        // Clears what the recognizer remembers, since that state is held on the companion and
        // shared across tests.
        recognizer.release$mobile_banking();
        assertFalse(recognizer.isCurrentKeyboardRecognized$mobile_banking(context));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "a/.A");
        // The first check of a newly set keyboard fails and the second passes.
        assertFalse(recognizer.isCurrentKeyboardRecognized$mobile_banking(context));
        assertTrue(recognizer.isCurrentKeyboardRecognized$mobile_banking(context));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "b/.B");
        // A different keyboard starts over and fails on its first check.
        assertFalse(recognizer.isCurrentKeyboardRecognized$mobile_banking(context));
    }
}
