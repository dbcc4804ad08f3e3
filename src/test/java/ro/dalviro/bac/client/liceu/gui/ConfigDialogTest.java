/*
 * Opens ConfigDialog for unit 1001 over a new main window, moves one county centre into the
 * associated list and saves. It then reads the configured unit id and the unit's centres back
 * through ConfigDAO and CentreDAO. The unit id in ClientCache is saved before the test and
 * restored after it, and the association the test adds (centre 2002 with unit 1001) is deleted.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/** Administrare → Configurează unitatea: the unit and the exam centres associated to it. */
public class ConfigDialogTest {

    private JFrame frame;
    private int unitate;
    private ConfigDialog dialog;

    @Before
    public void pregateste() throws Exception {
        frame = DialogDriver.mainFrame();
        // The previous unit is kept so that cleanup can restore it after the test forces 1001.
        unitate = ClientCache.getIdUnitate();
        ClientCache.setIdUnitate(1001);
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                dialog = new ConfigDialog();
            }
        });
    }

    @After
    public void curata() throws Exception {
        dialog.dispose();
        Db.exec("delete from unitati_arondate where id_centru=2002 and id_unitate=1001");
        ClientCache.setIdUnitate(unitate);
        DialogDriver.restore(frame);
    }

    @Test
    public void aCentreOfTheCountyIsAssociatedToTheUnit() throws Exception {
        // In add order, the first JList holds the county's centres and the second holds the
        // associated ones, whose first entry is the centre associated before the test.
        final JList judet = (JList) DialogDriver.all(dialog.getContentPane(), JList.class).get(0);
        final JList asociate = (JList) DialogDriver.all(dialog.getContentPane(), JList.class).get(1);
        assertEquals("COLEGIUL NA\u0162IONAL \"GHEORGHE LAZ\u0102R\" / 0", asociate.getModel().getElementAt(0));
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                for (int i = 0; i < judet.getModel().getSize(); i++)
                    if ("LICEUL TEHNOLOGIC NR. 2".equals(judet.getModel().getElementAt(i)))
                        judet.setSelectedIndex(i);
            }
        });

        // DialogDriver.click only queues the clicks on the event thread, and DialogDriver.message
        // then waits up to 60 seconds for the box that Modifică opens.
        DialogDriver.click(dialog.getContentPane(), ">");
        DialogDriver.click(dialog.getContentPane(), "Modific\u0103");

        assertEquals("Modificare cu succes !", DialogDriver.message());
        assertEquals("1001", ConfigDAO.getConfigParameter("ID_UNITATE"));
        // Two centres are expected after the save: the earlier one and 2002, which is looked up
        // with an empty name.
        assertEquals(2, CentreDAO.getCentreAsociate(1001).size());
        assertEquals(true, CentreDAO.getCentreAsociate(1001).contains(new UnitateInvatamantVo(Integer.valueOf(2002), "")));
    }
}
