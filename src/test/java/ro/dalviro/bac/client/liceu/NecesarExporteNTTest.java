package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Sector 6's centres and schools: per subject the candidates without a mark and all of them. */
public class NecesarExporteNTTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:\\centre.xls");
    }

    @Test
    public void countsPerCentreSchoolAndCounty() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "bac04", "bacweb", "<password>", "bac04.sql");
        ToolRun.withStandIn(tmp.getRoot(), () -> NecesarExporteNT.main(new String[0]));

        List<String> rows = ToolRun.xlsRows(new File("d:\\centre.xls"));
        assertEquals("1310001|Liceul Centru 131", rows.get(0));
        assertEquals("|Liceul O'Neil 501", rows.get(1));
        // of centre 131's two candidates, Dan has no Romanian mark; neither has an E mark
        assertEquals("||Limba si literatura romana|A|Scris|Limba romana|1|2", rows.get(2));
        assertEquals("||Geografie|E|Scris|Geografie|2|2", rows.get(8));
        assertEquals("|Total centru", rows.get(10));
        assertEquals("|Total judet", rows.get(19));
        assertEquals("||Geografie|E|Scris|Geografie|2|2", rows.get(26));
        assertEquals(28, rows.size());
    }
}
