/*
 * Associates one mother-tongue subject with the unit through ConfigLimbaMaternaDialog and checks
 * the saved rows. The associations read before the dialog opens are written back in cleanup, so
 * the table ends as it began.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.Db;

/** Administrare → Configurează limba maternă. */
public class ConfigLimbaMaternaDialogTest {

    private JFrame frame;
    private ArrayList asociate;
    private ConfigLimbaMaternaDialog dialog;

    @Before
    public void pregateste() throws Exception {
        frame = DialogDriver.mainFrame();
        // This snapshot is taken before the dialog changes anything, and it also serves as the
        // baseline for the final size check.
        asociate = ConfigDAO.getLimbiMaterneAsociate();
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                dialog = new ConfigLimbaMaternaDialog();
            }
        });
    }

    @After
    public void curata() throws Exception {
        dialog.dispose();
        ConfigDAO.updateLimbiMaterneAsoc(asociate);
        DialogDriver.restore(frame);
    }

    @Test
    public void aMotherTongueIsAssociatedToTheUnit() throws Exception {
        // The second JList is the one the > button moves from, and the German entry is selected in
        // it by value.
        final JList limbi = (JList) DialogDriver.all(dialog.getContentPane(), JList.class).get(1);
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                limbi.setSelectedValue("Limba \u015fi literatura german\u0103 matern\u0103", false);
            }
        });

        DialogDriver.click(dialog.getContentPane(), ">");
        DialogDriver.click(dialog.getContentPane(), "Modific\u0103");

        assertEquals("Modificare cu succes !", DialogDriver.message());
        // The German choice must be stored exactly once, as subject type id 21.
        assertEquals(1, Db.intValue("select count(*) from limbi_materne_asoc where id_tip_subiect=21"));
        assertEquals(asociate.size() + 1, ConfigDAO.getLimbiMaterneAsociate().size());
    }
}
