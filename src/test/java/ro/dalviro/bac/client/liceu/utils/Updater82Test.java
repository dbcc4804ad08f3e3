/*
 * Runs Updater82 through the UpdaterBaseTest helpers, expecting it to succeed and apply its script
 * and files over 8.1CL, and to return false with a refusal naming version 8.1 over 8.0CE.
 */
package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The update8.2 patch installs over 8.1CL only. */
public class Updater82Test extends UpdaterBaseTest {

    @Test
    public void installsOver81CL() throws Exception {
        File dir = install("8.1CL", "2001", "update8.2");
        assertTrue(run(new Updater82(), dir));
        assertScriptRan(dir);
        assertPatched(dir, "update8.2");
    }

    @Test
    public void refusesAnotherVersion() throws Exception {
        File dir = install("8.0CE", "2001", "update8.2");
        assertFalse(run(new Updater82(), dir));
        assertRefused(dir, "update8.2", "Acest patch se instalează peste versiunea 8.1");
    }
}
