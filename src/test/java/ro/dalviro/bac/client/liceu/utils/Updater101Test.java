/*
 * Uses the UpdaterBaseTest helpers to install a given version together with the update10.1 patch
 * folder and the listed reports, run Updater101 on it, and check the result. Over 10.0CE it
 * expects run to return true, the patch script to have run and the patch files, reports included,
 * to be in place. Over 9.0CE it expects false and a refusal naming version 10.0.
 */
package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The update10.1 patch installs over 10.0CE only. */
public class Updater101Test extends UpdaterBaseTest {

    /**
     * The same names go to install and to assertPatched, so the reports placed are the ones
     * checked.
     */
    static final String[] REPORTS = { "ProbaAnticipata", "catalog_Ast", "catalog_astA3", "contestatie",
            "contestatieB1", "demorep", "tabelCentralizator" };

    @Test
    public void installsOver100CE() throws Exception {
        File dir = install("10.0CE", "2001", "update10.1", REPORTS);
        assertTrue(run(new Updater101(), dir));
        assertScriptRan(dir);
        assertPatched(dir, "update10.1", REPORTS);
    }

    @Test
    public void refusesAnotherVersion() throws Exception {
        File dir = install("9.0CE", "2001", "update10.1", REPORTS);
        assertFalse(run(new Updater101(), dir));
        assertRefused(dir, "update10.1", "Acest patch se instalează peste versiunea 10.0");
    }
}
