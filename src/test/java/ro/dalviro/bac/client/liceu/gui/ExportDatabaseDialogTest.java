/*
 * Drives the export dialog for unit 1001, which has two centres. Centre 2001 gets one candidate in
 * pregateste, and centre 2002 is linked to the unit with none. Each test picks a centre in the
 * dialog's list by the start of its entry, presses Exportă and reads the program's message through
 * DialogDriver. curata removes both rows and restores the unit id and frame it changed.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Import/Export → Exportă datele candidaţilor: the unit's centres with their candidate counts; the
 * chosen one is exported into the chosen folder.
 */
public class ExportDatabaseDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JFrame frame;
    private int unitate;
    private ExportDatabaseDialog dialog;

    @Before
    public void pregateste() throws Exception {
        frame = DialogDriver.mainFrame();
        // The unit id is kept here and set back in curata, because ClientCache is shared by all
        // the tests of the run.
        unitate = ClientCache.getIdUnitate();
        ClientCache.setIdUnitate(1001);
        Db.candidat("UI_0001001_79001", "Zzexport", 1001, 0, 2001);
        // a second centre of the unit, with no candidate
        Db.exec("insert into unitati_arondate values(2002,1001)");
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                dialog = new ExportDatabaseDialog();
            }
        });
    }

    @After
    public void curata() throws Exception {
        dialog.dispose();
        Db.stergeCandidati("UI_0001001_79001");
        Db.exec("delete from unitati_arondate where id_centru=2002 and id_unitate=1001");
        ClientCache.setIdUnitate(unitate);
        DialogDriver.restore(frame);
    }

    /** selects the centre whose entry starts with name; returns the entry */
    private String alege(final String nume) throws Exception {
        // Takes the first JList in the content pane. If several entries start with nume, the last
        // one stays selected. If none does, null is returned and the caller's assertEquals fails.
        final JList list = (JList) DialogDriver.all(dialog.getContentPane(), JList.class).get(0);
        final String[] ales = new String[1];
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if (String.valueOf(list.getModel().getElementAt(i)).startsWith(nume)) {
                        list.setSelectedIndex(i);
                        ales[0] = String.valueOf(list.getModel().getElementAt(i));
                    }
            }
        });
        return ales[0];
    }

    @Test
    public void theCandidatesOfTheChosenCentreGoToExportUnitCentreExp() throws Exception {
        // The entry ends with the centre's candidate count, 1 for the candidate added in
        // pregateste.
        assertEquals("COLEGIUL NA\u0162IONAL \"GHEORGHE LAZ\u0102R\"- num\u0103r elevi=1", alege("COLEGIUL"));
        File dir = tmp.newFolder();

        DialogDriver.click(dialog.getContentPane(), "Export\u0103");
        DialogDriver.choose(dir);

        assertEquals("Export cu succes !", DialogDriver.message());
        // The file name carries the unit and centre ids: unit 1001 and centre 2001 give
        // export-1001-2001.exp.
        assertTrue(new File(dir, "export-1001-2001.exp").isFile());
    }

    @Test
    public void aCentreWithoutCandidatesIsRefused() throws Exception {
        // The count 0 on the entry is what the refusal below follows from; no folder is chosen in
        // this test.
        assertEquals("LICEUL TEHNOLOGIC NR. 2- num\u0103r elevi=0", alege("LICEUL TEHNOLOGIC"));

        DialogDriver.click(dialog.getContentPane(), "Export\u0103");

        assertEquals("Nu pute\u0163i exporta date pentru un centru care nu con\u0163ine candida\u0163i!", DialogDriver.message());
    }
}
