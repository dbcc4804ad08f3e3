/*
 * Writes a small unitati.xls into the working folder with POI and runs OracleImporter against the
 * H2 orcl database. It then queries that database directly. Of the four sheet rows, three must
 * land in unitati_invatamant, and only the one marked exactly "CE" becomes an exam centre.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** unitati.xls into Oracle orcl: schools, and exam centres for the "CE" ones. */
public class OracleImporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        // unitati.xls sits in the working folder, not in tmp, so it is removed by hand.
        ToolRun.delete("unitati.xls");
    }

    /**
     * Fills one sheet row: cell 0 id, 1 SIRUES code, 2 a name built from the id, 4 county, 12
     * zero, 14 school type and 16 the place marker. The other cells stay empty.
     */
    private static void row(HSSFSheet s, int r, int id, String sirues, String jud, String type, String place) {
        HSSFRow row = s.createRow(r);
        row.createCell((short) 0).setCellValue(id);
        row.createCell((short) 1).setCellValue(sirues);
        row.createCell((short) 2).setCellValue("Unitatea " + id);
        row.createCell((short) 4).setCellValue(jud);
        row.createCell((short) 12).setCellValue(0);
        row.createCell((short) 14).setCellValue(type);
        row.createCell((short) 16).setCellValue(place);
    }

    @Test
    public void importsSchoolsAndCentres() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("Foaie1");
        // Row 0 has a single heading cell, so the data begins at row 1.
        s.createRow(0).createCell((short) 0).setCellValue("titluri");
        row(s, 1, 5101, "1234567", "CJ", "Liceu", "CE");
        // The type S08 is the school left out of unitati_invatamant (see the expected 5101 5103
        // 5105).
        row(s, 2, 5102, "2345678", "CJ", "S08", "CE");
        row(s, 3, 5103, "3456789", "B", "Colegiu", "SC");
        // "CE/SC" makes a school but no centre. Only 5101's plain "CE" does.
        row(s, 4, 5105, "5678901", "AB", "Grup scolar", "CE/SC");
        try (FileOutputStream out = new FileOutputStream("unitati.xls")) {
            wb.write(out);
        }
        ToolRun.loadStandIn(tmp.getRoot(), "orcl", "bac2004", "<password>", "orcl.sql");
        ToolRun.withStandIn(tmp.getRoot(), () -> OracleImporter.main(new String[0]));

        try (Connection c = DriverManager.getConnection("jdbc:h2:" + tmp.getRoot() + "/orcl", "bac", "<password>")) {
            // The filter id > 5000 keeps the result to this sheet's ids.
            ResultSet rs = c.createStatement().executeQuery("select id_unitate_invatamant, judet, cod_sirues"
                    + " from unitati_invatamant where id_unitate_invatamant > 5000 order by 1");
            StringBuffer units = new StringBuffer();
            while (rs.next()) {
                units.append(rs.getInt(1)).append(rs.getString(2)).append(rs.getString(3)).append(' ');
            }
            // Each unit is id, county and SIRUES code glued together, e.g. 5101 + CJ + 1234567.
            assertEquals("5101CJ1234567 5103B3456789 5105AB5678901 ", units.toString());
            rs = c.createStatement().executeQuery("select id_centru, id_asociere from centre_examen");
            rs.next();
            assertEquals(5101, rs.getInt(1));
            assertEquals(100, rs.getInt(2));
            // Exactly one centre row exists, with id_asociere 100.
            assertEquals(false, rs.next());
        }
    }
}
