package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import installhost.RunInstallAction;

/**
 * Runs an installer action through the install4j stand-in on an installation folder made for it:
 * data/ holds the shipped database at the version asked for, update&lt;X&gt;/ the patch (a small centre
 * script, bac.jar, reports). The dialogs the action shows are closed with their button, as the user
 * would, and their messages kept.
 */
public abstract class UpdaterBaseTest {

    /** The centre script of every patch: a change, a line that is no SQL, a change in UTF-16. */
    static final String[] CENTRE = { "UPDATE CONFIG SET VALUE='patched' WHERE NUME='versiune'", "nu este SQL",
            "INSERT INTO ISJ VALUES('ZZ','Braşov')" };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final List<String> dialogs = new ArrayList<String>();
    private final Map<String, byte[]> dataBefore = new HashMap<String, byte[]>();

    /** An installation folder whose database is at versiune and centre idCentru. */
    File install(String versiune, String idCentru, String patch, String... reports) throws Exception {
        File dir = tmp.newFolder();
        File data = new File(dir, "data");
        data.mkdirs();
        new File(dir, "reports").mkdirs();
        // the shipped database, as the tests' working folder holds it
        for (String ext : new String[] { ".properties", ".script" })
            Files.copy(new File("data/bacalaureat" + ext).toPath(), new File(data, "bacalaureat" + ext).toPath());
        try (Connection c = open(dir)) {
            PreparedStatement ps = c.prepareStatement("update config set value = ? where nume = ?");
            ps.setString(1, versiune);
            ps.setString(2, "versiune");
            ps.executeUpdate();
            ps.setString(1, idCentru);
            ps.setString(2, "ID_CENTRU");
            ps.executeUpdate();
            c.createStatement().execute("shutdown");
        }
        for (File f : data.listFiles())
            dataBefore.put(f.getName(), Files.readAllBytes(f.toPath()));
        Files.writeString(new File(dir, "bac.jar").toPath(), "bac.jar vechi");
        File update = new File(dir, patch);
        update.mkdirs();
        Files.writeString(new File(update, "bac.jar").toPath(), "bac.jar " + patch);
        for (String r : reports)
            Files.writeString(new File(update, r + ".jasper").toPath(), r + " " + patch);
        Files.writeString(new File(update, "centre").toPath(), String.join("\r\n", CENTRE) + "\r\n",
                StandardCharsets.UTF_16);
        return dir;
    }

    /** The installer's call; a timer closes each message dialog of the action with its button. */
    boolean run(Object action, File dir) throws Exception {
        Timer closer = new Timer(100, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    dialogs.add(String.valueOf(pane.getMessage()));
                    pane.setValue(pane.getInitialValue());
                }
        });
        closer.start();
        try {
            return RunInstallAction.run(action, dir);
        } finally {
            closer.stop();
        }
    }

    /** The database, bac.jar and reports are the patch's, and the patch folder is gone. */
    void assertPatched(File dir, String patch, String... reports) throws Exception {
        assertEquals("[]", dialogs.toString());
        assertEquals("bac.jar " + patch, read(dir, "bac.jar"));
        for (String r : reports)
            assertEquals(r + " " + patch, read(dir, "reports/" + r + ".jasper"));
        assertFalse(new File(dir, patch).exists());
    }

    /** The centre script ran on the installed database, its faulty line skipped. */
    void assertScriptRan(File dir) throws Exception {
        assertEquals("patched", query(dir, "select value from config where nume = 'versiune'"));
        assertEquals("Braşov", query(dir, "select nume_isj from isj where cod_judet = 'ZZ'"));
    }

    /** The action showed message, left data/ and bac.jar as they were, and removed the patch folder. */
    void assertRefused(File dir, String patch, String message) throws Exception {
        assertEquals("[" + message + "]", dialogs.toString());
        File[] data = new File(dir, "data").listFiles();
        assertEquals(dataBefore.size(), data.length);
        for (File f : data)
            assertArrayEquals(f.getName(), dataBefore.get(f.getName()), Files.readAllBytes(f.toPath()));
        assertEquals("bac.jar vechi", read(dir, "bac.jar"));
        assertFalse(new File(dir, patch).exists());
    }

    /** The first value of sql on the installed database. */
    String query(File dir, String sql) throws Exception {
        try (Connection c = open(dir)) {
            ResultSet rs = c.createStatement().executeQuery(sql);
            String value = rs.next() ? rs.getString(1) : null;
            c.createStatement().execute("shutdown");
            return value;
        }
    }

    private static Connection open(File dir) throws Exception {
        Class.forName("org.hsqldb.jdbcDriver");
        return DriverManager.getConnection("jdbc:hsqldb:file:" + dir.getAbsolutePath() + "/data/bacalaureat", "sa", "");
    }

    private static String read(File dir, String name) throws Exception {
        return Files.readString(new File(dir, name).toPath());
    }
}
