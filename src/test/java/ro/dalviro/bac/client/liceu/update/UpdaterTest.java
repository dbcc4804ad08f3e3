/*
 * Copies the shipped database into a temporary folder, marks it as version 2.0CE, and writes the
 * 2.0-to-2.1 script into an update_data folder beside it. It then runs Updater in a separate
 * process from that folder, passing 2.0CE and 2.1CE. Afterwards it reopens the database and checks
 * that both statements of the script took effect. Every connection ends with shutdown, so the file
 * database is written and released before the next process opens it.
 */
package ro.dalviro.bac.client.liceu.update;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.ToolRun;

/** A database of version 2.0CE gets update_data/updateInfo_script2_0_to_2_1.script run on it. */
public class UpdaterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Connection open(File dir) throws Exception {
        // Loads the HSQLDB driver, then opens data/bacalaureat under the given folder as a file
        // database.
        Class.forName("org.hsqldb.jdbcDriver");
        return DriverManager.getConnection("jdbc:hsqldb:file:" + dir + "/data/bacalaureat", "sa", "");
    }

    // main shuts the database of data/ down, so it runs in a JVM and folder of its own
    @Test
    public void runsTheScriptOfTheInstalledVersion() throws Exception {
        ToolRun.copyShippedData(tmp.getRoot());
        try (Connection c = open(tmp.getRoot())) {
            // Sets the version that the updater will find installed.
            c.createStatement().execute("update config set value = '2.0CE' where nume = 'versiune'");
            // shutdown writes the change and frees the files before Updater opens them from its
            // own process.
            c.createStatement().execute("shutdown");
        }
        File scripts = tmp.newFolder("update_data");
        // The file name carries 2_0 and 2_1; inside, go lines separate the batches and the script
        // ends by shutting the database down.
        Files.write(new File(scripts, "updateInfo_script2_0_to_2_1.script").toPath(),
                ("update config set value = '2.1CE' where nume = 'versiune';\n"
                + "insert into limbi_moderne values(99, 'Limba italiană');\ngo\nshutdown\ngo\n")
                .getBytes(StandardCharsets.UTF_8));
        // Runs Updater's main in its own process with the temporary folder as working directory,
        // passing the old and new versions.
        ToolRun.run(tmp.getRoot(), Updater.class.getName(), "2.0CE", "2.1CE");

        try (Connection c = open(tmp.getRoot())) {
            Statement st = c.createStatement();
            ResultSet rs = st.executeQuery("select value from config where nume = 'versiune'");
            rs.next();
            assertEquals("2.1CE", rs.getString(1));
            rs = st.executeQuery("select nume_limba from limbi_moderne where id_limba = 99");
            rs.next();
            assertEquals("Limba italiană", rs.getString(1));
            // Shutting down before the connection closes leaves the temporary files free for
            // deletion.
            st.execute("shutdown");
        }
    }
}
