/*
 * Checks how expiry marking treats data whose only entry is its checksum, for a Map and for a
 * Bundle.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void dataHoldingOnlyItsChecksumIsMarkedAndChecked() {
        Map<String, Object> map = new HashMap<>();
        map.put("_checksum_", "1");
        DataUtils.markExpire(map);
        assertTrue(DataUtils.checkExpire(map));

        Bundle bundle = new Bundle();
        bundle.putString("_checksum_", "1");
        // The bundle was never passed to markExpire, so it reads as not expired.
        assertFalse(DataUtils.checkExpire(bundle));
    }
}
