/*
 * Checks the update3.1 action, which needs both a 3.2CE database and centre 238. The first test
 * checks the three rows it adds. The other two each break one condition and expect the matching
 * refusal message, with data/ and bac.jar unchanged.
 */
package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The update3.1 patch installs over 3.2CE, at centre 238 only; it adds three subject allocations. */
public class UpdaterBCTest extends UpdaterBaseTest {

    @Test
    public void installsOver32CEAtCentre238() throws Exception {
        File dir = install("3.2CE", "238", "update3.1");
        // The count is 3 only if all three rows, ids 1688 to 1690, exist and each has
        // id_tip_subiect equal to id minus 1633 (1688 gives 55), specialisation 182 and negare 0.
        assertTrue(run(new UpdaterBC(), dir));
        // on the shipped table of seven columns, VALABIL takes its default
        assertEquals("3", query(dir, "select count(*) from alocare_tipuri_subiecte where id between 1688 and 1690"
                + " and id_tip_subiect - id = -1633 and id_filiera is null and id_profil is null"
                + " and id_specializare = 182 and negare = 0 and valabil"));
        assertPatched(dir, "update3.1");
    }

    @Test
    public void refusesAnotherVersion() throws Exception {
        File dir = install("3.1CE", "238", "update3.1");
        assertFalse(run(new UpdaterBC(), dir));
        assertRefused(dir, "update3.1", "Acest patch se instalează peste versiunea 3.2");
    }

    @Test
    public void refusesAnotherCentre() throws Exception {
        // The version is right and only the centre differs (2001, not 238), so the centre check is
        // the one expected to refuse.
        File dir = install("3.2CE", "2001", "update3.1");
        run(new UpdaterBC(), dir);
        assertRefused(dir, "update3.1", "Acest patch nu este destinat centrului dumneavoastră");
    }
}
