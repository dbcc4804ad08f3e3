/*
 * Drives the results-entry dialog through its real Swing controls against the test database. Each
 * test inserts two candidates, searches for them in the main window's search panel, and opens the
 * dialog on the listed candidates on the event thread. It then types into grid cells and answers
 * message boxes through the Ecran helpers. Setup keeps the frame that ClientCache held, and
 * cleanup puts it back. Cleanup also disposes the windows on the event thread and deletes the
 * candidates and LOG rows whose ids start with ID.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Introdu rezultatele: marks typed into the grid of the listed candidates and saved (with the
 * LOG rows and a new PIN), and a save refused while an average is not the one computed.
 */
public class RezultateDialogTest {

	/**
	 * Prefix of every candidate id these tests create, so cleanup can remove the candidates by
	 * prefix and the LOG rows with like ID%.
	 */
	private static final String ID = "UI_0001001_84";

	/**
	 * The frame ClientCache held before the test, set back in curata so later tests see the same
	 * frame.
	 */
	private JFrame inainte;
	private MainFrame frame;
	private RezultateDialog dialog;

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
		// Windows are disposed on the event thread; dialog is null when a test failed before
		// opening it.
		Ecran.edt(new Runnable() {
			public void run() {
				if (dialog != null)
					dialog.dispose();
				frame.dispose();
			}
		});
		ClientCache.setFrame(inainte);
		Db.stergeCandidati(ID);
		Db.exec("delete from log where id like ?", ID + "%");
	}

	@Test
	public void theMarksEnteredAreSavedAndAnAverageNotComputedIsRefused() throws Exception {
		// Both candidates go to unit 1001 and subcommission 3, so the search below lists them
		// together.
		Db.candidat(ID + "001", "ZZRDA", 1001, 3, 2001);
		Db.candidat(ID + "002", "ZZRDB", 1001, 3, 2001);
		final SearchPanel cautare = frame.getPanelCenter();
		// The search "zzrd" matches both names, and row 1 of the grid is ZZRDB, as the search
		// panel's list index 1 below confirms.
		Ecran.cauta(cautare, "zzrd");
		Ecran.edt(new Runnable() {
			public void run() {
				dialog = new RezultateDialog(frame, "", false, cautare);
				dialog.setCandidati(cautare.getCandidati());
				dialog.setVisible(true);
			}
		});
		JTable grila = (JTable) Ecran.control(dialog, "tblRezultate");
		Ecran.cell(grila, 1, 2, "5,00"); // ZZRDB, Română oral
		Ecran.cell(grila, 1, 4, "9,00"); // Modernă
		// The PIN is read before saving so the last check can show that the save replaced it.
		String pin = Db.stringValue("select value from config where nume='PIN'");

		Ecran.click(dialog.getContentPane(), "Salveaz\u0103");
		// Ecran.answer closes the message box with OK and returns its text.
		assertEquals("Rezultatele au fost salvate", Ecran.answer(JOptionPane.OK_OPTION));
		Ecran.idle();

		String b = ID + "002";
		// A 5 on the oral and a 9 on the modern language are both stored with state Reuşit.
		assertEquals(1, Db.intValue("select count(*) from candidat where id=? and rom_oral=5 and stare_rom_oral='Reu\u015fit'"
				+ " and nota_limba_moderna=9 and stare_limba_moderna='Reu\u015fit'", b));
		// ZZRDA had no cell typed, so its oral mark stays 0.
		assertEquals(0, Db.intValue("select count(*) from candidat where id=? and rom_oral<>0", ID + "001"));
		// The save writes one LOG row of operation 3 holding the old oral mark 0 under user admin,
		// and one of operation 4 holding the new mark 5.
		assertEquals(1, Db.intValue("select count(*) from log where id=? and operatie=3 and rom_oral=0 and \"USER\"='admin'", b));
		assertEquals(1, Db.intValue("select count(*) from log where id=? and operatie=4 and rom_oral=5", b));
		assertFalse(pin.equals(Db.stringValue("select value from config where nume='PIN'")));
		// the search panel lists the saved marks
		assertEquals(5.0, ((ro.dalviro.bac.client.liceu.model.ElevVo) cautare.getCandidati().get(1)).getNotaRomanaOral(), 0);

		// not all marks are in, so the average must stay 0,00
		Ecran.cell(grila, 1, 10, "9,00");
		Ecran.click(dialog.getContentPane(), "Salveaz\u0103");
		// The message names the invalid average, and the test answers OK to close it.
		assertEquals("Exist\u0103 cel pu\u0163in un candidat care nu are media valid\u0103! ", Ecran.answer(JOptionPane.OK_OPTION));
		Ecran.idle();
		// After the refusal, nothing reaches the database: the average stays 0 and the operation 4
		// LOG row is still the only one.
		assertEquals(0, Db.intValue("select count(*) from candidat where id=? and media<>0", b));
		assertEquals(1, Db.intValue("select count(*) from log where id=? and operatie=4", b));
	}

	@Test
	public void anInvalidMarkKeptForEditingKeepsTheSelectionOnItsCell() throws Exception {
		Db.candidat(ID + "001", "ZZRDA", 1001, 3, 2001);
		Db.candidat(ID + "002", "ZZRDB", 1001, 3, 2001);
		final SearchPanel cautare = frame.getPanelCenter();
		Ecran.cauta(cautare, "zzrd");
		Ecran.edt(new Runnable() {
			public void run() {
				dialog = new RezultateDialog(frame, "", false, cautare);
				dialog.setCandidati(cautare.getCandidati());
				dialog.setVisible(true);
			}
		});
		final JTable grila = (JTable) Ecran.control(dialog, "tblRezultate");
		Ecran.edt(new Runnable() {
			public void run() {
				// The cell is selected first so the later check can tell whether the selection
				// moved with the arrow key.
				grila.changeSelection(0, 3, false, false);
				grila.editCellAt(0, 3); // ZZRDA, Română scris
				((JTextComponent) grila.getEditorComponent()).setText("12,00");
			}
		});
		// the arrow down asks about the mark out of range; closing the box keeps the cell editing
		Ecran.later(new Runnable() {
			public void run() {
				((KeyListener) grila.getCellEditor()).keyPressed(new KeyEvent(grila.getEditorComponent(),
						KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			}
		});
		// CLOSED_OPTION shuts the range warning without choosing a button.
		Ecran.answer(JOptionPane.CLOSED_OPTION);
		Ecran.idle();
		// An array is used because the anonymous Runnable cannot assign locals; the values are
		// read on the event thread and asserted on the test thread.
		final boolean[] stare = new boolean[2];
		Ecran.edt(new Runnable() {
			public void run() {
				stare[0] = grila.isEditing() && grila.getEditingRow() == 0;
				stare[1] = grila.getSelectedRow() == 0;
			}
		});
		assertTrue("the cell stays in edit", stare[0]);
		assertTrue("the selection stays on the edited cell", stare[1]);
	}
}
