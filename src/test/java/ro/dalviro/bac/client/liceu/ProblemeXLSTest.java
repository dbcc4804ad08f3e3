/*
 * Runs ProblemeXLS against the H2 bac04 database and reads d:\rezultate\probleme.xls. It checks
 * that a header row is followed by exactly the two candidates that have a zero mark.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The candidates of Oracle bac04 with a zero mark. */
public class ProblemeXLSTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:\\rezultate\\probleme.xls");
    }

    @Test
    public void listsTheCandidatesWithAZeroMark() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "bac04", "bacweb", "<password>", "bac04.sql");
        ToolRun.withStandIn(tmp.getRoot(), () -> ProblemeXLS.main(new String[0]));

        List<String> rows = ToolRun.xlsRows(new File("d:\\rezultate\\probleme.xls"));
        // The header plus Ana and Dan. Eva has no row.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("COD_JUDET|NUME_UNITATE_INVATAMANT|NUME|"));
        // Ana: E is 0; Dan: every mark 0 and a mother tongue; Eva has no zero
        assertEquals("B|Liceul Centru 131|Popescu|I|Ana|9.0|0|7.0|0|Nu sustine limba materna|0.0|0|8.5|0.0|9.25|0.0|6.0|7.69",
                rows.get(1));
        assertTrue(rows.get(2), rows.get(2).startsWith("B|Liceul Centru 131|Ionescu|M|Dan|"));
        // Dan's row carries the mother-tongue text where Ana's has "Nu sustine limba materna".
        assertTrue(rows.get(2), rows.get(2).contains("|Sustine limba materna|"));
    }
}
