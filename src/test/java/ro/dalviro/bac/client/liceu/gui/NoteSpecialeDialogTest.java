/*
 * Enters the two specific marks through NoteSpecialeDialog and checks that the dialog lists only
 * candidates with a francophone discipline. Two candidates are created and found by the search
 * panel, but only one is given a discipline. The grid must hold that one row, and the saved marks
 * must land in its database row. The search panel's own list must keep both candidates.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Note specifice: the grid lists the listed candidates of a francophone section only; their two
 * specific marks are typed in and saved.
 */
public class NoteSpecialeDialogTest {

	private static final String ID = "UI_0001001_86";

	private JFrame inainte;
	private MainFrame frame;
	private NoteSpecialeDialog dialog;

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
				if (dialog != null)
					dialog.dispose();
				frame.dispose();
			}
		});
		ClientCache.setFrame(inainte);
		Db.stergeCandidati(ID);
	}

	@Test
	public void theSpecificMarksOfTheFrancophoneCandidatesAreSaved() throws Exception {
		Db.candidat(ID + "001", "ZZNSA", 1001, 3, 2001);
		Db.candidat(ID + "002", "ZZNSB", 1001, 3, 2001);
		// ZZNSB studies history (discipline 60) in French
		Db.exec("update candidat set id_limba_moderna=11,disciplina_francofona=60 where id=?", ID + "002");
		final SearchPanel cautare = frame.getPanelCenter();
		Ecran.cauta(cautare, "zzns");
		Ecran.edt(new Runnable() {
			public void run() {
				dialog = new NoteSpecialeDialog(frame, "", false, cautare);
				dialog.setCandidati(cautare.getCandidati());
				dialog.setVisible(true);
			}
		});
		JTable grila = (JTable) Ecran.control(dialog, "tblRezultate");
		// ZZNSA, with no francophone discipline, is left out, so the grid has a single row.
		assertEquals(1, grila.getRowCount());
		Ecran.cell(grila, 0, 2, "8,50"); // Proba anticipată
		Ecran.cell(grila, 0, 3, "9,25"); // Proba non lingvistică

		Ecran.click(dialog.getContentPane(), "Salveaz\u0103");
		assertEquals("Rezultatele au fost salvate", Ecran.answer(JOptionPane.OK_OPTION));
		Ecran.idle();

		// Column 2 is stored as nota_specifica_1 and column 3 as nota_specifica_3, and the
		// discipline stays as set above.
		assertEquals(1, Db.intValue("select count(*) from candidat where id=? and nota_specifica_1=8.5"
				+ " and nota_specifica_3=9.25 and disciplina_francofona=60", ID + "002"));
		// Saving does not shrink the search panel's list: both candidates are still in it.
		assertEquals(2, cautare.getCandidati().size());
	}
}
