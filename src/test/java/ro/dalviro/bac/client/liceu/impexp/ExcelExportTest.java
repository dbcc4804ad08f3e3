/*
 * Exports the candidates to candidati-export.xls in a temporary folder and reads the sheet back
 * through ToolRun.xlsRows as rows of cells joined by '|'. The test checks the header and the row
 * of one inserted candidate, whose ids come out as names. Cleanup deletes that candidate.
 */
package ro.dalviro.bac.client.liceu.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.ToolRun;
import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/** Import/Export → Exportă candidaţii în format Excel. */
public class ExcelExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void curata() throws Exception {
        Db.stergeCandidati("UI_0001001_78001");
    }

    @Test
    public void theCandidatesGoToCandidatiExportXlsWithTheNamesOfTheirChoices() throws Exception {
        Db.exec("insert into candidat(id,nume,prenume,initiala_tatalui,id_specializare,id_limba_moderna,id_centru,nume_clasa,tip_clasa,rom_scris,media)"
                + " values('UI_0001001_78001','Zzexcel','Ion','M',3,10,2001,'XII B','Zi',7.5,7.25)");
        // The session is set before the export so it does not depend on what an earlier test left.
        ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
        File dir = tmp.newFolder();

        ImportExport.excelExport(dir.getPath());

        List rows = ToolRun.xlsRows(new File(dir, "candidati-export.xls"));
        assertTrue((String) rows.get(0), ((String) rows.get(0)).startsWith("ID|NUME_COMPLET|NUME|INITIALA_TATALUI|PRENUME|CNP"));
        String rand = null;
        for (Iterator it = rows.iterator(); it.hasNext();) {
            String r = (String) it.next();
            if (r.startsWith("UI_0001001_78001|"))
                rand = r;
        }
        // The limit -1 keeps trailing empty cells, so the column indexes stay fixed.
        String[] celule = rand.split("\\|", -1);
        // The full name joins surname, father's initial and first name with spaces.
        assertEquals("Zzexcel M Ion", celule[1]);
        // Class name and class type are joined with " - ".
        assertEquals("XII B - Zi", celule[9]);
        // id_specializare 3, id_limba_moderna 10 and id_centru 2001 come out as their names in
        // columns 10, 12 and 15.
        assertEquals("Matematic\u0103-informatic\u0103", celule[10]);
        assertEquals("Limba englez\u0103", celule[12]);
        assertEquals("COLEGIUL NA\u0162IONAL \"GHEORGHE LAZ\u0102R\"", celule[15]);
        // The written mark 7.5 appears as a cell of its own.
        assertTrue(rand, rand.contains("|7.5|"));
    }
}
