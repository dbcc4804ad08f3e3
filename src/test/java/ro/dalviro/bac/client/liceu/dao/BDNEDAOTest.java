/*
 * Exercises the BDNE import. setUp loads bdne.sql into an Oracle schema and sets the system
 * property bdne.provider.url, so BDNEDAO looks for its server on localhost:1100; tearDown clears
 * the property and deletes the test CNPs. One test calls the DAO directly for the units of a tree,
 * the final-year classes, their current pupils and the upload. Another drives ClaseBDNEDialog on
 * the Swing event thread through DialogDriver and checks the class name the imported candidate
 * gets. The last checks that a failed login leaves no controller.
 */
package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.gui.ClaseBDNEDialog;
import ro.dalviro.bac.client.liceu.gui.DialogDriver;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * BDNE import (Import/Export → Importă date din BDNE) on the stand-in BDNE server, reached at
 * this machine, along ClaseBDNEDialog: units, classes, pupils, import.
 */
public class BDNEDAOTest {

    /**
     * The fourth CNP is the pupil of class "Clasa XIII F", imported only by the dialog test.
     */
    private static final String[] CNPS = {"2880418400031", "1880519400032", "2880620400033", "2880721400034"};

    @Before
    public void setUp() throws Exception {
        StandInTables.setUpClient();
        StandInTables.load("BDNE", "Oracle", "bdne", "bdne", "bdne.sql");
        System.setProperty("bdne.provider.url", "localhost:1100");
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests in the same JVM do not reach this address.
        System.clearProperty("bdne.provider.url");
        StandInTables.removeCandidates(CNPS);
    }

    @Test
    public void importsTheCurrentPupilsOfAFinalYearClass() throws Exception {
        BDNEDAO.setupConnection("bdne", "bdne");
        // BDNEDAO keeps a controller object rather than a JDBC connection; the last test shows it
        // is null after a failed login.
        assertNotNull(BDNEDAO.getController());
        // the unit and the one below it, not unit 20 of another tree
        assertEquals(StandInTables.UNITS, StandInTables.list(BDNEDAO.getUnitatiInvatamant("1234567")));
        // unit 10 has a CLS12 and a CLS09 class; only the first is listed
        assertEquals(Arrays.asList("200 Clasa XII - a B"), StandInTables.list(BDNEDAO.getClase(10)));
        // the third pupil's membership is archived
        assertEquals(0, CandidatDAO.uploadClasaDCC(BDNEDAO.getElevi(200), "XII", "B"));
        assertEquals(Arrays.asList("BDNE GABRIELA G XII B", "BDNE HORIA H XII B"), StandInTables.candidates(CNPS));
    }

    @Test
    public void aClassNamedWithoutTheYearSuffixIsImportedUnderItsWholeName() throws Exception {
        BDNEDAO.setupConnection("bdne", "bdne");
        // Saved here and put back by DialogDriver.restore in the finally block, so later tests
        // find the main frame as it was.
        JFrame old = DialogDriver.mainFrame();
        // A one-slot array lets the anonymous Step hand out the dialog it creates, since it may
        // only capture final locals.
        final ClaseBDNEDialog[] dialog = new ClaseBDNEDialog[1];
        try {
            // Building the dialog and changing its selections happen on the event dispatch thread,
            // as Swing requires; the class is found by its text rather than by a fixed index.
            DialogDriver.onEdt(new DialogDriver.Step() {
                public void run() {
                    dialog[0] = new ClaseBDNEDialog(ClientCache.getFrame(), "", false);
                    dialog[0].setVisible(true);
                    // unit 11: "Clasa XII - a D", then "Clasa XIII F"
                    ((JComboBox) DialogDriver.all(dialog[0], JComboBox.class).get(0)).setSelectedIndex(1);
                    JList clase = (JList) DialogDriver.all(dialog[0], JList.class).get(0);
                    for (int i = 0; i < clase.getModel().getSize(); i++)
                        if ("Clasa XIII F".equals(clase.getModel().getElementAt(i)))
                            clase.setSelectedIndex(i);
                }
            });
            DialogDriver.click(dialog[0], "Import\u0103");
            assertEquals("Import finalizat.", DialogDriver.message());
            // Without the "Clasa XII - a" form, the whole name lands in the class field and no
            // separate type letter follows, unlike "XII B" in the first test.
            assertEquals(Arrays.asList("BDNE JULIA J Clasa XIII F"), StandInTables.candidates(new String[] {CNPS[3]}));
        } finally {
            // Disposed in finally, so a failed assertion does not leave the dialog open for other
            // tests.
            DialogDriver.onEdt(new DialogDriver.Step() {
                public void run() {
                    dialog[0].dispose();
                }
            });
            DialogDriver.restore(old);
        }
    }

    @Test
    public void wrongPasswordLeavesNoController() {
        BDNEDAO.setupConnection("bdne", "bdne");
        BDNEDAO.setupConnection("bdne", "gresit");
        assertNull(BDNEDAO.getController());
    }
}
