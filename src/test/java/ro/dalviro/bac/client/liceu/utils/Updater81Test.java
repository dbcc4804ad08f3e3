/*
 * Runs Updater81 through the UpdaterBaseTest helpers against installs of 8.0CE and 9.0CL, and
 * expects success only over 8.0CE. A third case deletes the centre script from the patch folder
 * and expects run to return false. In that case bac.jar must still hold its old text, showing the
 * jar was left as it was.
 */
package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The update8.1 patch installs over 8.0CE only. */
public class Updater81Test extends UpdaterBaseTest {

    @Test
    public void installsOver80CE() throws Exception {
        File dir = install("8.0CE", "2001", "update8.1");
        assertTrue(run(new Updater81(), dir));
        assertScriptRan(dir);
        assertPatched(dir, "update8.1");
    }

    @Test
    public void refusesAnotherVersion() throws Exception {
        File dir = install("9.0CL", "2001", "update8.1");
        assertFalse(run(new Updater81(), dir));
        assertRefused(dir, "update8.1", "Acest patch se instalează peste versiunea 8.0");
    }

    @Test
    public void stopsWithoutItsScript() throws Exception {
        File dir = install("8.0CE", "2001", "update8.1");
        new File(dir, "update8.1/centre").delete();
        assertFalse(run(new Updater81(), dir));
        // This is the text bac.jar is expected to hold from the install; finding it unchanged
        // shows the patch did not replace the jar.
        assertEquals("bac.jar vechi", Files.readString(new File(dir, "bac.jar").toPath()));
    }
}
