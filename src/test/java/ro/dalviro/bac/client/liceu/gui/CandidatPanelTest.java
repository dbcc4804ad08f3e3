/*
 * Drives the candidate form of a real MainFrame through its buttons and controls, then checks the
 * candidat and log rows that the saves leave. Each test builds a new frame on the event thread and
 * installs it in ClientCache, keeping the previous frame so that cleanup can put it back. The
 * search panel and its embedded form are taken from that frame, and helpers set text fields and
 * combo indexes on the event thread, looked up by control name. All rows written have names
 * starting with ZZCP, which is what cleanup deletes from candidat and log.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * The candidate form of the main window (CandidatPanel): a new candidate saved, a save refused, an
 * edit saved, previous and next.
 */
public class CandidatPanelTest {

	/**
	 * This is the frame that ClientCache held before the test; it is restored after it.
	 */
	private JFrame inainte;
	private MainFrame frame;
	private SearchPanel cautare;
	private CandidatPanel formular;

	@BeforeClass
	public static void pornire() throws Exception {
		Ecran.pornire();
	}

	@Before
	public void fereastra() throws Exception {
		inainte = ClientCache.getFrame();
		// Construction runs on the event thread, and the search panel and form are taken from the
		// new frame so that the helpers below reach their controls.
		Ecran.edt(new Runnable() {
			public void run() {
				frame = new MainFrame();
				ClientCache.setFrame(frame);
				cautare = frame.getPanelCenter();
				formular = cautare.getPnlCandidat();
			}
		});
	}

	@After
	public void curata() throws Exception {
		Ecran.edt(new Runnable() {
			public void run() {
				formular.clearModified();
				frame.dispose();
			}
		});
		ClientCache.setFrame(inainte);
		// Rows are removed by an uppercase name prefix because names are stored uppercased: the
		// name typed as Zzcpa is read back as ZZCPA.
		Db.exec("delete from candidat where nume like 'ZZCP%'");
		Db.exec("delete from log where nume like 'ZZCP%'");
	}

	private Object control(String nume) throws Exception {
		return Ecran.control(formular, nume);
	}

	/**
	 * The field is looked up first, and only the setText call runs on the event thread.
	 */
	private void text(String camp, final String valoare) throws Exception {
		final JTextField t = (JTextField) control(camp);
		Ecran.edt(new Runnable() {
			public void run() {
				t.setText(valoare);
			}
		});
	}

	private void alege(String combo, final int index) throws Exception {
		final JComboBox c = (JComboBox) control(combo);
		Ecran.edt(new Runnable() {
			public void run() {
				c.setSelectedIndex(index);
			}
		});
	}

	/**
	 * Candidat nou, then the form filled as the user does: the school's unit, Teoretică / Real /
	 * Matematică-informatică, English, the first D and E subjects, Subcomisia 1.
	 */
	private void candidatNou(String nume, String cnp) throws Exception {
		// The click is followed by Ecran.idle before any field is set.
		Ecran.click(cautare, "Candidat nou");
		Ecran.idle();
		text("txtNume", nume);
		text("txtInitiala", "M");
		text("txtPrenume", "Maria");
		text("txtCNP", cnp);
		text("txtZile", "03");
		text("txtLuni", "03");
		text("txtAni", "1989");
		// Choices are made by index rather than by text, and the asserts read the saved ids back.
		// For example, specialisation index 1 after profile index 2 is expected to save
		// id_specializare 3.
		alege("cmbMediu", 1);
		alege("cmbUnitate", 1);
		alege("cmbFiliera", 1);
		alege("cmbProfil", 2);
		alege("cmbSpecializare", 1);
		alege("cmbLbModerna", 1);
		alege("cmbProbaD", 1);
		alege("cmbProbaE", 1);
		alege("cmbGrupe", 1);
	}

	/** the double click on a row of the table */
	private void deschide(final int rand) throws Exception {
		Ecran.edt(new Runnable() {
			public void run() {
				cautare.getTblCandidati().setRowSelectionInterval(rand, rand);
				// Row 0 is selected first. A MouseEvent with a click count of 2 (the argument
				// after the coordinates), passed straight to the table's handler, stands for the
				// double click.
				cautare.tblCandidati_mouseClicked(new MouseEvent(cautare.getTblCandidati(), MouseEvent.MOUSE_CLICKED,
						0, 0, 1, 1, 2, false));
			}
		});
	}

	private String id(String nume) throws Exception {
		// Names are compared as stored, so callers pass the uppercase form.
		return Db.stringValue("select id from candidat where nume=?", nume);
	}

