/*
 * Loads bac04.sql into a database, runs CandidatiExporter.main against it, and checks the update
 * script it writes to d:/update_candidat.script. The test creates the d: directory beforehand and
 * deletes it afterwards.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Centre 131's candidates of Oracle bac04 become an update script of their marks. */
public class CandidatiExporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:");
    }

    @Test
    public void writesTheUpdatesOfCentre131() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "bac04", "bacweb", "<password>", "bac04.sql");
        new File("d:").mkdir();
        ToolRun.withStandIn(tmp.getRoot(), () -> CandidatiExporter.main(new String[0]));

        // The script is read as UTF-16 lines: six of them, opening with the autocommit switch,
        // then updates keyed by candidate id, and closing with shutdown compact.
        List<String> lines = ToolRun.utf16Lines(new File("d:/update_candidat.script"));
        assertEquals(6, lines.size());
        assertEquals("set autocommit false;", lines.get(0));
        // Marks print as doubles, so 8.5 and 0.0 keep their decimal point, while stored states are
        // quoted strings.
        assertEquals("update candidat set rom_scris =8.5,nota_proba_d=9.25,nota_proba_e=0.0,nota_proba_f=6.0,"
                + "media=7.69,stare_rom_scris='Prezent',stare_probad='Prezent',stare_probae='Neprezentat',"
                + "stare_probaf='Prezent',stare_rezultat_final='Respins' where id ='UI_0000501_1';", lines.get(1));
        // no state stored: SQL null
        assertEquals("update candidat set rom_scris =0.0,nota_proba_d=0.0,nota_proba_e=0.0,nota_proba_f=0.0,"
                + "media=0.0,stare_rom_scris=null,stare_probad=null,stare_probae=null,"
                + "stare_probaf=null,stare_rezultat_final=null where id ='UI_0000501_2';", lines.get(2));
        assertEquals("shutdown compact;", lines.get(5));
    }
}
