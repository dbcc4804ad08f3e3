/*
 * Checks the dialog that assigns a subcommission to the candidates listed in the main window. The
 * test inserts two unassigned candidates, marks the second with flag_update=1, and lists both with
 * a search. It opens the dialog on the event thread with the panel's candidates and
 * subcommissions, then picks and assigns a subcommission. Setup and cleanup keep and restore
 * ClientCache's frame, dispose the windows and delete the candidates by the ID prefix.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Setează subcomisia: the subcommission chosen in the dialog goes to the candidates listed in
 * the main window, except those whose results came from the centre.
 */
public class SubcomisiiDialogTest {

	/**
	 * Id prefix of the candidates created here; cleanup deletes by it.
	 */
	private static final String ID = "UI_0001001_87";

	private JFrame inainte;
	private MainFrame frame;
	private SubcomisiiDialog dialog;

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
	public void theChosenSubcommissionGoesToTheListedCandidates() throws Exception {
		Db.candidat(ID + "001", "ZZSDA", 1001, 0, 2001);
		Db.candidat(ID + "002", "ZZSDB", 1001, 0, 2001);
		// flag_update=1 is what keeps ZZSDB out of the assignment, as the checks at the end show.
		Db.exec("update candidat set flag_update=1 where id=?", ID + "002");
		final SearchPanel cautare = frame.getPanelCenter();
		Ecran.cauta(cautare, "zzsd");
		Ecran.edt(new Runnable() {
			public void run() {
				dialog = new SubcomisiiDialog(frame, "", false);
				// The dialog gets the candidates and the subcommission list of the search panel,
				// so it acts on exactly what the window lists.
				dialog.setData(cautare.getCandidati(), cautare.getSubcomisii());
				dialog.setVisible(true);
			}
		});
		final JList lista = (JList) Ecran.control(dialog, "lstSubcomisii");
		Ecran.edt(new Runnable() {
			public void run() {
				lista.setSelectedIndex(1); // the school's Subcomisia 1 (id 3), after "Neasignat"
			}
		});
		Ecran.click(dialog.getContentPane(), "Asigneaz\u0103 subcomisia");
		// The box is answered with OK after its text is checked.
		assertEquals("Elevii au fost asigna\u0163i", Ecran.answer(JOptionPane.OK_OPTION));
		Ecran.idle();

		// ZZSDA moved to subcommission 3; ZZSDB kept 0.
		assertEquals(3, Db.intValue("select id_grupa from candidat where id=?", ID + "001"));
		assertEquals(0, Db.intValue("select id_grupa from candidat where id=?", ID + "002"));
		// The panel's own candidate objects are updated as well, without a new search.
		ArrayList listati = cautare.getCandidati();
		assertEquals(3, ((ElevVo) listati.get(0)).getIdGrupa());
		assertEquals(0, ((ElevVo) listati.get(1)).getIdGrupa());
	}
}
