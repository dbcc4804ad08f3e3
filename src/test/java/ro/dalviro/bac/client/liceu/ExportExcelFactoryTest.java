/*
 * Runs ExportExcelFactory against the H2 database that loadStandIn fills from orcl.sql, then reads
 * the written workbooks back with xlsRows. The first test checks the header and candidate rows of
 * date_candidati_1.xls. The second calls generateExcel directly on a 10001-row query. It shows
 * that a file holds a header row plus at most 10000 data rows, and that the rest spill into
 * date_candidati_2.xls.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Every candidate of Oracle orcl with centre, school and subjects, one row each. */
public class ExportExcelFactoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Removes both workbooks after each test, so no test reads another's output.
     */
    @After
    public void cleanUp() {
        ToolRun.delete("d:\\reports\\date_candidati_1.xls", "d:\\reports\\date_candidati_2.xls");
    }

    @Test
    public void exportsTheCandidatesByCounty() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "orcl", "bac2004", "<password>", "orcl.sql");
        // withStandIn points standin.db.dir at tmp only for this call, so the driver opens the
        // database loaded just above.
        ToolRun.withStandIn(tmp.getRoot(), () -> ExportExcelFactory.main(new String[0]));

        List<String> rows = ToolRun.xlsRows(new File("d:\\reports\\date_candidati_1.xls"));
        // The header plus four candidate rows.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("COD_SIRUES|CENTRU|UNITATE_PROVENIENTA|NUME|"));
        assertTrue(rows.get(0), rows.get(0).endsWith("|MEDIA|STARE_REZULTAT_FINAL|COD_JUDET"));
        // One row is the SIRUES code, centre, school, name, initial and first name, and personal
        // code, then four subjects as name, short name, letter and form.
        assertTrue(rows.get(1), rows.get(1).startsWith("1310001|Liceul Centru 131|Liceul 501|Popescu|I|Ana|"
                + "2880101400011|Istorie|Istorie|D|Scris|Geografie|Geografie|E|Scris|Biologie|Biologie|F|Scris|"
                + "Maghiara|Limba maghiara|C|Scris|"));
        // It ends with the average, the final result and the county code.
        assertTrue(rows.get(1), rows.get(1).endsWith("|6.5|Respins|B"));
        assertTrue(rows.get(3), rows.get(3).startsWith("1400001|Colegiul Centru 140|Liceul 502|Kovacs|"));
        assertTrue(rows.get(4), rows.get(4).endsWith("|CJ"));
    }

    @Test
    public void rowsPastTenThousandGoToTheNextFile() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "orcl", "bac2004", "<password>", "orcl.sql");
        // Kept so the finally block can restore it even if generateExcel throws.
        PrintStream out = System.out;
        // generateExcel prints the number of each row
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try {
            // The query yields one column X with the values 1 to 10001.
            ToolRun.withStandIn(tmp.getRoot(), () -> ExportExcelFactory.generateExcel(
                    "select x from system_range(1, 10001)", new ArrayList(), null));
        } finally {
            System.setOut(out);
        }

        // The header plus the first 10000 values.
        assertEquals(10001, ToolRun.xlsRows(new File("d:\\reports\\date_candidati_1.xls")).size());
        // The second file repeats the header X and holds only the leftover value.
        assertEquals(Arrays.asList("X", "10001"), ToolRun.xlsRows(new File("d:\\reports\\date_candidati_2.xls")));
    }
}
