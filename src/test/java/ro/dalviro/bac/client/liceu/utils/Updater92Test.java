/*
 * Checks the update9.2 action through the installer's call. On a 9.1CL database it must succeed,
 * run the centre script and leave the patched files. On 9.0CL it must refuse with one message and
 * leave data/ and bac.jar untouched.
 */
package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The update9.2 patch installs over 9.1CL only. */
public class Updater92Test extends UpdaterBaseTest {

    @Test
    public void installsOver91CL() throws Exception {
        File dir = install("9.1CL", "2001", "update9.2");
        assertTrue(run(new Updater92(), dir));
        assertScriptRan(dir);
        assertPatched(dir, "update9.2");
    }

    @Test
    public void refusesAnotherVersion() throws Exception {
        // 9.0CL differs from the required 9.1CL only in the minor number, so the version check
        // alone must reject it.
        File dir = install("9.0CL", "2001", "update9.2");
        assertFalse(run(new Updater92(), dir));
        assertRefused(dir, "update9.2", "Acest patch se instalează peste versiunea 9.1");
    }
}
