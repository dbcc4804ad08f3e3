/*
 * Runs ImportNomenclatoare.main against an H2 database loaded from retea.sql in a temporary
 * folder, passing an Oracle-style URL, the user, the password and the target schema bac. It then
 * reads back the three tables that main fills. rows flattens each result set into one string, so
 * each whole table is compared at once. The expected rows show new ids counting from 1, with each
 * profile and specialisation pointing to its parent by those new ids.
 */
package ro.dalviro.bac.client.liceu.tools;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.ToolRun;

/** retea_scolara's tracks, profiles and specialisations copied into a schema with new ids. */
public class ImportNomenclatoareTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Cells are joined by commas and each row ends with a semicolon; for example, rows
     * (1,T,Teoretica) and (2,TH,Tehnologica) give 1,T,Teoretica;2,TH,Tehnologica; and a null cell
     * prints as null.
     */
    private static String rows(Connection c, String sql) throws Exception {
        ResultSet rs = c.createStatement().executeQuery(sql);
        StringBuffer sb = new StringBuffer();
        while (rs.next()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                sb.append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? "," : ";");
            }
        }
        return sb.toString();
    }

    @Test
    public void copiesTheNomenclaturesWithTheirLinks() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "retea", "admin", "admin", "retea.sql");
        ToolRun.withStandIn(tmp.getRoot(), () -> ImportNomenclatoare.main(
                new String[] {"jdbc:oracle:thin:@localhost:1521:retea", "admin", "admin", "bac"}));

        // The H2 file database in the temporary folder is opened directly to see what main wrote
        // under schema bac.
        try (Connection c = DriverManager.getConnection("jdbc:h2:" + tmp.getRoot() + "/retea", "admin", "admin")) {
            assertEquals("1,T,Teoretica;2,TH,Tehnologica;", rows(c, "select * from bac.filiere order by 1"));
            // The last column is a filiere id: Umanist and Real point to 1 and Tehnic points to 2.
            assertEquals("1,U,Umanist,1;2,R,Real,1;3,TE,Tehnic,2;", rows(c, "select * from bac.profiluri order by 1"));
            assertEquals("1,MI,Matematica-informatica,2;2,FIL,Filologie,1;3,EL,Electronica,3;",
                    rows(c, "select * from bac.specializari order by 1"));
        }
    }
}
