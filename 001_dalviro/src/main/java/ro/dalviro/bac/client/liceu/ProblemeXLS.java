/*
 * Exports to an Excel .xls sheet the candidates that match the query's zero-grade conditions, each
 * with the county code and school name of its centre. main gets an Oracle connection from
 * getOracleConnection, runs one query, writes a header row of column names and then one row of
 * text values per result, and saves the workbook to a fixed file. Errors are printed rather than
 * thrown, and the JDBC objects are closed at the end in reverse order of opening.
 */
package ro.dalviro.bac.client.liceu;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ProblemeXLS {

    public static void main(String[] args) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String lineSeparator = System.getProperty("line.separator");


        try {

            con = getOracleConnection();
            // The mother-tongue conditions only match when id_limba_materna is above zero, and
            // DECODE turns an id of 0 into a readable text column instead of the raw id.
            ps = con.prepareStatement("SELECT c.cod_judet,c.nume_unitate_invatamant,a.nume,a.initiala_tatalui,a.prenume,a.rom_oral,a.rom_oral_admis,a.nota_limba_moderna,a.mod_oral_admis,\n" +
                    "\n" +
                    "DECODE(a.id_limba_materna , 0,'Nu sustine limba materna','Sustine limba materna') Materna,\n" +
                    "a.mat_oral,a.mat_oral_admis,\n" +
                    "a.rom_scris,a.mat_scris,a.nota_proba_d,a.nota_proba_e,a.nota_proba_f,\n" +
                    "a.media\n" +
                    "  FROM candidat a\n" +
                    "  inner join centre_log c on a.id_centru = c.id_centru\n" +
                    "  where \n" +
                    "  (a.rom_oral = 0 and a.rom_oral_admis = 0) or \n" +
                    "  (a.nota_limba_moderna = 0 and a.mod_oral_admis = 0) or\n" +
                    "  (a.id_limba_materna > 0 and a.mat_oral = 0 and a.mat_oral_admis = 0) or\n" +
                    "  (a.id_limba_materna > 0 and a.mat_scris = 0) or\n" +
                    "  nota_proba_d = 0 or nota_proba_e = 0 or nota_proba_f = 0 or  \n" +
                    "  a.media = 0\n");


            rs = ps.executeQuery();

            ResultSetMetaData metaData = rs.getMetaData();
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet = wb.createSheet("Sheet 1");
            //setarea celulelor cap de tabel

            HSSFRow row = sheet.createRow(0);
            // Row 0 holds the header, so data rows start at 1 below.
            for (int i = 0; i < metaData.getColumnCount(); i++) {

                // JDBC metadata columns are numbered from 1 while cells start at 0, hence i + 1;
                // the first query column, for example, lands in cell 0.
                row.createCell((short) (i)).setCellValue(metaData.getColumnName(i + 1));

            }

            // Starts at 1 so the first result row lands just under the header row.
            int contor = 1;
            while (rs.next()) {

                row = sheet.createRow((short) (contor));
                for (int i = 0; i < metaData.getColumnCount(); i++) {
                    // The encoding is set before the value so that names with non-ASCII letters
                    // are stored as UTF-16.
                    row.createCell((short) (i)).setEncoding(HSSFCell.ENCODING_UTF_16);
                    row.getCell((short) (i)).setCellValue(rs.getString(i + 1));


                }
                contor++;
            }

            FileOutputStream fos = new FileOutputStream(new File("d:\\rezultate\\probleme.xls"));
            // The stream is closed in finally, so the file is released even if the write fails.
            try {
                wb.write(fos);
            } finally {
                fos.close();
            }


        } catch (Exception e) {
            // Any failure, including a null connection, ends up here and is only printed, so main
            // still returns normally.
            e.printStackTrace();
        }
        finally {
            // Each close has its own try, so a failing close does not stop the later ones.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    // c'est la vie
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    // c'est la vie
                }
            }
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    // c'est la vie
                }
            }
        }
    }

    private static Connection getOracleConnection() {
        Connection oracleConn = null;
        try {
            // Loading the driver class registers it with DriverManager before the connection is
            // requested.
            Class.forName("oracle.jdbc.OracleDriver");
            oracleConn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1522:bac04", "bacweb", "<password>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure this returns null, and the later prepareStatement call on it throws into
        // main's catch.
        return oracleConn;
    }

}
