package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Per county and proba F subject, the average of the passed marks before and after appeals. */
public class ExportAccessFactoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:\\reports\\temp.xls");
    }

    @Test
    public void averagesProbaFPerCounty() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "orcl", "bac2004", "<password>", "orcl.sql");
        ToolRun.withStandIn(tmp.getRoot(), () -> ExportAccessFactory.main(new String[0]));

        List<String> rows = ToolRun.xlsRows(new File("d:\\reports\\temp.xls"));
        assertEquals("|AB||B||CJ", rows.get(0));
        // B: marks 6 and 9 average 7.5; after the appeal (6 -> 8, final) 8.5. O4 is recorrected (rec_probaf 1).
        assertEquals("Biologie|0|0|7.5|8.5|0|0", rows.get(1));
        // CJ: 4 fails, its final appeal mark 5.5 passes; Proiect has no mark and no row
        assertEquals("Logica|0|0|0|0|0|5.5", rows.get(2));
        assertEquals(3, rows.size());
    }
}
