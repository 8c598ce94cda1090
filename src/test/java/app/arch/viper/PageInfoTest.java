package app.arch.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageInfoTest {

    @Test
    public void parsesPageAndKeepsWholeQueryValues() {
        // The url value is percent-encoded, and next's value holds its own '?' and '=', so values
        // must be decoded and taken whole. The empty key has no value and the bare key has no '='.
        PageInfo page = new PageInfo("app:///webview/detail?url=http%3A%2F%2Fhost%2Fa&next=/b?c=d&empty=&bare");

        assertEquals("webview", page.getActivityName());
        assertEquals("detail", page.getFragmentName());
        assertTrue(page.isInternal());
        assertEquals("http://host/a", page.getQuery("url"));
        assertEquals("/b?c=d", page.getQuery("next"));
        // A key with an empty value, or with no '=', counts as absent.
        assertFalse(page.hasQuery("empty"));
        assertFalse(page.hasQuery("bare"));
    }
}
