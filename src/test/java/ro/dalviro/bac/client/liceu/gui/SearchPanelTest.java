/*
 * Exercises the main window's search panel on the test database. candidati inserts three
 * candidates whose names contain "zzk", and panou builds a fresh SearchPanel on the event thread.
 * Each test finds controls by name through Ecran and compares the listed names, in the order the
 * panel returns them. Cleanup deletes the candidates and LOG rows by the ID prefix. The tests
 * cover the filters with Auto on, the unit and subcommission held by the list the panel opens
 * with, column widths read from preferences, and deletion.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.Main;
import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.model.ElevVo;

/**
 * The search of the main window (SearchPanel): the filters, the Auto option, the table it starts
 * with, and the delete button.
 */
public class SearchPanelTest {

	/**
	 * Id prefix of all candidates created here; cleanup deletes by it.
	 */
	private static final String ID = "UI_0001001_81";

	private SearchPanel panel;

	@BeforeClass
	public static void pornire() throws Exception {
		Ecran.pornire();
	}

	@After
	public void curata() throws Exception {
		Db.stergeCandidati(ID);
		Db.exec("delete from log where id like ?", ID + "%");
	}

	/** Zzk... candidates of the school: 001 and 003 in subcommission 3, 002 unassigned */
	private static void candidati() throws Exception {
		Db.candidat(ID + "001", "Zzka", 1001, 3, 2001);
		Db.candidat(ID + "002", "Zzkb", 1001, 0, 2001);
		Db.candidat(ID + "003", "Bzzk", 0, 3, 2001);
		// Only Zzkb gets this CNP, and it is the one candidate the sex filter "F" keeps below.
		Db.exec("update candidat set cnp='2890101000002' where id=?", ID + "002");
	}

	private void panou() throws Exception {
		Ecran.edt(new Runnable() {
			public void run() {
				panel = new SearchPanel();
			}
		});
	}

	/**
	 * Collects the names in list order, so the comparisons with lista also check the order of the
	 * results.
	 */
	private static List nume(List elevi) {
		ArrayList nume = new ArrayList();
		for (Iterator i = elevi.iterator(); i.hasNext();)
			nume.add(((ElevVo) i.next()).getNume());
		return nume;
	}

	private static List lista(String... s) {
		ArrayList l = new ArrayList();
		for (int i = 0; i < s.length; i++)
			l.add(s[i]);
		return l;
	}

	@Test
	public void theFiltersSearchAndAutoSearchesOnEveryChange() throws Exception {
		candidati();
		panou();
		final JTextField nume = (JTextField) Ecran.control(panel, "txtNume");
		final JComboBox subcomisie = (JComboBox) Ecran.control(panel, "cmbSubcomisie");
		final JComboBox sex = (JComboBox) Ecran.control(panel, "cmbSex");
		final JCheckBox auto = (JCheckBox) Ecran.control(panel, "chkAuto");
		Ecran.edt(new Runnable() {
			public void run() {
				nume.setText("ZZK");
			}
		});
		// The name filter matches regardless of case, and the three results come back as Bzzk,
		// Zzka, Zzkb.
		Ecran.click(panel, "Caut\u0103");
		Ecran.idle();
		assertEquals(lista("Bzzk", "Zzka", "Zzkb"), nume(panel.getCandidati()));

		// with Auto, each filter chosen searches at once
		Ecran.click(panel, "Auto");
		Ecran.idle();
		assertTrue(auto.isSelected());
		// With Auto on, selecting an entry searches at once, so each assertion follows with no
		// click or idle.
		Ecran.edt(new Runnable() {
			public void run() {
				subcomisie.setSelectedIndex(2); // the school's Subcomisia 1 (id 3)
			}
		});
		// Index 2 keeps the candidates of subcommission 3: Bzzk (unit 0) and Zzka, but not the
		// unassigned Zzkb.
		assertEquals(lista("Bzzk", "Zzka"), nume(panel.getCandidati()));
		Ecran.edt(new Runnable() {
			public void run() {
				subcomisie.setSelectedIndex(1); // Ne asignat
			}
		});
		// "Ne asignat" keeps only the candidate with subcommission 0.
		assertEquals(lista("Zzkb"), nume(panel.getCandidati()));
		Ecran.edt(new Runnable() {
			public void run() {
				// Index 0 drops the subcommission filter while the name filter stays ZZK; the sex
				// filter then leaves only Zzkb, and the table shows the same single row.
				subcomisie.setSelectedIndex(0);
				sex.setSelectedItem("F");
			}
		});
		assertEquals(lista("Zzkb"), nume(panel.getCandidati()));
		assertEquals(1, panel.getTblCandidati().getRowCount());
	}

