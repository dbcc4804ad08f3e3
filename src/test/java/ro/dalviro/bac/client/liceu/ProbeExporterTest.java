/*
 * Runs ProbeExporter against the H2 bac04 database and reads one workbook per county from
 * d:/necesar. Each workbook has a centre heading row followed by one row per subject and form,
 * giving the count of candidates without that mark.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One workbook per county: each centre with the candidates lacking a mark, per subject. */
public class ProbeExporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:");
    }

    @Test
    public void writesOneWorkbookPerCounty() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "bac04", "bacweb", "PASSWORD_PLACEHOLDER", "bac04.sql");
        // The workbooks go into d:/necesar, which main does not create here.
        new File("d:/necesar").mkdirs();
        ToolRun.withStandIn(tmp.getRoot(), () -> ProbeExporter.main(new String[0]));

        // County B has only centre 131. Geografie counts 2 because both its candidates lack the E
        // mark. Subjects nobody lacks get no row.
        assertEquals(Arrays.asList("1310001|Liceul Centru 131",
                "||Limba si literatura romana|A|Scris|Limba romana|1",
                "||Limba si literatura romana|A|Oral|Limba romana|1",
                "||Limba engleza|B|Oral|Engleza|1",
                "||Limba maghiara|C|Scris|Maghiara|1",
                "||Limba maghiara|C|Oral|Maghiara|1",
                "||Istorie|D|Scris|Istorie|1",
                "||Geografie|E|Scris|Geografie|2",
                "||Biologie|F|Scris|Biologie|1"), ToolRun.xlsRows(new File("d:/necesar/B.xls")));
        // Eva of CJ has every mark
        assertEquals(Arrays.asList("1400001|Colegiul Centru 140"), ToolRun.xlsRows(new File("d:/necesar/CJ.xls")));
    }
}
