/*
 * Writes, reads and deletes files under a JUnit temporary folder, and checks that opening a raw
 * resource path with no query gives null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void contentKeepsItsLinesAndDeleteRemovesTheFolder() throws Exception {
        // TemporaryFolder removes anything left over after the test.
        File folder = temp.newFolder("cache");
        File file = new File(folder, "terms.txt");
        assertTrue(FileUtils.putContent("Terms\nof use\n", file));
        // The content reads back exactly, trailing newline included.
        assertEquals("Terms\nof use\n", FileUtils.getContent(file.getPath()));

        // The folder still holds the file, so delete must remove its contents too.
        assertTrue(FileUtils.delete(folder));
        assertFalse(folder.exists());
    }

    @Test
    public void rawResourcePathWithoutQueryOpensNothing() {
        assertNull(FileUtils.openFile(RuntimeEnvironment.getApplication(), "file:///android_res/raw/terms"));
    }
}
