/*
 * Builds ReportsDialog on the event thread and picks a report by its index in the dialog's list,
 * together with the test centre and class, then presses Preview or PDF as a user would. Candidates
 * are added through CandidatDAO and their ids kept in ids, which tearDown removes. setUp swaps in
 * a blank JFrame as the program's frame, and tearDown disposes it and restores the old one. A
 * Preview is checked by loading the reports/<name>.jrprint the program writes and joining its text
 * elements, and a PDF by reading the text of the written file's first page.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;

/**
 * Rapoarte: each report, chosen in the dialog with a centre and a class, is filled from the
 * shipped database plus candidates the test adds, through the dialog's own Preview (the filled
 * reports/X.jrprint shown by DalviroPreviewer) or PDF button.
 */
public class ReportsDialogTest {

	/** exam centre associated with the shipped unit 1001, offered by the centre combo */
	private static final int CENTRU = 2001;
	/** a class no other test uses */
	private static final String CLASA = "XIII";
	/**
	 * The class type letter: the class combo offers the class as CLASA, a space and TIP, for
	 * example XIII R.
	 */
	private static final String TIP = "R";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Ids returned by CandidatDAO.addElev, removed in tearDown, which JUnit runs even when a test
	 * fails.
	 */
	private ArrayList ids = new ArrayList();
	private ReportsDialog dialog;
	private JFrame frame;

	@Before
	public void setUp() throws Exception {
		FileApplicationProperties ap = new FileApplicationProperties();
		ap.initProperties();
		ClientCache.setProperties(ap);
		// The unit id is read from the database's own config rather than fixed.
		ClientCache.setIdUnitate(Integer.parseInt(ConfigDAO.getConfigParameter("ID_UNITATE")));
		ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
		// the main window, that the program's dialogs centre on
		frame = ClientCache.getFrame();
		ClientCache.setFrame(new JFrame());
	}

