/*
 * Runs TaraExporter against the H2 bac04 database and reads d:/necesar/tara.xls. A "test|test"
 * heading row is followed by one row per subject and form, counting across the country the
 * candidates without that mark.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The whole country's candidates lacking a mark, per subject, in one block. */
public class TaraExporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:");
    }

    @Test
    public void countsTheCountry() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "bac04", "bacweb", "PASSWORD_PLACEHOLDER", "bac04.sql");
        // The workbook is written into d:/necesar, which must exist first.
        new File("d:/necesar").mkdirs();
        ToolRun.withStandIn(tmp.getRoot(), () -> TaraExporter.main(new String[0]));

        List<String> rows = ToolRun.xlsRows(new File("d:/necesar/tara.xls"));
        assertEquals("test|test", rows.get(0));
        assertEquals("||Limba si literatura romana|A|Scris|Limba romana|1", rows.get(1));
        // Geografie E counts 2, the two candidates of centre 131 without that mark.
        assertEquals("||Geografie|E|Scris|Geografie|2", rows.get(7));
        // The heading plus eight subject rows, the same eight that county B's workbook shows.
        assertEquals(9, rows.size());
    }
}
