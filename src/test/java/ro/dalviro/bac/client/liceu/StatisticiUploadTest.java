package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Per centre, the share of candidates whose mark has been entered, per exam. */
public class StatisticiUploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:\\rezultate\\testare.xls");
    }

    @Test
    public void writesTheShareOfEnteredMarks() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "bac04", "bacweb", "PASSWORD", "bac04.sql");
        ToolRun.withStandIn(tmp.getRoot(), () -> StatisticiUpload.main(new String[0]));

        List<String> rows = ToolRun.xlsRows(new File("d:\\rezultate\\testare.xls"));
        assertEquals(3, rows.size());
        // centre 131: Ana has her marks but E, Dan none; only Dan takes a mother tongue
        assertEquals("B|Liceul Centru 131|0.5|0.5|0.0|0.5|0.0|0.5|0.0|0.5", rows.get(1));
        // centre 140: Eva has every mark and no mother tongue (left empty)
        assertEquals("CJ|Colegiul Centru 140|1.0|1.0||1.0||1.0|1.0|1.0", rows.get(2));
    }
}