	@Test
	public void aNewCandidateKeepsTheUnitAndSubcommissionChosenAndAnEditIsSaved() throws Exception {
		candidatNou("Zzcpa", "2890303123456");
		// Adaugă is found by its text, and Ecran.idle runs before the database is read.
		Ecran.click(formular.getButtonsPanel(), "Adaug\u0103");
		Ecran.idle();

		String id = id("ZZCPA");
		// Unit 1001 and group id 3 are expected from unit index 1 and subcommission index 1.
		assertEquals(1001, Db.intValue("select id_unitate from candidat where id=?", id));
		assertEquals(3, Db.intValue("select id_grupa from candidat where id=?", id));
		assertEquals(3, Db.intValue("select id_specializare from candidat where id=?", id));
		assertEquals(31, Db.intValue("select id_proba_d from candidat where id=?", id));
		assertEquals("03/03/1989", Db.stringValue("select datanasterii from candidat where id=?", id));
		// Exactly one log row for this id, with operatie 1 and user admin, must record the insert.
		// USER is quoted because it is a reserved word in SQL.
		assertEquals(1, Db.intValue("select count(*) from log where id=? and operatie=1 and \"USER\"='admin'", id));

		// opened again from the table, the form shows what was chosen; then a change is saved
		assertEquals(1, cautare.getCandidati().size());
		// Row 0 is the only row, since the table holds just the new candidate.
		deschide(0);
		assertEquals(1, ((JComboBox) control("cmbUnitate")).getSelectedIndex());
		assertEquals(1, ((JComboBox) control("cmbSpecializare")).getSelectedIndex());
		assertEquals(1, ((JComboBox) control("cmbGrupe")).getSelectedIndex());
		text("txtPrenume", "Maria-Elena");
		// Group index 0 is expected to save id_grupa 0, as asserted below.
		alege("cmbGrupe", 0);
		Ecran.click(formular.getButtonsPanel(), "Modific\u0103");
		Ecran.idle();

		assertEquals("MARIA-ELENA", Db.stringValue("select prenume from candidat where id=?", id));
		assertEquals(0, Db.intValue("select id_grupa from candidat where id=?", id));
		assertEquals(1001, Db.intValue("select id_unitate from candidat where id=?", id));
		// An edit leaves two log rows: operatie 3 with the old first name and operatie 4 with the
		// new one.
		assertEquals("MARIA", Db.stringValue("select prenume from log where id=? and operatie=3", id));
		assertEquals("MARIA-ELENA", Db.stringValue("select prenume from log where id=? and operatie=4", id));
	}

	@Test
	public void aBadCnpOrAnEmptyNameIsNotSaved() throws Exception {
		// An 11-digit CNP is refused before any row is written. The message box is answered with
		// OK and its text is checked.
		candidatNou("Zzcpb", "28903031234");
		Ecran.click(formular.getButtonsPanel(), "Adaug\u0103");
		assertTrue(Ecran.answer(JOptionPane.OK_OPTION).indexOf("Lungime CNP nepermis\u0103") >= 0);
		Ecran.idle();
		assertEquals(0, Db.intValue("select count(*) from candidat where nume='ZZCPB'"));

		text("txtCNP", "2890303123456");
		// With the CNP now 13 digits, the empty name is the only fault left, so the short-name
		// message is expected.
		text("txtNume", "");
		Ecran.click(formular.getButtonsPanel(), "Adaug\u0103");
		assertEquals("Numele este prea scurt\n", Ecran.answer(JOptionPane.OK_OPTION));
		Ecran.idle();
		// The row is looked up by first name and CNP because the name is empty.
		assertEquals(0, Db.intValue("select count(*) from candidat where prenume='MARIA' and cnp='2890303123456'"));
	}

	@Test
	public void previousAndNextWalkTheCandidatesOfTheTable() throws Exception {
		// Two candidates of unit 1001 are inserted directly, ZZCPC before ZZCPD, and the search
		// text is typed in lowercase.
		Db.candidat("UI_0001001_82001", "ZZCPC", 1001, 3, 2001);
		Db.candidat("UI_0001001_82002", "ZZCPD", 1001, 3, 2001);
		final JTextField nume = (JTextField) Ecran.control(cautare, "txtNume");
		Ecran.edt(new Runnable() {
			public void run() {
				nume.setText("zzcp");
			}
		});
		Ecran.click(cautare, "Caut\u0103");
		Ecran.idle();
		deschide(0);
		JTextField numeFormular = (JTextField) control("txtNume");
		JButton inapoi = (JButton) control("btnPrev");
		JButton urmator = (JButton) control("btnNext");
		assertEquals("ZZCPC", numeFormular.getText());
		// On the first row, the previous button is disabled.
		assertFalse(inapoi.isEnabled());

		// The > button moves to row 1: the form shows ZZCPD, the table selection follows, and next
		// is disabled on the last row.
		Ecran.click(formular.getButtonsPanel(), ">");
		Ecran.idle();
		assertEquals("ZZCPD", numeFormular.getText());
		assertEquals(1, cautare.getTblCandidati().getSelectedRow());
		assertFalse(urmator.isEnabled());

		// The < button goes back to ZZCPC and enables next again.
		Ecran.click(formular.getButtonsPanel(), "<");
		Ecran.idle();
		assertEquals("ZZCPC", numeFormular.getText());
		assertTrue(urmator.isEnabled());
	}
}
