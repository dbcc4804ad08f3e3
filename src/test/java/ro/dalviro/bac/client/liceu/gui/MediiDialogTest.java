/*
 * Enters general averages through MediiDialog for two candidates found by the main window's
 * search, saves them and checks their rows in the database. The dialog is built non-modal on the
 * event thread, so Ecran.edt returns and the grid can be filled cell by cell. The candidates share
 * the ID prefix that curata deletes.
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
 * Introdu mediile: the general averages typed into the grid of the listed candidates and saved.
 */
public class MediiDialogTest {

	private static final String ID = "UI_0001001_85";

	private JFrame inainte;
	private MainFrame frame;
	private MediiDialog dialog;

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
				// dialog stays null when the test fails before building it.
				if (dialog != null)
					dialog.dispose();
				frame.dispose();
			}
		});
		ClientCache.setFrame(inainte);
		Db.stergeCandidati(ID);
	}

	@Test
	public void theAveragesEnteredAreSaved() throws Exception {
		Db.candidat(ID + "001", "ZZMDA", 1001, 3, 2001);
		Db.candidat(ID + "002", "ZZMDB", 1001, 3, 2001);
		final SearchPanel cautare = frame.getPanelCenter();
		// Both names start with ZZMD, and the test expects the lower-case search zzmd to list them
		// both.
		Ecran.cauta(cautare, "zzmd");
		Ecran.edt(new Runnable() {
			public void run() {
				dialog = new MediiDialog(frame, "", false, cautare);
				dialog.setCandidati(cautare.getCandidati());
				dialog.setVisible(true);
			}
		});
		JTable grila = (JTable) Ecran.control(dialog, "tblRezultate");
		// Decimals are typed with a comma as the grid shows them; 8,50 is checked below as 8.5.
		Ecran.cell(grila, 0, 2, "8,50"); // ZZMDA, Română
		Ecran.cell(grila, 0, 5, "7,25"); // Proba E)c)
		Ecran.cell(grila, 1, 3, "9,00"); // ZZMDB, Modernă

		Ecran.click(dialog.getContentPane(), "Salveaz\u0103");
		// Answering the box and then idle lets the save finish its event-thread work before the
		// database is read.
		assertEquals("Rezultatele au fost salvate", Ecran.answer(JOptionPane.OK_OPTION));
		Ecran.idle();

		// The cell left empty must read 0, and id_grupa and id_unitate must keep the values the
		// candidate was created with.
		assertEquals(1, Db.intValue("select count(*) from candidat where id=? and medie_gen_a=8.5 and medie_gen_d=7.25"
				+ " and medie_gen_b=0 and id_grupa=3 and id_unitate=1001", ID + "001"));
		assertEquals(1, Db.intValue("select count(*) from candidat where id=? and medie_gen_b=9 and medie_gen_a=0", ID + "002"));
	}
}
