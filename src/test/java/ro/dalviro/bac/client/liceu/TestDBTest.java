package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** in.txt copied to out.txt and, as a name, into 999 candidates over the HSQLDB server. */
public class TestDBTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ToolRun.delete("in.txt", "out.txt");
    }

    @Test
    public void copiesTheTextAndInsertsTheCandidates() throws Exception {
        // the first character (here a byte order mark) is not taken into the names
        Files.write(new File("in.txt").toPath(), "\uFEFFȘtefan".getBytes(StandardCharsets.UTF_8));
        ToolRun.copyShippedData(tmp.getRoot());
        Process server = ToolRun.startServer(tmp.getRoot());
        List<Frame> before = Arrays.asList(Frame.getFrames());
        try {
            // in.txt's text on System.err, then the id of each inserted row
            String err = ToolRun.stderrOf(() -> TestDB.main(new String[0]));
            StringBuffer ids = new StringBuffer();
            for (int i = 1; i < 1000; i++) {
                ids.append(i).append(System.lineSeparator());
            }
            assertEquals("\uFEFFȘtefan" + ids, err.replace("\0", ""));
            try (Connection c = ToolRun.serverConnection()) {
                Statement st = c.createStatement();
                ResultSet rs = st.executeQuery("select count(*), min(id), max(id) from candidat"
                        + " where nume = 'Ștefan' and prenume = 'Ștefan' and datanasterii = cast(curdate() as varchar)");
                rs.next();
                assertEquals("999 1 999", rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3));
                st.executeQuery("select * from sample_table").close();
            }
        } finally {
            for (Frame f : Frame.getFrames()) {
                if (!before.contains(f)) {
                    f.dispose();
                }
            }
            ToolRun.stopServer(server);
        }
        // out.txt: the whole 100-character buffer, unread places as NUL characters
        String out = new String(Files.readAllBytes(new File("out.txt").toPath()), StandardCharsets.UTF_8);
        assertEquals(100, out.length());
        assertEquals("\uFEFFȘtefan", out.replace("\0", ""));
    }
}
