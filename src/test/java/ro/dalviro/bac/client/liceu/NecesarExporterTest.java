package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** County B's centres with the envelopes needed per subject (candidates without a mark). */
public class NecesarExporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:");
    }

    @Test
    public void countsTheMissingMarksOfCountyB() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "orcl", "bac2004", "<password>", "orcl.sql");
        new File("d:").mkdir();
        ToolRun.withStandIn(tmp.getRoot(), () -> NecesarExporter.main(new String[0]));

        // O1 lacks Romanian, the mother tongue, D and E; O2 lacks E; both have F
        assertEquals(Arrays.asList("1310001;;Liceul Centru 131;;",
                ";;Limba romana;;A;;Scris;;Romana;;1;;",
                ";;Limba maghiara;;C;;Scris;;Maghiara;;1;;",
                ";;Istorie;;D;;Scris;;Istorie;;1;;",
                ";;Geografie;;E;;Scris;;Geografie;;2;;"), ToolRun.utf16Lines(new File("d:/ttt.csv")));
    }
}
