/*
 * Checks Importer.main end to end: it writes an unitati.xls workbook in the working directory,
 * starts a database server on a temporary copy of the shipped data, runs the import and queries
 * what was stored. The workbook is deleted after each test and the server is stopped in finally,
 * even when an assertion fails.
 */
package ro.dalviro.bac;

import static org.junit.Assert.assertEquals;

import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.ToolRun;

/** unitati.xls into the database of the HSQLDB server at localhost: schools, and centres for "CE". */
public class ImporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("unitati.xls");
    }

    /**
     * Fills one unit row: id in column 0, county in 1, name in 2, locality in 4, a code of
     * id*1000+7 in 12, type in 14 and the centre mark in 16; other cells stay empty.
     */
    private static void row(HSSFSheet s, int r, int id, String jud, String type, String place) {
        HSSFRow row = s.createRow(r);
        row.createCell((short) 0).setCellValue(id);
        row.createCell((short) 1).setCellValue(jud);
        row.createCell((short) 2).setCellValue("Unitatea " + id);
        row.createCell((short) 4).setCellValue("Localitatea " + id);
        row.createCell((short) 12).setCellValue(id * 1000 + 7);
        row.createCell((short) 14).setCellValue(type);
        row.createCell((short) 16).setCellValue(place);
    }

    @Test
    public void importsSchoolsAndCentres() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("Foaie1");
        // Row 0 is a title row; the expected results below hold no unit for it.
        s.createRow(0).createCell((short) 0).setCellValue("titluri");
        row(s, 1, 5101, "CJ", "Liceu", "CE");
        row(s, 2, 5102, "CJ", "S08", "CE");
        row(s, 3, 5103, "B", "Colegiu", "SC");
        row(s, 4, 5104, "B", "Scoala", "");
        row(s, 5, 5105, "AB", "Grup scolar", "CE/SC");
        try (FileOutputStream out = new FileOutputStream("unitati.xls")) {
            wb.write(out);
        }
        ToolRun.copyShippedData(tmp.getRoot());
        Process server = ToolRun.startServer(tmp.getRoot());
        try {
            Importer.main(new String[0]);
            try (Connection c = ToolRun.serverConnection()) {
                // Only ids above 5000 are read, so rows of the shipped data stay out of the
                // comparison.
                ResultSet rs = c.createStatement().executeQuery("select id_unitate_invatamant, cod_sirues,"
                        + " nume_unitate_invatamant, localitate, cod_judet from unitati_invatamant"
                        + " where id_unitate_invatamant > 5000 order by 1");
                StringBuffer units = new StringBuffer();
                while (rs.next()) {
                    units.append(rs.getInt(1)).append(',').append(rs.getLong(2)).append(',').append(rs.getString(3))
                            .append(',').append(rs.getString(4)).append(',').append(rs.getString(5)).append(';');
                }
                // The second field is the id*1000+7 cell, so 5101 gives 5101007; units 5102 and
                // 5104 are absent from the expected result.
                assertEquals("5101,5101007,Unitatea 5101,Localitatea 5101,CJ;5103,5103007,Unitatea 5103,Localitatea 5103,B;"
                        + "5105,5105007,Unitatea 5105,Localitatea 5105,AB;", units.toString());
                rs = c.createStatement().executeQuery("select id_unitate, id_parent, nume from centre_examen"
                        + " where id_unitate > 5000 order by 1");
                StringBuffer centres = new StringBuffer();
                while (rs.next()) {
                    centres.append(rs.getInt(1)).append(',').append(rs.getInt(2)).append(",'").append(rs.getString(3)).append("';");
                }
                // Centres appear for 5101 (CE) and 5105 (CE/SC) but not 5103 (SC), each with
                // parent 0 and an empty name; 5102, marked CE, gets none, as it was not imported
                // as a unit.
                assertEquals("5101,0,'';5105,0,'';", centres.toString());
            }
        } finally {
            ToolRun.stopServer(server);
        }
    }
}
