/*
 * Edits the application parameters dialog and checks what reaches bacapp.properties in the working
 * folder and in ClientCache. The file's bytes are kept before each test and written back after it;
 * properties are then reloaded and the popup flag reset, so later tests see the old settings. One
 * test saves valid values, and the other sets a year outside [2006,2100] and expects the file to
 * be unchanged.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;

/** Administrare → Configurează parametrii aplicaţiei: rewrites bacapp.properties. */
public class ConfigParametriiAplicatieDialogTest {

    private static final File FISIER = new File("bacapp.properties");

    /**
     * This is the exact file content, which cleanup writes back.
     */
    private byte[] original;
    private JFrame frame;
    private ConfigParametriiAplicatieDialog dialog;

    @Before
    public void pregateste() throws Exception {
        original = Files.readAllBytes(FISIER.toPath());
        frame = DialogDriver.mainFrame();
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                dialog = new ConfigParametriiAplicatieDialog();
            }
        });
    }

    @After
    public void curata() throws Exception {
        dialog.dispose();
        Files.write(FISIER.toPath(), original);
        FileApplicationProperties ap = new FileApplicationProperties();
        ap.initProperties();
        ClientCache.setProperties(ap);
        ClientCache.setPopupEnabled(false);
        DialogDriver.restore(frame);
    }

    /**
     * Fields are picked by their add order under the content pane, so a change of layout changes
     * which field each index reaches.
     */
    private void completeaza(final int camp, final String text) throws Exception {
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                ((JTextField) DialogDriver.all(dialog.getContentPane(), JTextField.class).get(camp)).setText(text);
            }
        });
    }

    @Test
    public void theParametersAreWrittenToBacappProperties() throws Exception {
        completeaza(0, "2007");
        completeaza(1, "iunie 2007");
        completeaza(3, "Prof. \u015etefan R\u0103ducanu");
        // Ticking this checkbox by its label is expected to make POPUP true in the file and in
        // ClientCache.
        DialogDriver.click(dialog.getContentPane(), "Activeaz\u0103 dialogul la ad\u0103ugare/modificare candidat");

        DialogDriver.click(dialog.getContentPane(), "Modific\u0103");

        assertEquals("Modificare cu succes !", DialogDriver.message());
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(FISIER);
        p.load(in);
        in.close();
        assertEquals("2007", p.getProperty("ANUL"));
        assertEquals("iunie 2007", p.getProperty("SESIUNEA_I"));
        assertEquals("august-septembrie", p.getProperty("SESIUNEA_II"));
        assertEquals("Prof. \u015etefan R\u0103ducanu", p.getProperty("director"));
        assertEquals("true", p.getProperty("POPUP"));
        assertEquals(true, ClientCache.isPopupEnabled());
        // The window title is expected to be rebuilt from the new year and the first session.
        assertEquals("ORGEX - Bacalaureat 2007 sesiunea iunie 2007 - Colectarea datelor din licee v7.0", ClientCache.getFrame().getTitle());
    }

    @Test
    public void aYearOutsideTheRangeIsNotWritten() throws Exception {
        completeaza(0, "1999");

        DialogDriver.click(dialog.getContentPane(), "Modific\u0103");

        // 1999 is below 2006, so the save stops with this message.
        assertEquals("C\u00e2mpul anul nu este un num\u0103r \u00een intervalul [2006,2100]\n", DialogDriver.message());
        // The file is compared as ISO-8859-1 text, the encoding that Properties files use, so any
        // write would show.
        assertEquals(new String(original, "ISO-8859-1"), new String(Files.readAllBytes(FISIER.toPath()), "ISO-8859-1"));
    }
}