	@After
	public void tearDown() throws Exception {
		if (dialog != null) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					dialog.dispose();
				}
			});
		}
		// This is the blank frame set in setUp, disposed before the saved frame is put back.
		ClientCache.getFrame().dispose();
		ClientCache.setFrame(frame);
		CandidatDAO.removeElevi(ids);
	}

	/** a candidate of the test class at the test centre, current series, admitted with 8,75 */
	private ElevVo candidate(String nume, String prenume) {
		ElevVo e = new ElevVo(null, nume, prenume, "01/02/1989", "2890201000111");
		e.setInitialaTatalui("B");
		e.setNumeClasa(CLASA);
		e.setTipClasa(TIP);
		e.setIdCentru(CENTRU);
		e.setIdSpecializare(3);
		e.setFormaInvatamant("Zi");
		e.setIdLimbaModerna(10);
		e.setIdProbaD(31);
		e.setIdProbaE(41);
		e.setIdProbaF(51);
		e.setNotaRomanaOral(9);
		e.setNotaRomanaScris(8.5);
		e.setNotaLimbaModerna(9.5);
		e.setNotaProbaD(8.75);
		e.setNotaProbaE(8.25);
		e.setNotaProbaF(9.5);
		e.setMedia(8.75);
		e.setStareRezultatFinal("Reuşit");
		return e;
	}

	private void add(ElevVo e) throws Exception {
		// addElev's result is kept so that tearDown deletes exactly these candidates.
		ids.add(CandidatDAO.addElev(e));
	}

	/** opens Rapoarte and selects the report, the test centre and the test class (where enabled) */
	private void choose(final int report) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = new ReportsDialog();
				((JList) find(dialog.getContentPane(), JList.class, null)).setSelectedIndex(report);
				// The centre and class combos are set only when the chosen report enables them.
				if (dialog.cmbCentru.isEnabled()) {
					// dialog.centre is searched for the id CENTRU and the same index is selected
					// in cmbCentru, so the list and the combo are taken to be in the same order.
					for (int i = 0; i < dialog.centre.size(); i++)
						if (((UnitateInvatamantVo) dialog.centre.get(i)).getId().intValue() == CENTRU)
							dialog.cmbCentru.setSelectedIndex(i);
					// select fails the test if XIII R is not among the class choices.
					select(dialog.cmbClase, CLASA + " " + TIP);
				}
			}
		});
	}

	private static void select(JComboBox combo, String item) {
		for (int i = 0; i < combo.getItemCount(); i++)
			if (item.equals(combo.getItemAt(i))) {
				combo.setSelectedIndex(i);
				return;
			}
		fail("no \"" + item + "\" among the choices");
	}

	private static Component find(Container c, Class cls, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component k = children[i];
			// text is compared only when it is given, and then k is cast to AbstractButton, so a
			// text goes only with button classes.
			if (cls.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return k;
			if (k instanceof Container) {
				Component found = find((Container) k, cls, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private void click(final String button) {
		// invokeLater rather than invokeAndWait: Preview and PDF may open modal windows, which
		// would hold the test thread until they closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((JButton) find(dialog.getContentPane(), JButton.class, button)).doClick();
			}
		});
	}

	/**
	 * Waits for a showing window of the class (other than the dialog itself) and returns it;
	 * fails with the message of the program's error box ("Eroare") if that shows instead.
	 */
	private Window await(Class cls) throws Exception {
		// 240 passes of 250 ms give about a minute before the test fails.
		for (int i = 0; i < 240; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				Window w = windows[j];
				// Hidden windows and the dialog itself are skipped, so only what the click opened
				// can match.
				if (!w.isShowing() || w == dialog)
					continue;
				if (w instanceof Dialog && "Eroare".equals(((Dialog) w).getTitle())) {
					JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, null);
					// The error box is disposed before the failure so it does not stay open over
					// later tests.
					w.dispose();
					fail("error box: " + (pane == null ? "" : pane.getMessage()));
				}
				// A JFileChooser shows inside a Dialog, so a window also matches when it holds a
				// component of the class.
				if (cls.isInstance(w) || (w instanceof Dialog && find(w, cls, null) != null))
					return w;
			}
			Thread.sleep(250);
		}
		fail("no " + cls.getName() + " shown");
		return null;
	}

	/** Preview of the chosen report: the print the previewer shows, read from reports/<name>.jrprint */
	private JasperPrint preview(String name) throws Exception {
		File jrprint = new File("reports/" + name + ".jrprint");
		// Deleting the old print first keeps a file left by an earlier run from passing the test.
		jrprint.delete();
		click("Preview");
		final Window previewer = await(DalviroPreviewer.class);
		// The file is read once the previewer shows, which relies on the program writing it before
		// showing it.
		JasperPrint print = (JasperPrint) JRLoader.loadObject(jrprint);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				previewer.setVisible(false);
			}
		});
		return print;
	}

	private static String text(JasperPrint print) {
		StringBuffer b = new StringBuffer();
		for (Iterator p = print.getPages().iterator(); p.hasNext();)
			for (Iterator e = ((JRPrintPage) p.next()).getElements().iterator(); e.hasNext();) {
				JRPrintElement element = (JRPrintElement) e.next();
				if (element instanceof JRPrintText)
					b.append(((JRPrintText) element).getFullText()).append('\n');
			}
		return b.toString();
	}

	@Test
	public void listaProbelorExportsThePdfOfTheCentreAndClassCandidates() throws Exception {
		add(candidate("RAPTESTA", "Ana"));
		ElevVo other = candidate("RAPTESTO", "Ion");
		other.setNumeClasa("XIV");
		add(other);
		choose(0);
		click("PDF");
		// The file chooser is looked up inside the dialog window that holds it.
		JFileChooser chooser = (JFileChooser) find(await(JFileChooser.class), JFileChooser.class, null);
		// The name is given without an extension, and the file checked below is lista.pdf.
		final File pdf = new File(tmp.getRoot(), "lista");
		final JFileChooser fc = chooser;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fc.setSelectedFile(pdf);
				fc.approveSelection();
			}
		});
		File written = new File(pdf.getPath() + ".pdf");
		// Polls for about a minute until the file is not empty, then waits one more second for the
		// writing to end.
		for (int i = 0; i < 240 && written.length() == 0; i++)
			Thread.sleep(250);
		Thread.sleep(1000);
		PdfReader reader = new PdfReader(written.getPath());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertTrue(text, text.contains("LISTA PROBELOR"));
		assertTrue(text, text.contains("RAPTESTA B Ana"));
		assertTrue(text, text.contains("Matematic"));
		// The candidate in class XIV must be left out of the list for class XIII.
		assertFalse(text, text.contains("RAPTESTO"));
	}

	@Test
	public void listaNotelorShowsTheMarksOfTheClass() throws Exception {
		add(candidate("RAPTESTB", "Dan"));
		choose(1);
		String text = text(preview("dmr"));
		assertTrue(text, text.contains("LISTA NOTELOR"));
		assertTrue(text, text.contains("RAPTESTB B Dan"));
		assertTrue(text, text.contains("Clasa: " + CLASA + " " + TIP));
		// The average 8.75 is printed with a decimal comma.
		assertTrue(text, text.contains("8,75"));
		assertTrue(text, text.contains("Reuşit"));
	}

	@Test
	public void necesarulDeSubiecteCountsTheEnvelopesOfTheMotherTongueChosen() throws Exception {
		for (int i = 0; i < 2; i++) {
			// no marks yet: each needs an envelope for proba D (Istorie) and for limba maternă
			ElevVo e = new ElevVo(null, "RAPTESTC", "Eva" + i, "01/02/1989", "2890201000111");
			e.setIdLimbaMaterna(20);
			e.setIdProbaD(30);
			add(e);
		}
		choose(2);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				select(dialog.cmbLimbiMaterne, "Limba şi literatura maghiară");
			}
		});
		// The expected count is taken from the database, which may already hold more such
		// candidates, rather than fixed at 2.
		Statement st = CandidatDAO.getConnection().createStatement();
		ResultSet rs = st.executeQuery("select count(*) from candidat where id_limba_materna=20 and id_proba_d=30 and ifnull(nota_proba_d,0.0)=0.0");
		rs.next();
		int istorie = rs.getInt(1);
		st.close();
		assertTrue(istorie >= 2);
		JasperPrint print = preview("discipline");
		String text = text(print);
		assertTrue(text, text.contains("NECESARUL DE SUBIECTE"));
		// The subject's name and its count are adjacent text elements, hence the newlines around
		// the count.
		assertTrue(text, text.contains("Istorie\n" + istorie + "\n"));
		assertTrue(text, text.contains("Limba şi literatura maghiară"));
	}

	@Test
	public void adeverinteGivesOnePagePerAdmittedCandidate() throws Exception {
		add(candidate("RAPTESTD", "Mara"));
		ElevVo respins = candidate("RAPTESTE", "Radu");
		// An average of 5.5 keeps this candidate off the certificates, even though its result
		// still reads Reuşit.
		respins.setMedia(5.5);
		add(respins);
		choose(3);
		JasperPrint print = preview("adeverintaAll");
		String text = text(print);
		assertTrue(text, text.contains("ADEVERINŢĂ"));
		assertTrue(text, text.contains("Se adevereşte că RAPTESTD B Mara, CNP 2890201000111"));
		assertTrue(text, text.contains("cu media generală 8,75"));
		assertFalse(text, text.contains("RAPTESTE"));
	}

	@Test
	public void tabelDeInscriereListsTheSeriesChosen() throws Exception {
		add(candidate("RAPTESTF", "Ilie"));
		ElevVo anterior = candidate("RAPTESTG", "Olga");
		// A candidate of an earlier series must not be listed while the current series is shown.
		anterior.setPromotieAnterioara(true);
		add(anterior);
		choose(4);
		String text = text(preview("tabelInscriere"));
		assertTrue(text, text.contains("TABEL DE ÎNSCRIERE"));
		assertTrue(text, text.contains("RAPTESTF B Ilie"));
		assertTrue(text, text.contains("2890201000111"));
		assertTrue(text, text.contains("Matematică-informatică"));
		assertFalse(text, text.contains("RAPTESTG"));
		assertTrue(text, text.contains("Seria: curentă"));
	}

	@Test
	public void aClassWithNoCandidatesOfTheSeriesGivesAnEmptyReport() throws Exception {
		add(candidate("RAPTESTH", "Vlad"));
		choose(4);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Index 1 of the series combo is the earlier series, which the report prints as
				// anterioară.
				dialog.cmbSerii.setSelectedIndex(1);
			}
		});
		JasperPrint print = preview("tabelInscriere");
		// The class has no candidate of that series, yet the report still has one page, with a
		// total of 0.
		assertEquals(1, print.getPages().size());
		String text = text(print);
		assertTrue(text, text.contains("Seria: anterioară"));
		assertTrue(text, text.contains("Total candidaţi: 0"));
		assertFalse(text, text.contains("RAPTESTH"));
	}
}