	/** the table the window opens with holds the candidates' unit and subcommission, as after a search */
	@Test
	public void theTableAtStartKnowsEachCandidatesUnitAndSubcommission() throws Exception {
		candidati();
		panou();
		ElevVo zzka = null;
		// No search is run, so this reads the list the panel built when it was created.
		for (Iterator i = panel.getCandidati().iterator(); i.hasNext();) {
			ElevVo e = (ElevVo) i.next();
			if (e.getId().equals(ID + "001"))
				zzka = e;
		}
		assertEquals(1001, zzka.getIdUnitate());
		assertEquals(3, zzka.getIdGrupa());
	}

	/** the column widths MainFrame saves on exit (maintableCL) are those the table opens with */
	@Test
	public void theTableOpensWithTheColumnWidthsSavedOnExit() throws Exception {
		// The old value is kept and restored in finally, or removed if there was none, so the test
		// leaves the preferences as it found them.
		String before = Main.preferences.get("maintableCL", null);
		// One width per column, comma separated: column 1 should open at 61 and column 4 at 41.
		Main.preferences.put("maintableCL", "21,61,71,81,41");
		try {
			panou();
			JTable t = panel.getTblCandidati();
			assertEquals(61, t.getColumnModel().getColumn(1).getPreferredWidth());
			assertEquals(41, t.getColumnModel().getColumn(4).getPreferredWidth());
		} finally {
			if (before == null)
				Main.preferences.remove("maintableCL");
			else
				Main.preferences.put("maintableCL", before);
		}
	}

	@Test
	public void deletingTheSelectedCandidatesLogsEachOne() throws Exception {
		candidati();
		panou();
		final JTextField nume = (JTextField) Ecran.control(panel, "txtNume");
		Ecran.edt(new Runnable() {
			public void run() {
				nume.setText("ZZK");
			}
		});
		Ecran.click(panel, "Caut\u0103");
		Ecran.idle();
		Ecran.edt(new Runnable() {
			public void run() {
				// After the sorted search, rows 0 and 1 are Bzzk and Zzka, which leaves Zzkb.
				panel.getTblCandidati().setRowSelectionInterval(0, 1); // BZZK, ZZKA
			}
		});
		String pin = Db.stringValue("select value from config where nume='PIN'");
		Ecran.click(panel, "\u015eterge candida\u0163ii");
		// The confirmation text is checked and answered with YES, which goes ahead with the
		// deletion.
		assertEquals("Sunte\u0163i sigur c\u0103 vre\u0163i s\u0103 \u015fterge\u0163i?", Ecran.answer(javax.swing.JOptionPane.YES_OPTION));
		Ecran.idle();

		// The panel's list is refreshed without a new search and keeps only the unselected
		// candidate.
		assertEquals(lista("Zzkb"), nume(panel.getCandidati()));
		assertEquals(0, Db.intValue("select count(*) from candidat where id in (?,?)", ID + "001", ID + "003"));
		assertEquals(1, Db.intValue("select count(*) from candidat where id=?", ID + "002"));
		// LOG rows of the deleted candidates, operation 2, by the logged user
		assertEquals(2, Db.intValue("select count(*) from log where id in (?,?) and operatie=2 and \"USER\"='admin'",
				ID + "001", ID + "003"));
		// As with saving results, a deletion replaces the PIN kept in config.
		assertFalse(pin.equals(Db.stringValue("select value from config where nume='PIN'")));
	}
}
