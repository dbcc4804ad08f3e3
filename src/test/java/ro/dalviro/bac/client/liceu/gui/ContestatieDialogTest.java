/*
 * Opens the appeal dialog on a candidate found through the main window's search, drives its fields
 * on the event thread, and then checks what Modifică or Închide leave in candidat and log. Before
 * each test the candidate is inserted with imported marks and states. Cleanup disposes of the
 * dialog if one was opened, clears the form's modified state, disposes of the frame, restores the
 * previous frame, and deletes the candidate and its log rows. The first test saves two appeals,
 * and the second sets a mark to 0 and expects the save on closing to be refused.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Contestaţie on the candidate form: the appeal marks entered, "Finală" decided as the marks are
 * left, Modifică saving them with the state of the final mark.
 */
public class ContestatieDialogTest {

	/**
	 * Both tests use one id, and each deletes it afterwards.
	 */
	private static final String ID = "UI_0001001_83001";

	private JFrame inainte;
	private MainFrame frame;
	private ContestatieDialog dialog;

	@BeforeClass
	public static void pornire() throws Exception {
		Ecran.pornire();
	}

	@Before
	public void fereastra() throws Exception {
		inainte = ClientCache.getFrame();
		frame = Ecran.fereastra();
	}

	@After
	public void curata() throws Exception {
		Ecran.edt(new Runnable() {
			public void run() {
				// dialog is still null when a test fails before creating it.
				if (dialog != null)
					dialog.dispose();
				frame.getPanelCenter().getPnlCandidat().clearModified();
				frame.dispose();
			}
		});
		ClientCache.setFrame(inainte);
		Db.stergeCandidati(ID);
		Db.exec("delete from log where id=?", ID);
	}

	/**
	 * Results imported from the centre (flag_update 1): Română scris 6,80, E)c) Matematică M1
	 * 4,20 (Respins), E)d) Geografie 8,00.
	 */
	@Test
	public void theAppealMarksAreSavedWithTheStateOfTheFinalMark() throws Exception {
		Db.candidat(ID, "ZZCQA", 1001, 3, 2001);
		Db.exec("update candidat set id_specializare=3,id_limba_moderna=10,id_proba_d=31,id_proba_e=40,flag_update=1,"
				+ "rom_scris=6.8,stare_rom_scris='Reu\u015fit',nota_proba_d=4.2,stare_probad='Respins',nota_proba_e=8,"
				+ "stare_probae='Reu\u015fit' where id=?", ID);
		final SearchPanel cautare = frame.getPanelCenter();
		Ecran.cauta(cautare, "zzcqa");
		Ecran.edt(new Runnable() {
			public void run() {
				cautare.getTblCandidati().setRowSelectionInterval(0, 0);
				// A click count of 2 on row 0 loads the candidate into the form, whose current
				// candidate the dialog is then built from.
				cautare.tblCandidati_mouseClicked(new MouseEvent(cautare.getTblCandidati(), MouseEvent.MOUSE_CLICKED, 0,
						0, 1, 1, 2, false));
				CandidatPanel formular = cautare.getPnlCandidat();
				// The dialog receives both the form's current candidate and the form itself.
				dialog = new ContestatieDialog(frame, "", false, formular.getElevCurent(), formular);
				dialog.setVisible(true);
				// Română: 6,80 appealed to 7,30, a change of 0,50, so final
				dialog.chkContestA.doClick();
				dialog.txtNotaContA.setValue(new Double(7.3));
				// checkcontest is called directly with the original mark 6.8, in place of the
				// field being left. With 6,80 raised to 7,30, it is expected to tick Finală
				// (chkProbaA).
				dialog.checkcontest(dialog.chkContestA, dialog.txtNotaContA, 6.8, dialog.chkProbaA);
				// E)c): 4,20 appealed to 10
				dialog.chkContestD.doClick();
				dialog.txtNotaContD.setValue(new Double(10));
				// A D mark of 4,20 appealed to 10 is likewise expected to tick Finală for D.
				dialog.checkcontest(dialog.chkContestD, dialog.txtNotaContD, 4.2, dialog.chkProbaD);
			}
		});
		assertTrue(dialog.chkProbaA.isSelected());
		assertTrue(dialog.chkProbaD.isSelected());

		Ecran.click(dialog.getContentPane(), "Modific\u0103");
		// Saving shows a confirmation, which is answered with OK.
		assertEquals("Datele au fost modificate", Ecran.answer(JOptionPane.OK_OPTION));
		Ecran.idle();

		// For Română, the appeal flag, the final flag and the appeal mark must be stored, while
		// the state stays Reuşit.
		assertEquals(1, Db.intValue("select count(*) from candidat where id=? and contest_romana=true and finala_romana=true"
				+ " and nota_contestatie_romana=7.3 and stare_rom_scris='Reu\u015fit'", ID));
		// The original D mark 4,2 is kept next to the appeal mark 10.
		assertEquals(1, Db.intValue("select count(*) from candidat where id=? and contest_probad=true and finala_probad=true"
				+ " and nota_contestatie_probad=10 and nota_proba_d=4.2", ID));
		// a final 10 passes, as the form shows it
		assertEquals("Reu\u015fit", Db.stringValue("select stare_probad from candidat where id=?", ID));
		// The edit logs the old row (operatie 3, with no appeal on D) and the new one (operatie 4,
		// with the appeal set).
		assertEquals(1, Db.intValue("select count(*) from log where id=? and operatie=3 and contest_probad=false", ID));
		assertEquals(1, Db.intValue("select count(*) from log where id=? and operatie=4 and contest_probad=true", ID));
	}

