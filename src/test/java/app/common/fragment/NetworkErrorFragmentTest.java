package app.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.common.ErrorActivity;
import app.common.MFSdkWrapper;
import app.util.ContextUtils;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorFragmentTest {

    private Activity errorPage(String message) {
        Intent intent = new Intent().putExtra(NetworkErrorFragment.KEY_MESSAGE, message);
        return Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
    }

    @Test
    public void errorKeysShowTheirTextAndUnauthorizedAsksForLogin() {
        Activity timeout = errorPage("ERROR_TIMEOUT");
        assertEquals(ContextUtils.getStringMap(timeout, R.array.errors).get("ERROR_TIMEOUT"),
                ((TextView) timeout.findViewById(R.id.contentText)).getText().toString());

        Activity expired = errorPage(MFSdkWrapper.unauthorized);
        Button button = expired.findViewById(R.id.confirmButton);
        assertEquals(expired.getString(R.string.button_login), button.getText().toString());
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(expired).getResultCode());
        assertTrue(shadowOf(expired).getResultIntent().hasExtra("requestLogin"));
        assertTrue(expired.isFinishing());
    }
}
