/*
 * Generates the statistics workbook through the dialog and checks it with Apache POI against
 * counts taken straight from the database. Setup opens the main frame through DialogDriver and
 * inserts two day-form candidates, one passed and one rejected. It then builds the dialog on the
 * event thread. Cleanup disposes the dialog, deletes candidates whose id starts with
 * UI_0001001_8000 and restores the frame. Expected figures come from zi, so the checks hold
 * whatever other candidates the database already contains.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Import/Export → Rapoarte statistice: GenStatistici's two sheets (candidates by form of study,
 * results by subject) for the unit, written to the .xls chosen.
 */
public class StatisticiDialogTest {

    /**
     * Holds the generated workbook and is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JFrame frame;
    private StatisticiDialog dialog;

    @Before
    public void pregateste() throws Exception {
        frame = DialogDriver.mainFrame();
        Db.exec("insert into candidat(id,nume,prenume,forma_invatamant,media,stare_rezultat_final,rom_scris,stare_rom_scris)"
                + " values('UI_0001001_80001','Zzstat','Ana','Zi',9.1,'Reu\u015fit',9,'Reu\u015fit')");
        // The rejected candidate's average 5.5 falls in the rejected 5–5.99 column checked below.
        Db.exec("insert into candidat(id,nume,prenume,forma_invatamant,media,stare_rezultat_final,rom_scris,stare_rom_scris)"
                + " values('UI_0001001_80002','Zzstat','Dan','Zi',5.5,'Respins',4.5,'Respins')");
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                dialog = new StatisticiDialog();
            }
        });
    }

    @After
    public void curata() throws Exception {
        dialog.dispose();
        Db.stergeCandidati("UI_0001001_8000");
        DialogDriver.restore(frame);
    }

    /**
     * Counts day-form candidates not of a previous promotion; conditie is appended to the SQL as
     * is, so it must be empty or start with " and".
     */
    private static int zi(String conditie) throws Exception {
        return Db.intValue("select count(*) from candidat where forma_invatamant='Zi' and promotie_anterioara<>true" + conditie);
    }

    @Test
    public void theStatisticsOfTheCurrentPromotionGoToTheChosenXls() throws Exception {
        File xls = new File(tmp.getRoot(), "statistici");

        DialogDriver.click(dialog.getContentPane(), "Genereaz\u0103");
        // The name chosen has no extension; the file read back is statistici.xls, so the export
        // adds it.
        DialogDriver.choose(xls);

        assertEquals("Export cu succes !", DialogDriver.message());
        HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(tmp.getRoot(), "statistici.xls")));
        assertEquals(2, book.getNumberOfSheets());
        HSSFSheet sheet = book.getSheetAt(0);
        // The cell on row 2 carries the year from the ANUL property after its first nine
        // characters.
        assertEquals(ClientCache.getProperties().getProperty("ANUL"), sheet.getRow(2).getCell((short) 0).getStringCellValue().substring(9));
        // Row 12 of the first sheet is the line for the "Zi" form of study.
        HSSFRow row = sheet.getRow(12);
        assertEquals("Zi", row.getCell((short) 0).getStringCellValue());
        // At least the two inserted candidates are counted, so the comparisons below are not all
        // zero.
        assertTrue(zi("") >= 2);
        // enrolled, rejected, rejected with 5-5.99, passed, passed with 9-9.99
        assertEquals(zi(""), (int) row.getCell((short) 1).getNumericCellValue());
        assertEquals(zi(" and stare_rezultat_final='Respins'"), (int) row.getCell((short) 5).getNumericCellValue());
        assertEquals(zi(" and stare_rezultat_final='Respins' and media>=5 and media<6"), (int) row.getCell((short) 7).getNumericCellValue());
        assertEquals(zi(" and stare_rezultat_final='Reu\u015fit'"), (int) row.getCell((short) 8).getNumericCellValue());
        assertEquals(zi(" and stare_rezultat_final='Reu\u015fit' and media>=9 and media<10"), (int) row.getCell((short) 12).getNumericCellValue());
    }
}