	/**
	 * Română 6,80 appealed to 7,30 ("Finală" ticked as the field is left), then the mark set back
	 * to 0 and the dialog closed with Yes to saving: the save is refused and the dialog stays.
	 */
	@Test
	public void aRefusedSaveOnClosingKeepsTheDialogOpen() throws Exception {
		Db.candidat(ID, "ZZCQB", 1001, 3, 2001);
		Db.exec("update candidat set id_specializare=3,id_limba_moderna=10,id_proba_d=31,id_proba_e=40,flag_update=1,"
				+ "rom_scris=6.8,stare_rom_scris='Reu\u015fit' where id=?", ID);
		final SearchPanel cautare = frame.getPanelCenter();
		Ecran.cauta(cautare, "zzcqb");
		Ecran.edt(new Runnable() {
			public void run() {
				cautare.getTblCandidati().setRowSelectionInterval(0, 0);
				cautare.tblCandidati_mouseClicked(new MouseEvent(cautare.getTblCandidati(), MouseEvent.MOUSE_CLICKED, 0,
						0, 1, 1, 2, false));
				CandidatPanel formular = cautare.getPnlCandidat();
				dialog = new ContestatieDialog(frame, "", false, formular.getElevCurent(), formular);
				dialog.setVisible(true);
				dialog.chkContestA.doClick();
				dialog.txtNotaContA.setValue(new Double(7.3));
				dialog.checkcontest(dialog.chkContestA, dialog.txtNotaContA, 6.8, dialog.chkProbaA);
				// After Finală has been ticked for 7,30, the mark is set back to 0.
				dialog.txtNotaContA.setValue(new Double(0));
			}
		});

		// Închide asks whether to save. Yes starts the save, which rejects the 0 mark for probe A
		// with the message checked next.
		Ecran.click(dialog.getContentPane(), "\u00cenchide");
		Ecran.answer(JOptionPane.YES_OPTION);
		assertEquals("Nu pute\u0163i introduce 0 ca not\u0103 la contesta\u0163ie la proba A\n", Ecran.answer(JOptionPane.OK_OPTION));
		Ecran.idle();

		// The dialog must still be displayable, and no appeal may have been written.
		assertTrue(dialog.isDisplayable());
		assertEquals(0, Db.intValue("select count(*) from candidat where id=? and contest_romana=true", ID));
	}
}
