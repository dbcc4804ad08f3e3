/*
 * Checks the update7.1 action: over 7.0CL it must run the centre script and replace bac.jar and
 * the listed report; over another version it must refuse and change nothing.
 */
package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The update7.1 patch installs over 7.0CL only. */
public class UpdaterTest extends UpdaterBaseTest {

    /**
     * install() writes each named report into the patch folder, and assertPatched expects it under
     * reports/ afterwards.
     */
    static final String[] REPORTS = { "borderouModerna" };

    @Test
    public void installsOver70CL() throws Exception {
        File dir = install("7.0CL", "2001", "update7.1", REPORTS);
        assertTrue(run(new Updater(), dir));
        assertScriptRan(dir);
        assertPatched(dir, "update7.1", REPORTS);
    }

    @Test
    public void refusesAnotherVersion() throws Exception {
        File dir = install("8.0CE", "2001", "update7.1", REPORTS);
        assertFalse(run(new Updater(), dir));
        assertRefused(dir, "update7.1", "Acest patch se instalează peste versiunea 7.0");
    }
}
