/*
 * Assigns a technological specialisation to the unit in ConfigurareSpecializariDialog and tries to
 * remove one that a candidate uses. A candidate holding specialisation 1 is inserted before the
 * dialog opens, so the removal of Filologie is refused. The list read beforehand is written back
 * and the candidate is deleted afterwards.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;

/** Administrare → Configurează specializările. */
public class ConfigurareSpecializariDialogTest {

    private JFrame frame;
    private ArrayList asociate;
    private ConfigurareSpecializariDialog dialog;

    @Before
    public void pregateste() throws Exception {
        frame = DialogDriver.mainFrame();
        asociate = ConfigDAO.getSpecializariAsociate(false);
        // This row ties specialisation 1 to a candidate, which is what blocks its removal below.
        Db.exec("insert into candidat(id,nume,prenume,id_specializare) values('UI_0001001_81001','Zzspec','Ion',1)");
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                dialog = new ConfigurareSpecializariDialog();
            }
        });
    }

    @After
    public void curata() throws Exception {
        dialog.dispose();
        Db.stergeCandidati("UI_0001001_81001");
        ConfigDAO.updateSpecializari(asociate);
        DialogDriver.restore(frame);
    }

    @Test
    public void aSpecialisationIsAssignedAndOneWithCandidatesStays() throws Exception {
        // In add order, the first JList holds the allocated specialisations and the second the
        // source list for >. The second JComboBox is the filière selector.
        final JList alocate = (JList) DialogDriver.all(dialog.getContentPane(), JList.class).get(0);
        final JList toate = (JList) DialogDriver.all(dialog.getContentPane(), JList.class).get(1);
        final JComboBox filiere = (JComboBox) DialogDriver.all(dialog.getContentPane(), JComboBox.class).get(1);
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                // Choosing Tehnologică refills the source list, and its first entry is then
                // selected.
                filiere.setSelectedItem("Tehnologic\u0103");
                toate.setSelectedIndex(0);
            }
        });
        assertEquals("Tehnician \u00een construc\u0163ii", toate.getSelectedValue());
        // The > button moves the selected entry into the allocated list.
        DialogDriver.click(dialog.getContentPane(), ">");
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() {
                alocate.setSelectedIndex(0);
            }
        });
        assertEquals("Filologie / 1", alocate.getSelectedValue());
        // The < button on Filologie shows the refusal message instead of removing it.
        DialogDriver.click(dialog.getContentPane(), "<");
        assertEquals("Specializarea:Filologie nu se poate \u015fterge deoarece este asociat\u0103 unor candida\u0163i \n", DialogDriver.message());

        DialogDriver.click(dialog.getContentPane(), "Modific\u0103");

        assertEquals("Modificare cu succes !", DialogDriver.message());
        ArrayList ids = new ArrayList();
        ArrayList dupa = ConfigDAO.getSpecializariAsociate(false);
        for (int i = 0; i < dupa.size(); i++)
            ids.add(((SpecializareVo) dupa.get(i)).getId());
        // A TreeSet sorts the ids, so the list's own order does not matter. The ids must include
        // 1, which was kept, and the one that was added.
        assertEquals("[1, 2, 3, 4, 5]", new java.util.TreeSet(ids).toString());
    }
}
