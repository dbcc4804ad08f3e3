package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The local database's subject tables as a delete-and-insert script. */
public class HSQLToHSQLExporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // main shuts the database of data/ down, so it runs in a JVM and folder of its own
    @Test
    public void writesTheSubjectTablesOfTheShippedDatabase() throws Exception {
        ToolRun.copyShippedData(tmp.getRoot());
        new File(tmp.getRoot(), "d:").mkdir();
        ToolRun.run(tmp.getRoot(), HSQLToHSQLExporter.class.getName());

        List<String> lines = ToolRun.utf16Lines(new File(tmp.getRoot(), "d:/updateCentru.script"));
        assertEquals("set autocommit false;", lines.get(0));
        assertEquals("delete from alocare_tipuri_subiecte;", lines.get(1));
        // filled in the reverse order: specializari first, alocare_tipuri_subiecte last
        assertEquals("insert into specializari values(1,'FIL','Filologie',1);", lines.get(6));
        assertTrue(lines.contains("insert into discipline values(1,'Limba şi literatura română',false);"));
        assertEquals("insert into alocare_tipuri_subiecte values(13,52,2,NULL,NULL,0,true);", lines.get(lines.size() - 4));
        // the shipped database: 5 specialisations, 13 disciplines, 13 subject types, 13 allocations
        assertEquals(6 + 44 + 3, lines.size());
        assertEquals("shutdown compact;", lines.get(lines.size() - 1));
    }
}
