/*
 * Runs Updater91 through the UpdaterBaseTest helpers, expecting it to succeed and apply its script
 * and files over 9.0CL, and to return false with a refusal naming version 9.0 otherwise.
 */
package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The update9.1 patch installs over 9.0CL only. */
public class Updater91Test extends UpdaterBaseTest {

    @Test
    public void installsOver90CL() throws Exception {
        File dir = install("9.0CL", "2001", "update9.1");
        assertTrue(run(new Updater91(), dir));
        assertScriptRan(dir);
        assertPatched(dir, "update9.1");
    }

    @Test
    public void refusesAnotherVersion() throws Exception {
        // Even 9.1CL, the version this patch is named after, is refused, because only 9.0CL is
        // accepted.
        File dir = install("9.1CL", "2001", "update9.1");
        assertFalse(run(new Updater91(), dir));
        assertRefused(dir, "update9.1", "Acest patch se instalează peste versiunea 9.0");
    }
}
