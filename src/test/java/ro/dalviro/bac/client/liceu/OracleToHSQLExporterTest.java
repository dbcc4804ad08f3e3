package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Oracle bac04's schools, centres and assignments as a script that the shipped database runs. */
public class OracleToHSQLExporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("d:");
    }

    @Test
    public void writesAScriptTheShippedSchemaRuns() throws Exception {
        ToolRun.loadStandIn(tmp.getRoot(), "bac04", "bacweb", "PASSWORD_PLACEHOLDER", "bac04.sql");
        // The script is written into the folder d:, which must exist beforehand.
        new File("d:").mkdir();
        ToolRun.withStandIn(tmp.getRoot(), () -> OracleToHSQLExporter.main(new String[0]));

        List<String> lines = ToolRun.utf16Lines(new File("d:/update_v2_1update.script"));
        assertEquals("insert into centre_examen values (7,501,0,'Centrul 501');", lines.get(5));
        // Twelve lines. Only indices 1 to 9 are executed below.
        assertEquals(12, lines.size());
        // the statements, one a line, on the shipped tables in a database of their own
        Class.forName("org.hsqldb.jdbcDriver");
        // A named in-memory database, so no file of the shipped data is touched.
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:oracleToHsql", "sa", "")) {
            Statement st = c.createStatement();
            for (String line : Files.readAllLines(new File(ToolRun.SHIPPED_DATA, "bacalaureat.script").toPath(),
                    StandardCharsets.UTF_8)) {
                // The shipped script has one statement per line, so each matching line is a whole
                // CREATE TABLE.
                if (line.matches("CREATE TABLE (UNITATI_INVATAMANT|CENTRE_EXAMEN|UNITATI_ARONDATE)\\(.*")) {
                    st.execute(line);
                }
            }
            for (String line : lines.subList(1, 10)) {
                // Each line is run without its last character, the semicolon.
                st.execute(line.substring(0, line.length() - 1));
            }
            ResultSet rs = st.executeQuery("select nume_unitate_invatamant, localitate, cod_judet, mediu"
                    + " from unitati_invatamant where id_unitate_invatamant = 501");
            rs.next();
            // The apostrophe in O'Neil survives the round trip through quoting.
            assertEquals("Liceul O'Neil 501|Bucuresti Sectorul 6|B|U",
                    rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4));
            // School 502 must appear as a centre under parent 501.
            rs = st.executeQuery("select count(*) from centre_examen where id_unitate = 502 and id_parent = 501");
            rs.next();
            assertEquals(1, rs.getInt(1));
            st.execute("shutdown");
        }
    }
}
