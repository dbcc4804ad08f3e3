/*
 * Builds and runs the Swing form that shows, edits and saves one candidate, working with its
 * owning SearchPanel for the unit and subcommission lists, the candidate table and the
 * modified-record prompt. Choosing a unit, filiera, profil and specializare cascades down the
 * combos and loads the lists behind the C, modern language, D and E combos. The D, E and modern
 * language listeners keep one another's choices through currentElevIdProba and use disBlock to
 * stop re-entry. setCandidat loads an ElevVo, and setFields and the item listeners keep the
 * recognition checkboxes consistent with the marks, the statuses and the promotie/corigent bits.
 * btnModifica_actionPerformed validates the form, builds a fresh ElevVo with composeVo and writes
 * it through CandidatDAO. The modified flag is set by edits and cleared after loads and saves, so
 * navigation can ask the parent before dropping changes.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import java.awt.Color;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.CandidatTable;
import ro.dalviro.bac.client.liceu.model.CertificariVo;
import ro.dalviro.bac.client.liceu.model.DisciplinaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.StatusCompetenteVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.CertificariCellRenderer;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DisciplinaCellRenderer;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;
import ro.dalviro.bac.client.liceu.utils.StatusCellRenderer;
import ro.dalviro.bac.client.liceu.utils.TipSubiectCellRenderer;

/**
 * Panel with the form fields and combo boxes for a candidate's data, grades
 * and language evaluations.
 * Entry panel for one candidate: personal data on the left, Romanian and mother-language results
 * in the centre, and modern language, further probes and the final average on the right.
 * setCandidat fills every field from an ElevVo. It locks the form when the record's update flag
 * is 1. When elevCurent is null a save inserts a new candidate; otherwise it updates the loaded
 * one.
 */
public class CandidatPanel extends javax.swing.JPanel {
	/**
	 * Shared by every instance; it records construction failures and database errors on save.
	 */
	static Logger logger = Logger.getLogger(CandidatPanel.class.getName());

	private JLabel lblNume = new ApplicationLabel("Numele");
	private JTextField txtNume = new ApplicationTextfield();
	private JTextField txtInitiala = new ApplicationTextfield();
	private JLabel lblPrenume = new ApplicationLabel("Prenumele");
	private JTextField txtPrenume = new ApplicationTextfield();
	private JLabel lblCNP = new ApplicationLabel("CNP");
	private JTextField txtCNP = new ApplicationTextfield();
	/**
	 * The HTML text splits the label over two lines. The three fields after it take day, month and
	 * year, and their key handlers limit them to 2, 2 and 4 digits.
	 */
	private JLabel lblDataNasterii = new ApplicationLabel("<html>Data naşterii<br>(zz/ll/aaaa)</html>");
	private JTextField txtZile = new ApplicationTextfield();
	private JTextField txtLuni = new ApplicationTextfield();
	private JTextField txtAni = new ApplicationTextfield();
	private JLabel lblClasa = new ApplicationLabel("Clasa");
	/**
	 * The class level comes from cmbClasa (XII, XIII or XIV), while txtClasa beside it takes up to
	 * four letters or digits. They are saved separately, as numeClasa and as upper-cased tipClasa.
	 */
	private SearchableCombo cmbClasa = new SearchableCombo();
	private JTextField txtClasa = new ApplicationTextfield();
	private JLabel lblMediu = new ApplicationLabel("Mediu");
	private SearchableCombo cmbMediu = new SearchableCombo();
	private JLabel lblFiliera = new ApplicationLabel("Filiera");
	private SearchableCombo cmbFiliera = new SearchableCombo();
	private JLabel lblProfil = new ApplicationLabel("Profilul");
	private SearchableCombo cmbProfil = new SearchableCombo();
	private JLabel lblSpecializare = new ApplicationLabel("Specializarea");
	private SearchableCombo cmbSpecializare = new SearchableCombo();
	private JLabel lblFormaInvatamant = new ApplicationLabel("Forma de învăţământ");
	private SearchableCombo cmbFormaInvatamant = new SearchableCombo();
	/**
	 * Item 0 is always "Ne asignat". Item i+1 shows grupe.get(i) as unit name, a dash and
	 * subcommission name, and saving maps the selected index back into grupe the same way.
	 */
	private SearchableCombo cmbGrupe = new SearchableCombo();	
	private JLabel lblGrupe = new ApplicationLabel("Subcomisia");
	/**
	 * Promotie and corigent feed updateBits, whose bits decide which recognition checkboxes may be
	 * enabled and whether entered marks are zeroed. Corigent is visible and enabled only in the
	 * second session.
	 */
	private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox("Promoţia anterioară");
	/**
	 * setFields enables it only while chkPromotieAnterioara is ticked and clears its tick when it
	 * becomes disabled.
	 */
	private JCheckBox chkSesiuneSpeciala = new ApplicationCheckbox("Sesiune specială");
	private JCheckBox chkCorigent = new ApplicationCheckbox("Prima susţinere/corigent");
	
	private JLabel lblLimbaRomana = new ApplicationLabel("Limba Română");
	// prima evaluare
	private JLabel lblLbRomanaOral = new ApplicationLabel("A)");
	private JLabel lblStareRomanaOral = new ApplicationLabel();
	private JCheckBox chkRecRomOral = new ApplicationCheckbox("Recunoscută");
	/**
	 * The oral Romanian status combo is built from statusCompLingvMaterna with no blank entry, so
	 * its selected index is used directly as an index into that list.
	 */
	SearchableCombo cmbStatusCompRomana = new SearchableCombo();
    // a 2-a evaluare
	private JLabel lblLbRomanaScris = new ApplicationLabel("E)a)");
	private JLabel lblStareRomanaScris = new ApplicationLabel();
	private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscută");
	/**
	 * Each written-mark field receives its status label, its own recognition checkbox and the
	 * shared promotie and corigent checkboxes, so the field works with their state whenever its
	 * value is set.
	 */
	private NumberFormattedTextField txtLbRomanaScris = new NumberFormattedTextField("0.00",
			lblStareRomanaScris, false, chkRecRom, chkPromotieAnterioara, chkCorigent, 2);
	
	private JLabel lblLimbaMaterna = new ApplicationLabel("Limba Maternă/de studiu");
	// combo
	private SearchableCombo cmbProbaC = new SearchableCombo();
	// prima evaluare
	private JLabel lblLbMaternaOral = new ApplicationLabel("B)");
	private JLabel lblStareMaternaOral = new ApplicationLabel();
	private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscută");
	/**
	 * It is enabled only while a mother tongue is chosen in cmbProbaC, and is reset to index 0
	 * each time that choice changes.
	 */
	SearchableCombo cmbStatusCompMaterna = new SearchableCombo();	
	// a 2-a evaluare
	private JLabel lblLbMaternaScris = new ApplicationLabel("E)b)");
	private JLabel lblStareMaternaScris = new ApplicationLabel();
	private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscută");
	private NumberFormattedTextField txtLbMaternaScris = new NumberFormattedTextField("0.00",
			lblStareMaternaScris, false, chkRecMat, chkPromotieAnterioara, chkCorigent, 2);
	
	/** combo la Disciplina nelingvistica din sectiunea francofona  */
	private JLabel lblSectieFrancofona = new ApplicationLabel("Disciplină francofonă");
	/**
	 * Index 0 reads "Nu este secție francofonă", and index i+1 maps to
	 * disciplineNonLingvistice.get(i). It is enabled only when no mother tongue is chosen and the
	 * chosen modern language has disciplina id 30.
	 */
	private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();
	
	private JLabel lblLbModerna = new ApplicationLabel("C)");	
	// titluri evaluari
	private JLabel lblNotaModerna1 = new ApplicationLabel("Scris ITC");
	private JLabel lblNotaModerna2 = new ApplicationLabel("Scris PMS");
	private JLabel lblNotaModerna3 = new ApplicationLabel("ITA");
	private JLabel lblNotaModerna4 = new ApplicationLabel("Oral PMO");
	private JLabel lblNotaModerna5 = new ApplicationLabel("Oral IO");
	private JLabel lblTxtModerna = new ApplicationLabel("Evaluarea competenţelor în limba modernă");
	/**
	 * Item i+1 maps to nomenclatorProbeBCDEFDis[0].get(i). The chosen entry's disciplina id
	 * selects the certificate list in certificariLingvModerna.
	 */
	SearchableCombo cmbLbModerna = new SearchableCombo();
	private JLabel txtStareLimbaModerna = new ApplicationLabel();	
	private JCheckBox chkRecMod = new ApplicationCheckbox("Recunoscută");
	SearchableCombo cmbStatusCompModerna = new SearchableCombo();
	/**
	 * The certificate combo is shown only when the modern language is recognised and its status is
	 * at index 0. buildCertificariCombo supplies its contents.
	 */
	SearchableCombo cmbCertificariModerna = new SearchableCombo();
	/**
	 * The five partial modern-language marks are visible only when the modern status is
	 * "Calificativ". enableCalificativeModerna resets them to index 0 otherwise.
	 */
	SearchableCombo cmbNotaModerna1 = new SearchableCombo();
	SearchableCombo cmbNotaModerna2 = new SearchableCombo();
	SearchableCombo cmbNotaModerna3 = new SearchableCombo();
	SearchableCombo cmbNotaModerna4 = new SearchableCombo();
	SearchableCombo cmbNotaModerna5 = new SearchableCombo();
	// end lbModerna
	// start sectiune D)
	private JLabel lblProbaD = new ApplicationLabel("E)c)");
	/**
	 * The D and E combos map item i+1 to nomenclatorProbeBCDEFDis[2] and [3]. Their listeners
	 * rebuild each other and the modern language combo while keeping the chosen ids.
	 */
	private SearchableCombo cmbProbaD = new SearchableCombo();
	private JLabel lblStareProbaD = new ApplicationLabel();
	/**
	 * Marks proba D as taken in the mother tongue. It is enabled only while a mother tongue and a
	 * proba D are chosen and the proba is not recognised.
	 */
	private JCheckBox chkMatProbaD = new ApplicationCheckbox("Limba maternă"); 
	private JCheckBox chkRecProbaD = new ApplicationCheckbox("Recunoscută");
	private NumberFormattedTextField txtNotaProbaD = new NumberFormattedTextField("0.00",
			lblStareProbaD, false, chkRecProbaD, chkPromotieAnterioara, chkCorigent, 2);
	// end sectiune D)
	// start sectiune E)
	private JLabel lblProbaE = new ApplicationLabel("E)d)");
	private SearchableCombo cmbProbaE = new SearchableCombo();
	private JLabel lblStareProbaE = new ApplicationLabel();
	private JCheckBox chkMatProbaE = new ApplicationCheckbox("Limba maternă"); 
	private JCheckBox chkRecProbaE = new ApplicationCheckbox("Recunoscută");
	private NumberFormattedTextField txtNotaProbaE = new NumberFormattedTextField("0.00",
			lblStareProbaE, false, chkRecProbaE, chkPromotieAnterioara, chkCorigent, 2);
	// end sectiune E)
	// start sectiune F)
	private JLabel lblProbaF = new ApplicationLabel("D)");
	private JLabel lblTxtProbaF = new ApplicationLabel("Evaluarea competenţelor digitale");
	private JLabel txtStareProbaF = new ApplicationLabel();	
	/**
	 * The digital competence status. Its listener enables chkRecProbaF for some values, and saving
	 * reads the selected index straight from statusCompetenteDigitale.
	 */
	SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();
	private JCheckBox chkRecProbaF = new ApplicationCheckbox("Recunoscută");
	// end sectiune F)
	private JLabel lblMediaFinala = new ApplicationLabel("Media finală");
	private JLabel lblRezFin = new ApplicationLabel();
	private JLabel lblRezultatFinal = new ApplicationLabel("Rezultatul final:");	
	/**
	 * The final average has no recognition checkbox (null), and jbInit also flags it with
	 * setMedie. Its label lblRezFin is filled from the stored final result.
	 */
	private NumberFormattedTextField txtMediaFinala = new NumberFormattedTextField("0.00",
			lblRezFin, true, null, chkPromotieAnterioara, chkCorigent, 0);
	
	/**
	 * Prev and Next step through the search panel's candidate list by tableRow. The navigation
	 * handlers and changeStateNextButton/changeStatePrevButton enable and disable them at the list
	 * ends.
	 */
	private JButton btnNext = new ConfigurableButton(">");
	private JButton btnPrev = new ConfigurableButton("<");
	private JButton btnContestatie = new ConfigurableButton("Con&testaţie");
	private JButton btnRenunta = new ConfigurableButton("&Renunţă");
	/**
	 * The label reads Modifică for a loaded candidate and Adaugă on a cleared form. The handler
	 * inserts when elevCurent is null and updates otherwise.
	 */
	private JButton btnModifica = new ConfigurableButton("&Modifică");
	// parintele
	private SearchPanel parent = null;
	// rand in tabel vizualizare
	private int tableRow;
	
	/** panelul cu butoanele */
	private JPanel buttonsPanel = new JPanel(new FormLayout(
			// 1     2     3    4    5    6    7    8    9
			"pref,2dlu,pref,2dlu,75dlu,2dlu,70dlu,2dlu,62dlu", "20px"));
	/**
	 * contine nomenclatoarele corespunzatoare fiecarei sectiuni (probe) a
	 * sectiunii 2
	 */
	private ArrayList[] nomenclatorProbeBCDEFDis;
	/**
	 * contine nomenclatoarele corespunzatoare fiecarei sectiuni (probe) a
	 * sectiunii 2
	 */
	private ArrayList[] nomenclatorProbeBCDEFAll;


	/** elevul curent */
	ElevVo elevCurent;

	/**
	 * contine disciplinele nelingvistice
	 */
	private ArrayList disciplineNonLingvistice;

	/**
	 * Set while the probe combos are emptied or rebuilt. The D, E and modern language item
	 * listeners do nothing while it is true, so one listener's rebuild of another combo cannot run
	 * that combo's listener in turn.
	 */
	private boolean disBlock = false;
	
	/** mapeaza (id_proba, id_ordine_nomenclator) */
	private HashMap probe2Nomenclatoare = new HashMap();

	/**
	 * mapeaza (id_proba, id_elev) elevii recunoscuti la probe
	 */
	private HashMap currentElevIdProba = new HashMap();

	/**
	 * Holds the subcommissions last read from the parent. Item i+1 of cmbGrupe corresponds to
	 * element i.
	 */
	private ArrayList grupe = null;
	/**
	 * Set by setModified from nearly every edit handler and cleared after loading, clearing and
	 * saving. Navigation and Renunță ask parent.treatModified only when it is true.
	 */
	private boolean modified = false;
	private JLabel lblUnitate = new ApplicationLabel("Unitatea");
	/**
	 * Holds the FilieraVo list for the chosen unit. Item i+1 of cmbFiliera is element i, and its
	 * profiles and specializations drive the two combos below it.
	 */
	private ArrayList filiere = new ArrayList();
	private SearchableCombo cmbUnitate = new SearchableCombo();
	/**
	 * Kept so clearKeyDisptcher can unregister the same dispatcher instance from the global focus
	 * manager.
	 */
	private CPKeyEventDispatcher cpk = null;
	/**
	 * updateBits sets these from promotie, corigent and the session. In the second session exactly
	 * one is true: bit0 for both, bit1 for promotie only, bit2 for corigent only, bit3 for
	 * neither. In the first session all four equal promotie.
	 */
	boolean bit0;
	boolean bit1;
	boolean bit2;
	boolean bit3;
	/**
	 * These are evaluated once, while the instance is built. At that point bit0 to bit3 still hold
	 * their default false, so all four start false; they change only when updateBits recomputes
	 * them.
	 */
	boolean bit01 = bit0 || bit1;
	boolean bit02 = bit0 || bit2;
	boolean bit13 = bit1 || bit3;
	boolean bit013 = bit01 || bit3;
    
	  /**
	   * Seturi de date din nomenclator
	   */
	  private ArrayList statusCompetenteDigitale;

	  /**
	   * These status lists come from StatusCompetenteVo. Their combos are built with no blank
	   * item, so a combo index is also the list index when saving.
	   */
	  private ArrayList statusCompLingvModerna;
	  /**
	   * Maps a modern language's disciplina id to its list of CertificariVo. Languages whose id
	   * has no entry get only a blank certificate item.
	   */
	  private Map certificariLingvModerna;
	  private ArrayList statusNoteModerna;
	  private ArrayList statusCompLingvMaterna;
	  
	  
	  /** Shift+Tab in campul zilelor muta focusul pe CNP */
	  private class CPKeyEventDispatcher implements KeyEventDispatcher {

		/**
		 * Because the dispatcher is registered with the global focus manager, every key event of
		 * the application passes through here before normal dispatch. Only a Shift+Tab press in
		 * txtZile is taken over; every other event returns false and goes on unchanged.
		 */
		public boolean dispatchKeyEvent(KeyEvent e) {
			int modifiers = e.getModifiers();
			if (e.getSource().equals(CandidatPanel.this.txtZile)) {
				// The mask tests the old-style and the extended Shift bit together, so either one
				// being set counts as Shift held.
				if ((modifiers & (KeyEvent.SHIFT_DOWN_MASK | KeyEvent.SHIFT_MASK)) != 0) {
					if (e.getKeyCode() == KeyEvent.VK_TAB) {
						// Only the press is handled; the release of the same keys passes through
						// untouched.
						if (e.getID() == KeyEvent.KEY_PRESSED) {
							txtCNP.requestFocus();
							// Consuming the event and returning true stop the focus manager's own
							// Shift+Tab traversal, which would otherwise move focus a second time.
							e.consume();
							return true;
						}
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * 
	 * @return nomenclatoarele corespunzatoare fiecarei sectiuni (probe) a
	 *         sectiunii 2
	 */
	public ArrayList[] getNomenclatorProbeBCDEFDis() {
		return nomenclatorProbeBCDEFDis;
	}

	/**
	 * Replaces the lists that map combo indexes to ids. removeDisjuncte overwrites them again
	 * whenever a D, E or modern language choice changes.
	 */
	public void setNomenclatorProbeBCDEFDis(ArrayList[] nomenclatorProbeBCDEFDis) {
		this.nomenclatorProbeBCDEFDis = nomenclatorProbeBCDEFDis;
	}	
	
	/**
	 * 
	 * @return true daca formularul a fost modificat
	 */
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * Filling the proba map before the try keeps it populated even when loading the lists below
	 * throws. Any exception inside the try is logged and reported to the user, and can leave the
	 * panel built only in part. A failure before jbInit leaves the later combos empty and the layout
	 * never built.
	 */
	public CandidatPanel(final SearchPanel searchPanel) {
		// parent must be set first, because populateGrupeCombo reads the subcommissions from it.
		this.parent = searchPanel;
		fillProbe2Nomenclatoare();
		try {
			
			populateGrupeCombo();
			
			// Index 0, "Zi", is what clearForm selects. The chosen text is saved as
			// formaInvatamant and restored by setSelectedItem.
			cmbFormaInvatamant.addItem("Zi");
			cmbFormaInvatamant.addItem("Seral");
			cmbFormaInvatamant.addItem("Distanţă");
			cmbFormaInvatamant.addItem("Fără frecvenţă");
			cmbFormaInvatamant.addItem("Frecvenţă redusă");


			// clearForm selects index 0 of both combos, so a cleared form shows XII and the blank
			// mediu. validateMediu later receives the mediu index, where 0 is that blank item.
			cmbClasa.addItem("XII");
			cmbClasa.addItem("XIII");
			cmbClasa.addItem("XIV");
			cmbMediu.addItem("");
			cmbMediu.addItem("Urban");
			cmbMediu.addItem("Rural");
			
			// The list loaded here is kept in disciplineNonLingvistice and read again by
			// setCandidat, composeVo and updateElevCurent to turn indexes into ids.
			disciplineNonLingvistice = NomenclatoareDAO.getDiscipline();			
			cmbDisciplinaFrancofona.setRenderer(new DisciplinaCellRenderer());
			buildDisciplineCombo(cmbDisciplinaFrancofona, disciplineNonLingvistice, 0);
			
			// sectiunea D
	        statusCompetenteDigitale = StatusCompetenteVo.statusCompetenteDigitate;
	        // end sectiunea D
	        // sectiunea C
	        statusCompLingvModerna = StatusCompetenteVo.statusCompLingvModerna;
	        // The keys are the disciplina ids of modern language entries. buildCertificariCombo,
	        // populateControls and composeVo look a language up here by its
	        // TipSubiectVo.getIdDisciplina.
	        certificariLingvModerna = new HashMap();
	        certificariLingvModerna.put(new Integer(29), CertificariVo.ENGLISH);
	        certificariLingvModerna.put(new Integer(30), CertificariVo.FRENCH);
	        certificariLingvModerna.put(new Integer(31), CertificariVo.GERMAN);
	        certificariLingvModerna.put(new Integer(33), CertificariVo.SPANISH);
	        certificariLingvModerna.put(new Integer(34), CertificariVo.PORTUGUESE);
	        certificariLingvModerna.put(new Integer(35), CertificariVo.ITALIAN);
	        statusNoteModerna = StatusCompetenteVo.statusNoteModerna;
	        
	        statusCompLingvMaterna = StatusCompetenteVo.statusCompLingvMaterna;
	        
			// The renderers are set before buildStatusCombo, because it hands the item list to the
			// renderer only when the renderer is already a StatusCellRenderer.
			cmbStatusCompetenteDigitale.setRenderer(new StatusCellRenderer());
			cmbStatusCompModerna.setRenderer(new StatusCellRenderer());
			cmbNotaModerna1.setRenderer(new StatusCellRenderer());
			cmbNotaModerna2.setRenderer(new StatusCellRenderer());
			cmbNotaModerna3.setRenderer(new StatusCellRenderer());
			cmbNotaModerna4.setRenderer(new StatusCellRenderer());
			cmbNotaModerna5.setRenderer(new StatusCellRenderer());
			cmbCertificariModerna.setRenderer(new CertificariCellRenderer());
			cmbStatusCompRomana.setRenderer(new StatusCellRenderer());
			cmbStatusCompMaterna.setRenderer(new StatusCellRenderer());
			

			
			 // start sectiunea D
	        buildStatusCombo(cmbStatusCompetenteDigitale, statusCompetenteDigitale, 0);
	        // end sectiunea D
	        // start sectiunea C
	        buildStatusCombo(cmbStatusCompModerna, statusCompLingvModerna, 0);
	        buildStatusCombo(cmbNotaModerna1, statusNoteModerna, 0);
	        buildStatusCombo(cmbNotaModerna2, statusNoteModerna, 0);
	        buildStatusCombo(cmbNotaModerna3, statusNoteModerna, 0);
	        buildStatusCombo(cmbNotaModerna4, statusNoteModerna, 0);
	        buildStatusCombo(cmbNotaModerna5, statusNoteModerna, 0);
	        // end sectiunea C
	        buildStatusCombo(cmbStatusCompRomana, statusCompLingvMaterna, 0);
	        buildStatusCombo(cmbStatusCompMaterna, statusCompLingvMaterna, 0);
	        

			// Seeding the keys with 0 means removeDisjuncte and the D/E/modern language listeners
			// find every key present even before a candidate is loaded.
			currentElevIdProba.put(new Integer("3"), new Integer(0));
			currentElevIdProba.put(new Integer("4"), new Integer(0));
			currentElevIdProba.put(new Integer("6"), new Integer(0));
			currentElevIdProba.put(new Integer("7"), new Integer(0));
			currentElevIdProba.put(new Integer("2"), new Integer(0)); 
			currentElevIdProba.put(new Integer("10"), new Integer(0));

			
			// jbInit runs last, because it wires listeners to combos that must already hold their
			// items and it fills the unit list through parent.
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Eroare initializare CandidatPanel",e);			
			Show.error("Eroare la ini\u0163ializarea formularului candidatului.");
		}
	}
	
	private void fillProbe2Nomenclatoare() {
		// id_proba -> idx_nomenclator curent
		probe2Nomenclatoare.put(new Integer(7), new Integer(0));
		probe2Nomenclatoare.put(new Integer(2), new Integer(1));
		probe2Nomenclatoare.put(new Integer(3), new Integer(2));
		probe2Nomenclatoare.put(new Integer(4), new Integer(3));
		probe2Nomenclatoare.put(new Integer(6), new Integer(4));
	}

  /**
   * Builds the layout, registers every listener and the focus order, caches the practical probe
   * list and fills the unit list. In this class only the constructor calls it.
   */
  private void jbInit() throws Exception
  {

    // The form has seven columns. The left panel sits in column 2 over rows 2 and 3, the promotie
    // and francophone strip spans columns 4 to 6 in row 2, and the centre and right panels take
    // columns 4 and 6 of row 3. The 1px and 2px tracks are spacers.
    this.setLayout(new FormLayout(
"1px,210px:grow(0.25),10px,200px:grow(0.25),1px,350px:grow(0.5),2px",
"2px,pref,pref:grow,2px"));
    // Odd columns and rows hold controls and the thin even ones separate them. For example,
    // cc.xyw(3, 1, 7) makes the name field span columns 3 to 9 and leaves column 11 for the
    // initial.
    JPanel panelLeft = new JPanel(new FormLayout(
"66px,1px,26px,1px,26px,1px,40px,1px,0px:grow(0.1),1px,40px",
"20px,1px,20px,1px,20px,1px,25px,1px,20px,1px,20px,1px,20px,1px,20px,1px,20px,1px,20px,1px,25px,1px,20px,2px"));
    JPanel panelCenter = new JPanel(new FormLayout(
"22px,1px,40px,1px,92px,0px,0px:grow(0.1)",
"pref,1px,12px,1px,20px,1px,15px,1px,20px,1px,15px,2px,12px,1px,20px,1px,20px,1px,15px,1px,20px,1px,15px"));
    JPanel panelRight = new JPanel(new FormLayout("75px,1px,44px:grow,1px,40px,1px,100px","15px,1px,20px,1px,20px,1px,15px,1px,20px,1px,15px,1px,20px,1px,20px,1px,15px,1px,20px,1px,15px,1px,20px,1px,20px"));
    JPanel panelModerne = new JPanel(new FormLayout("55px:grow,2px,55px:grow,2px,55px:grow,2px,55px:grow,2px,55px:grow",
            "pref, 1px, pref"));
    JPanel panelMare = new JPanel(new FormLayout("275px:grow(0.25),1px,275px:grow(0.5),2px",
    "pref"));
    JPanel panel = new JPanel(new FormLayout("pref,pref", "pref"));
    JPanel panelMic = new JPanel(new FormLayout("pref,2dlu,90dlu", "20px"));
    
    this.setFont(Globals.TAHOMA);
    // The practical probe list is stored in ClientCache because cmbProbaE_itemStateChanged later
    // asks whether the chosen proba E id is in it.
    List probePractice = ConfigDAO.getProbePractice();
    ClientCache.setProbePractice(probePractice);
    KeyboardFocusManager kk = KeyboardFocusManager.
        getCurrentKeyboardFocusManager();
    // The dispatcher is registered with the application-wide KeyboardFocusManager, so it sees key
    // events for every window, not only this panel, and each run of jbInit adds one more.
    cpk = new CPKeyEventDispatcher();
    kk.addKeyEventDispatcher(cpk);
    // buildCombo gives these TipSubiectCellRenderer instances the same item list it loads into the
    // combo.
    cmbLbModerna.setRenderer(new TipSubiectCellRenderer());
    cmbProbaC.setRenderer(new TipSubiectCellRenderer());
    cmbProbaD.setRenderer(new TipSubiectCellRenderer());
    cmbProbaE.setRenderer(new TipSubiectCellRenderer());
    // These calls chain the written-mark fields Romanian → mother tongue → D → E through
    // NumberFormattedTextField's own setNextField, separately from the setNextFocusableComponent
    // order set below.
    txtLbRomanaScris.setNextField(txtLbMaternaScris);
    txtLbMaternaScris.setNextField(txtNotaProbaD);
    txtNotaProbaD.setNextField(txtNotaProbaE);
    // Proba E's field also gets its combo and index 3, which is the slot proba E's list has in
    // nomenclatorProbeBCDEFDis.
    txtNotaProbaE.setCombo(cmbProbaE);
    txtNotaProbaE.setArrayIndex(3);
    // Only the mother tongue field is flagged as materna.
    txtLbMaternaScris.setMaterna(true);

    btnNext.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnNext_actionPerformed(e);
      }
    });
    // With the arrow key codes as mnemonics, Alt+Right presses Next and Alt+Left presses Prev.
    btnNext.setMnemonic(KeyEvent.VK_RIGHT);
    btnPrev.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnPrev_actionPerformed(e);
      }
    });
    btnPrev.setMnemonic(KeyEvent.VK_LEFT);
    cmbDisciplinaFrancofona.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {
        cmbDisciplinaFrancofona_itemStateChanged(e);
      }
    });
    // The combo and checkbox key listeners below hand key presses to the *_keyTyped handlers, so
    // those also see keys that type no character; the text fields hand over typed characters.
    cmbProbaC.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbProbaC_keyTyped(e);
      }
    }
    );

    cmbDisciplinaFrancofona.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbDisciplinaFrancofona_keyTyped(e);
      }
    }
    );

    cmbStatusCompetenteDigitale.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbStatusCompetenteDigitale);
      }
    }
    );
    cmbStatusCompModerna.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbStatusCompModerna);
      }
    }
    );

    cmbNotaModerna1.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbNotaModerna1);
      }
    }
    );
    cmbNotaModerna2.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbNotaModerna2);
      }
    }
    );
    cmbNotaModerna3.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbNotaModerna3);
      }
    }
    );
    cmbNotaModerna4.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbNotaModerna4);
      }
    }
    );
    cmbNotaModerna5.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbNotaModerna5);
      }
    }
    );
    cmbCertificariModerna.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbCertificariModerna);
      }
    }
    );
    cmbStatusCompRomana.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbStatusCompRomana);
      }
    }
    );
    cmbStatusCompMaterna.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbStatus_keyTyped(e, cmbStatusCompMaterna);
      }
    }
    );
    // setNextFocusableComponent sets both the Tab order and the chain that the Enter handlers
    // walk, so each component's successor here and below also decides where Enter goes.
    txtPrenume.setNextFocusableComponent(txtCNP);
    txtPrenume.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        txtPrenume_keyTyped(e);
      }
    });
    // Only the final average field is flagged as the average.
    txtMediaFinala.setMedie(true);
    txtNume.setNextFocusableComponent(txtInitiala);
    txtNume.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        txtNume_keyTyped(e);
      }
    });
    txtInitiala.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        txtInitiala_keyTyped(e);
      }
    });
    txtCNP.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        txtCNP_keyTyped(e);
      }
    });
    // Gaining focus selects the whole CNP, and losing it validates the CNP and may fill in the
    // birth date.
    txtCNP.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        txtCNP_focusLost(e);
      }
      public void focusGained(FocusEvent e)
      {
        txtCNP_focusGained(e);
      }
    });
    txtZile.setNextFocusableComponent(txtLuni);
    txtZile.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        txtZile_keyTyped(e);
      }
    });
    txtZile.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        txtZile_focusGained(e);
      }
    });
    txtZile.setToolTipText("Formatul este zz/ll/aaaa");
    txtLuni.setNextFocusableComponent(txtAni);
    txtLuni.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        txtLuni_keyTyped(e);
      }
    });
    txtLuni.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        txtLuni_focusGained(e);
      }
    });
    txtLuni.setToolTipText("Formatul este zz/ll/aaaa");
    // Tab from the year field leads to the unit combo, while Enter in the same field jumps
    // straight to cmbFiliera (txtAni_keyTyped).
    txtAni.setNextFocusableComponent(cmbUnitate);
    txtAni.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        txtAni_keyTyped(e);
      }
    });
    txtAni.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        txtAni_focusGained(e);
      }
    });
    txtAni.setToolTipText("Formatul este zz/ll/aaaa");
    txtLbRomanaScris.setNextFocusableComponent(cmbProbaC);
    // With no mother tongue chosen, both its oral status and written field are disabled, so Enter
    // on cmbProbaC walks past them along this chain to cmbLbModerna.
    txtLbMaternaScris.setNextFocusableComponent(cmbLbModerna);
    cmbProbaE.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbProbaE_itemStateChanged(e);
      }
    });
    cmbProbaE.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbProbaE_keyTyped(e);
      }
    }
    );
    cmbProbaD.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbProbaD_itemStateChanged(e);
      }
    });
    cmbProbaD.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbProbaD_keyTyped(e);
      }
    }
    );
    cmbLbModerna.addItemListener(new java.awt.event.ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {
        cmbLbModerna_itemStateChanged(e);
      }
    });
    cmbLbModerna.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbLbModerna_keyTyped(e);
      }
    }
    );
    cmbFormaInvatamant.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbFormaInvatamant_keyTyped(e);
      }
    }
    );

    cmbFormaInvatamant.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbFormaInvatamant_itemStateChanged(e);
      }
    });

    // Proba D leads to proba E, and E leads to the final average, which in turn leads to
    // btnModifica.
    txtNotaProbaD.setNextFocusableComponent(txtNotaProbaE);
    txtNotaProbaE.setNextFocusableComponent(txtMediaFinala);
    // Renunță's successor is txtNume, which closes the Tab cycle back at the top of the form;
    // Modifică comes just before it.
    btnRenunta.setNextFocusableComponent(txtNume);
    btnRenunta.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnRenunta_actionPerformed(e);
      }
    });
    btnModifica.setNextFocusableComponent(btnRenunta);
    btnModifica.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnModifica_actionPerformed(e);
      }
    });
    cmbGrupe.setUI(ClientCache.getSteppedUI(200, 100, cmbGrupe));
    cmbUnitate.setUI(ClientCache.getSteppedUI(200, 100, cmbUnitate));
    txtInitiala.setNextFocusableComponent(txtPrenume);
    txtCNP.setNextFocusableComponent(cmbClasa);
    cmbFiliera.setUI(ClientCache.getSteppedUI(200, 100, cmbFiliera));
    cmbFiliera.setNextFocusableComponent(cmbProfil);
    cmbLbModerna.setUI(ClientCache.getSteppedUI(290, 100, cmbLbModerna));
    cmbLbModerna.setNextFocusableComponent(cmbStatusCompModerna);
    // Tab leaves the subcommission combo for the promotie checkbox, but Enter in it
    // (cmbGrupe_keyTyped) jumps to btnModifica.
    cmbGrupe.setNextFocusableComponent(chkPromotieAnterioara);
    cmbUnitate.setNextFocusableComponent(cmbFiliera);
    btnContestatie.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnContestatie_actionPerformed(e);
      }
    });
    cmbFormaInvatamant.setUI(ClientCache.getSteppedUI(110, 100,
        cmbFormaInvatamant));
    cmbStatusCompModerna.setUI(ClientCache.getSteppedUI(100, 100,
        cmbStatusCompModerna));
    cmbStatusCompModerna.setNextFocusableComponent(cmbNotaModerna1);
    cmbNotaModerna1.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna1));
    cmbNotaModerna1.setNextFocusableComponent(cmbNotaModerna2);
    cmbNotaModerna2.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna2));
    cmbNotaModerna2.setNextFocusableComponent(cmbNotaModerna3);
    cmbNotaModerna3.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna3));
    cmbNotaModerna3.setNextFocusableComponent(cmbNotaModerna4);
    cmbNotaModerna4.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna4));
    cmbNotaModerna4.setNextFocusableComponent(cmbNotaModerna5);
    cmbNotaModerna5.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna5));
    // When the partial marks are in use, the last one leads to the digital status; the certificate
    // combo also leads there.
    cmbNotaModerna5.setNextFocusableComponent(cmbStatusCompetenteDigitale);
    cmbCertificariModerna.setUI(ClientCache.getSteppedUI(100, 100,
        cmbCertificariModerna));
    cmbCertificariModerna.setNextFocusableComponent(cmbStatusCompetenteDigitale);
    cmbStatusCompRomana.setUI(ClientCache.getSteppedUI(100, 100,
        cmbStatusCompRomana));
    // Each oral status combo leads to its written-mark field, so Tab goes oral status, written
    // mark, next block.
    cmbStatusCompRomana.setNextFocusableComponent(txtLbRomanaScris);
    cmbStatusCompMaterna.setUI(ClientCache.getSteppedUI(100, 100,
        cmbStatusCompMaterna));
    cmbStatusCompMaterna.setNextFocusableComponent(txtLbMaternaScris);
    cmbStatusCompetenteDigitale.setUI(ClientCache.getSteppedUI(290, 100,
            cmbStatusCompetenteDigitale));
    cmbStatusCompetenteDigitale.setNextFocusableComponent(cmbProbaD);
    cmbProbaC.setUI(ClientCache.getSteppedUI(200, 100, cmbProbaC));
    cmbProbaC.setNextFocusableComponent(cmbStatusCompMaterna);
    cmbDisciplinaFrancofona.setUI(ClientCache.getSteppedUI(145, 100,
            cmbDisciplinaFrancofona));
    cmbDisciplinaFrancofona.setNextFocusableComponent(cmbLbModerna);
    cmbProbaD.setUI(ClientCache.getSteppedUI(200, 100, cmbProbaD));
    cmbProbaD.setNextFocusableComponent(txtNotaProbaD);
    cmbProbaE.setUI(ClientCache.getSteppedUI(200, 100, cmbProbaE));
    cmbProbaE.setNextFocusableComponent(txtNotaProbaE);
    cmbProfil.setUI(ClientCache.getSteppedUI(200, 100, cmbProfil));
    cmbProfil.setNextFocusableComponent(cmbSpecializare);
    cmbSpecializare.setUI(ClientCache.getSteppedUI(200, 100, cmbSpecializare));
    cmbSpecializare.setNextFocusableComponent(cmbFormaInvatamant);
    cmbFormaInvatamant.setNextFocusableComponent(cmbGrupe);
    txtClasa.setNextFocusableComponent(cmbMediu);
    txtClasa.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        txtClasa_keyTyped(e);
      }
    }
    );
    cmbClasa.setUI(ClientCache.getSteppedUI(75, 100, cmbClasa));
    // TAB goes from the class combo to its text field and then on to mediu; Enter takes the same
    // way (cmbClasa_keyTyped, txtClasa_keyTyped).
    cmbClasa.setNextFocusableComponent(txtClasa);
    cmbMediu.setUI(ClientCache.getSteppedUI(105, 100, cmbMediu));
    cmbMediu.setNextFocusableComponent(cmbFiliera);
    chkCorigent.setNextFocusableComponent(chkSesiuneSpeciala);
    chkSesiuneSpeciala.setNextFocusableComponent(cmbStatusCompRomana);
    // All three states follow the session: in the first session the corigent box is hidden,
    // disabled and unticked; in the second it is shown, enabled and ticked by default.
    chkCorigent.setEnabled(ClientCache.getSesiuneaCurenta().equals(ClientCache.
        SESIUNEA_II));
    chkCorigent.setSelected(ClientCache.getSesiuneaCurenta().equals(
        ClientCache.SESIUNEA_II));
    chkCorigent.setVisible(ClientCache.getSesiuneaCurenta().equals(ClientCache.
        SESIUNEA_II));
    chkCorigent.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        chkCorigent_keyTyped(e);
      }
    }
    );
    chkCorigent.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkCorigent_actionPerformed(e);
      }
    });
    chkRecRomOral.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecRomOral_actionPerformed(e);
      }
    });
    chkRecMatOral.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecMatOral_actionPerformed(e);
      }
    });
    chkRecMod.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecMod_actionPerformed(e);
      }
    });
    // The route after promotie passes through corigent only when that box is visible.
    // sesionChanged redoes this choice when the session changes.
    if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
    {
      chkPromotieAnterioara.setNextFocusableComponent(chkCorigent);
    }
    else
    {
      chkPromotieAnterioara.setNextFocusableComponent(chkSesiuneSpeciala);
    }
    chkPromotieAnterioara.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkPromotieAnterioara_actionPerformed(e);
      }
    });
    chkPromotieAnterioara.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        chkPromotieAnterioara_keyTyped(e);
      }
    }
    );

    chkSesiuneSpeciala.setFont(Globals.TAHOMA);
    chkSesiuneSpeciala.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkSesiuneSpeciala_actionPerformed(e);
      }
    });
    chkSesiuneSpeciala.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        chkSesiuneSpeciala_keyTyped(e);
      }
    });
    chkRecRom.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecRom_actionPerformed(e);
      }
    });
    chkRecMat.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecMat_actionPerformed(e);
      }
    });

    // The mother-tongue flags for D and E only mark the form as changed. Their enabled state is
    // managed by the combo and recognition listeners.
    chkMatProbaD.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        setModified();
      }
    });
    chkMatProbaE.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        setModified();

      }
    });
    // Any change of D's recognition clears the mother-tongue flag. The flag is re-enabled only if
    // D is not recognised and both a mother tongue and a proba D are chosen. This is an item
    // listener, so programmatic setSelected calls from setCandidat or setFields trigger it too.
    chkRecProbaD.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        chkMatProbaD.setSelected(false);
        chkMatProbaD.setEnabled( (!(chkRecProbaD.isSelected())) &&
                                cmbProbaC.getSelectedIndex() > 0 &&
                                cmbProbaD.getSelectedIndex() > 0);
      }
    });
    chkRecProbaE.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        chkMatProbaE.setSelected(false);
        chkMatProbaE.setEnabled( (!(chkRecProbaE.isSelected())) &&
                                cmbProbaC.getSelectedIndex() > 0 &&
                                cmbProbaE.getSelectedIndex() > 0);

      }
    });

    // The action listeners fire only when the user clicks, unlike the item listeners above, so
    // re-applying the mark and marking the form modified happen only on a real toggle.
    chkRecProbaD.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecProbaD_actionPerformed(e);
      }
    });
    chkRecProbaE.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecProbaE_actionPerformed(e);
      }
    });
    chkRecProbaF.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecProbaF_actionPerformed(e);
      }
    });
    txtMediaFinala.setNextFocusableComponent(btnModifica);

    // One CellConstraints object is reused for every add, because each xy/xyw/xywh call
    // reconfigures it and returns it.
    CellConstraints cc = new CellConstraints();
    // nume
    panelLeft.add(lblNume, cc.xy(1, 1, CellConstraints.RIGHT,
                                 CellConstraints.DEFAULT));
    panelLeft.add(txtNume, cc.xyw(3, 1, 7));
    panelLeft.add(txtInitiala, cc.xy(11, 1));
    // prenume
    panelLeft.add(lblPrenume, cc.xy(1, 3, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelLeft.add(txtPrenume, cc.xyw(3, 3, 9));
    // cnp
    panelLeft.add(lblCNP, cc.xy(1, 5, CellConstraints.RIGHT,
                                CellConstraints.DEFAULT));
    panelLeft.add(txtCNP, cc.xyw(3, 5, 5));
    // data nasterii
    panelLeft.add(lblDataNasterii, cc.xy(1, 7, CellConstraints.RIGHT,
                                         CellConstraints.DEFAULT));
    panelLeft.add(txtZile, cc.xy(3, 7));
    panelLeft.add(txtLuni, cc.xy(5, 7));
    panelLeft.add(txtAni, cc.xy(7, 7));
    // clasa
    panelLeft.add(lblClasa, cc.xy(1, 9, CellConstraints.RIGHT,
                                  CellConstraints.DEFAULT));
    panelLeft.add(cmbClasa, cc.xyw(3, 9, 3));
    panelLeft.add(txtClasa, cc.xy(7, 9));
    // mediu
    panelLeft.add(lblMediu, cc.xy(1, 11, CellConstraints.RIGHT,
                                  CellConstraints.DEFAULT));
    panelLeft.add(cmbMediu, cc.xyw(3, 11, 5));
    // filiera
    panelLeft.add(lblFiliera, cc.xy(1, 15, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelLeft.add(cmbFiliera, cc.xyw(3, 15, 9));
    // profil
    panelLeft.add(lblProfil, cc.xy(1, 17, CellConstraints.RIGHT,
                                   CellConstraints.DEFAULT));
    panelLeft.add(cmbProfil, cc.xyw(3, 17, 9));
    //specializare
    panelLeft.add(lblSpecializare, cc.xy(1, 19, CellConstraints.RIGHT,
                                         CellConstraints.DEFAULT));
    panelLeft.add(cmbSpecializare, cc.xyw(3, 19, 9));
    // forma
    panelLeft.add(lblFormaInvatamant, cc.xyw(1, 21, 5, CellConstraints.RIGHT,
                                             CellConstraints.DEFAULT));
    panelLeft.add(cmbFormaInvatamant, cc.xyw(7, 21, 5));
    // unitatea
    panelLeft.add(lblUnitate, cc.xy(1, 13, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelLeft.add(cmbUnitate, cc.xyw(3, 13, 9));
    // grupe-comisii
    panelLeft.add(lblGrupe, cc.xy(1, 23, CellConstraints.RIGHT,
                                  CellConstraints.DEFAULT));
    // The subcommission combo spans columns 3 to 11 and fills them horizontally.
    panelLeft.add(cmbGrupe, cc.xyw(3, 23, 9, CellConstraints.FILL,
                                   CellConstraints.DEFAULT));
    // promotia
    panel.add(chkPromotieAnterioara, cc.xy(1, 1));
    panel.add(chkCorigent, cc.xy(2, 1));
    // sectia francofona
    panelMic.add(lblSectieFrancofona, cc.xy(1, 1));
    panelMic.add(cmbDisciplinaFrancofona, cc.xy(3, 1));
    // promotia+sectia francofona
    panelMare.add(panel, cc.xy(1, 1));
    panelMare.add(panelMic, cc.xy(3, 1));
    // sesiune speciala
    panelCenter.add(chkSesiuneSpeciala, cc.xyw(1, 1, 6));
    // romana
    panelCenter.add(lblLimbaRomana, cc.xyw(1, 3, 5));
    panelCenter.add(lblLbRomanaOral, cc.xy(1, 5));
    panelCenter.add(cmbStatusCompRomana,
                    cc.xyw(3, 5, 3, CellConstraints.FILL,
                           CellConstraints.DEFAULT));
    panelCenter.add(chkRecRomOral, cc.xyw(3, 7, 5));
    panelCenter.add(lblLbRomanaScris, cc.xy(1, 9));
    panelCenter.add(txtLbRomanaScris, cc.xy(3, 9));
    panelCenter.add(lblStareRomanaScris, cc.xyw(5, 9, 3));
    panelCenter.add(chkRecRom, cc.xyw(3, 11, 5));
    //matern
    panelCenter.add(lblLimbaMaterna, cc.xyw(1, 13, 7));
    panelCenter.add(cmbProbaC, cc.xyw(1, 15, 7));
    panelCenter.add(lblLbMaternaOral, cc.xy(1, 17));
    panelCenter.add(cmbStatusCompMaterna,
                    cc.xyw(3, 17, 3, CellConstraints.FILL,
                           CellConstraints.DEFAULT));
    panelCenter.add(lblStareMaternaOral, cc.xyw(5, 17, 3));
    panelCenter.add(chkRecMatOral, cc.xyw(3, 19, 5));
    panelCenter.add(lblLbMaternaScris, cc.xy(1, 21));
    panelCenter.add(txtLbMaternaScris, cc.xy(3, 21));
    panelCenter.add(lblStareMaternaScris, cc.xyw(5, 21, 3));
    panelCenter.add(chkRecMat, cc.xyw(3, 23, 5));
    // note limba moderna
    panelModerne.add(lblNotaModerna1, cc.xy(1, 1));
    panelModerne.add(lblNotaModerna2, cc.xy(3, 1));
    panelModerne.add(lblNotaModerna3, cc.xy(5, 1));
    panelModerne.add(lblNotaModerna4, cc.xy(7, 1));
    panelModerne.add(lblNotaModerna5, cc.xy(9, 1));
    panelModerne.add(cmbNotaModerna1, cc.xy(1, 3));
    panelModerne.add(cmbNotaModerna2, cc.xy(3, 3));
    panelModerne.add(cmbNotaModerna3, cc.xy(5, 3));
    panelModerne.add(cmbNotaModerna4, cc.xy(7, 3));
    panelModerne.add(cmbNotaModerna5, cc.xy(9, 3));
    panelRight.add(lblLbModerna, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    panelRight.add(cmbLbModerna, cc.xy(3, 3));
    panelRight.add(cmbCertificariModerna, cc.xy(3, 5));
    panelRight.add(lblTxtModerna, cc.xy(3, 1));
    panelRight.add(cmbStatusCompModerna, cc.xyw(5, 3, 3,
        CellConstraints.FILL, CellConstraints.DEFAULT));
    panelRight.add(chkRecMod, cc.xyw(5,5,3, CellConstraints.LEFT,CellConstraints.DEFAULT));
    // The five partial-mark labels and combos occupy columns 3 to 7 over rows 7 to 10 of the right
    // panel.
    panelRight.add(panelModerne, cc.xywh(3, 7, 5, 4,CellConstraints.FILL,
    CellConstraints.FILL));

    panelRight.add(lblProbaD, cc.xy(1, 15, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelRight.add(cmbProbaD, cc.xy(3, 15));
    panelRight.add(txtNotaProbaD, cc.xy(5, 15));
    panelRight.add(lblStareProbaD, cc.xy(7, 15));
    panelRight.add(chkRecProbaD, cc.xyw(5, 17, 3, CellConstraints.LEFT,
        CellConstraints.DEFAULT));
    panelRight.add(chkMatProbaD, cc.xy(3, 17,CellConstraints.LEFT,CellConstraints.DEFAULT));    
    panelRight.add(lblProbaE, cc.xy(1, 19, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelRight.add(cmbProbaE, cc.xy(3, 19));
    panelRight.add(txtNotaProbaE, cc.xy(5, 19));
    panelRight.add(lblStareProbaE, cc.xy(7, 19));
    panelRight.add(chkRecProbaE, cc.xyw(5, 21, 3, CellConstraints.LEFT,
        CellConstraints.DEFAULT));
    panelRight.add(chkMatProbaE, cc.xy(3, 21,CellConstraints.LEFT,CellConstraints.DEFAULT));    
    panelRight.add(lblProbaF, cc.xy(1, 11, CellConstraints.RIGHT,
            CellConstraints.DEFAULT));    
    panelRight.add(lblTxtProbaF, cc.xy(3, 11));
    panelRight.add(cmbStatusCompetenteDigitale, cc.xy(3,  13));
    panelRight.add(chkRecProbaF, cc.xyw(5,13,3, CellConstraints.LEFT,
            CellConstraints.DEFAULT));
    // media+rezultat final
    panelRight.add(lblMediaFinala, cc.xy(3, 23, CellConstraints.RIGHT,
        CellConstraints.DEFAULT));
    panelRight.add(txtMediaFinala, cc.xy(5, 23));
    panelRight.add(lblRezultatFinal, cc.xy(3, 25, CellConstraints.RIGHT,
        CellConstraints.DEFAULT));
    panelRight.add(lblRezFin, cc.xyw(5, 25, 3, CellConstraints.LEFT,
        CellConstraints.DEFAULT));
    // butoane
    buttonsPanel.add(btnPrev, cc.xy(1, 1));
    buttonsPanel.add(btnNext, cc.xy(3, 1));
    buttonsPanel.add(btnContestatie, cc.xy(5, 1));
    buttonsPanel.add(btnModifica, cc.xy(7, 1));
    buttonsPanel.add(btnRenunta, cc.xy(9, 1));
    // date personale
    this.add(panelLeft, cc.xywh(2, 2, 1, 2, CellConstraints.FILL,CellConstraints.FILL));
    // promotie + sectia + corigent
    this.add(panelMare, cc.xyw(4, 2, 3, CellConstraints.FILL,CellConstraints.FILL));
    // lb romana + lb materna
    this.add(panelCenter, cc.xy(4, 3,CellConstraints.FILL,CellConstraints.FILL));    
    // lb moderna + probe
    this.add(panelRight, cc.xy(6, 3, CellConstraints.FILL,CellConstraints.FILL));

    // This listener on cmbProbaC has no disBlock check, so it runs even while clearComboBoxes
    // refills the combo.
    cmbProbaC.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbProbaC_itemStateChanged(e);

      }
    });
    cmbGrupe.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbGrupe_itemStateChanged(e);
      }
    });
    cmbGrupe.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbGrupe_keyTyped(e);
      }
    }
    );
    cmbUnitate.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbUnitate_itemStateChanged(e);
      }
    });
    cmbUnitate.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbUnitate_keyTyped(e);
      }
    }
    );
    cmbFiliera.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbFiliera_itemStateChanged(e);
      }
    });
    cmbFiliera.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbFiliera_keyTyped(e);
      }
    }
    );
    cmbProfil.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbProfil_itemStateChanged(e);
      }
    });
    cmbProfil.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbProfil_keyTyped(e);
      }
    }
    );
    cmbClasa.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbClasa_itemStateChanged(e);
      }
    });
    cmbClasa.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbClasa_keyTyped(e);
      }
    }
    );
    cmbMediu.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbMediu_itemStateChanged(e);
      }
    });
    cmbMediu.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbMediu_keyTyped(e);
      }
    }
    );
    // Filling the unit list can run cmbUnitate's listener, which calls setModified. Clearing the
    // flag right after leaves a freshly built form unmodified.
    populateUnitati();
    clearModified();
    // The specializare listener is added only after populateUnitati, so the combo resets done
    // there do not trigger a reload of the probe lists.
    cmbSpecializare.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbSpecializare_itemStateChanged(e);
      }
    });
    cmbSpecializare.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        cmbSpecializare_keyTyped(e);
      }
    }
    );

    // PT COMPETENTELE DIGITALE
    cmbStatusCompetenteDigitale.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompetenteDigitale_itemStateChanged(e);
      }
    });
    cmbStatusCompModerna.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompModerna_itemStateChanged(e);
      }
    });
    // All five partial-mark combos share one handler, which only marks the form as modified.
    cmbNotaModerna1.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbNotaModerna2.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbNotaModerna3.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbNotaModerna4.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbNotaModerna5.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    // The certificate combo's listener only marks the form as modified. Visibility and contents
    // are handled elsewhere.
    cmbCertificariModerna.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompLingvistice_itemStateChanged(e);
      }
    });

    cmbStatusCompRomana.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompRomana_itemStateChanged(e);
      }
    });

    cmbStatusCompMaterna.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompMaterna_itemStateChanged(e);
      }
    });

  }

    
    /**
     * Only the SELECTED half of a change counts; the DESELECTED event that precedes it is ignored.
     */
    private void cmbFormaInvatamant_itemStateChanged(ItemEvent e) 
    {
        if (e.getStateChange() == ItemEvent.SELECTED) 
            setModified();
    }

    

    /**
     * Recomputes which recognition checkboxes may be enabled and which keep their tick, using the
     * marks, statuses, contest flags and bits. It runs after promotie or corigent changes and at
     * the end of setCandidat, so updateBits must already have run.
     */
    private void setFields() {
        // Special session needs promotie, and losing promotie also drops an existing tick.
        chkSesiuneSpeciala.setEnabled(chkPromotieAnterioara.isSelected());
        chkSesiuneSpeciala.setSelected(chkSesiuneSpeciala.isSelected() && chkSesiuneSpeciala.isEnabled());
        
        // A written mark below 5 never allows recognition. At 5 or more, a contested mark with a
        // final result stays disabled, and otherwise bit013 decides. Example: second session,
        // corigent without promotie gives bit013 false, so even 7.50 cannot be recognised.
        if((Double)txtLbRomanaScris.getValue() >= 5) {
            if(elevCurent != null && elevCurent.isContestRomana() && elevCurent.isFinalaRomana())
                chkRecRom.setEnabled(false);
            else
                chkRecRom.setEnabled(bit013);
        }
        else
            chkRecRom.setEnabled(false);
            
        // Oral recognition is allowed in two cases: no status is chosen and bit02 holds (corigent
        // in the second session, promotie in the first), or the second session for a non-corigent
        // candidate whose status is neither eliminated nor absent. Example: second session, not
        // corigent, "Neprezentat" disables it.
        chkRecRomOral.setEnabled((cmbStatusCompRomana.getSelectedItem().equals("") && bit02) 
                                 || (!cmbStatusCompRomana.getSelectedItem().equals("Eliminat din examen") 
                                     && !cmbStatusCompRomana.getSelectedItem().equals("Neprezentat") 
                                     && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) 
                                     && !chkCorigent.isSelected()));
        
        if((Double)txtLbMaternaScris.getValue() >= 5) {
            if(elevCurent !=null && elevCurent.isContestMaterna() && elevCurent.isFinalaMaterna())
                chkRecMat.setEnabled(false);
            else
                chkRecMat.setEnabled(bit013);
        }    
        else
            chkRecMat.setEnabled(false);
            
        // Without a mother tongue (cmbProbaC at index 0) the oral status cannot be set, and its
        // recognition below also requires one.
        cmbStatusCompMaterna.setEnabled((cmbProbaC.getSelectedIndex() > 0));
        chkRecMatOral.setEnabled(((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02) 
                                      || (!cmbStatusCompMaterna.getSelectedItem().equals("Eliminat din examen") 
                                          && !cmbStatusCompMaterna.getSelectedItem().equals("Neprezentat") 
                                          && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) 
                                          && !chkCorigent.isSelected())) 
                                 && (cmbProbaC.getSelectedIndex() > 0));

        // "Utilizator nivel mediu" and "Utilizator experimentat" always allow digital recognition.
        // "Utilizator începător" and "Utilizator avansat" allow it only in the second session for
        // a candidate who is not corigent. Any other value disables it.
        chkRecProbaF.setEnabled(cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator nivel mediu") 
                                   || cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator experimentat") 
                                   || ((ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) && !chkCorigent.isSelected()) 
                                       && (cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator începător")
                                           || cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator avansat"))));

        // Modern language recognition is allowed for the blank status in any session. For
        // "Calificativ" it is allowed only in the second session when the candidate is not
        // corigent.
        chkRecMod.setEnabled((cmbStatusCompModerna.getSelectedItem().equals("Calificativ") && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) && !chkCorigent.isSelected()) ||
                             (cmbStatusCompModerna.getSelectedItem().equals("")));
        enableCalificativeModerna();
        // When the certificate combo is hidden it is reset to its first item, which composeVo
        // treats as no certificate.
        cmbCertificariModerna.setVisible(chkRecMod.isSelected() && cmbStatusCompModerna.getSelectedIndex() == 0);
        if(! cmbCertificariModerna.isVisible()) 
            cmbCertificariModerna.setSelectedIndex(0);
        
        // Proba D and E follow the Romanian written rule: under 5 disabled, contested with a final
        // result disabled, otherwise bit013.
        if((Double)txtNotaProbaD.getValue() >= 5) {
            if(elevCurent != null && elevCurent.isContestProbad() && elevCurent.isFinalaProbaD())
                chkRecProbaD.setEnabled(false);
            else
                chkRecProbaD.setEnabled(bit013);
        }    
        else
            chkRecProbaD.setEnabled(false);

        if((Double)txtNotaProbaE.getValue() >= 5) {
            if(elevCurent != null && elevCurent.isContestProbae() && elevCurent.isFinalaProbaE())
                chkRecProbaE.setEnabled(false);
            else
                chkRecProbaE.setEnabled(bit013);
        }    
        else
            chkRecProbaE.setEnabled(false);

        // A checkbox that has just become disabled loses its tick. D and E test bit013 instead of
        // isEnabled, so a D or E recognition with a mark under 5 keeps its tick while bit013
        // holds.
        chkRecRom.setSelected(chkRecRom.isSelected() && chkRecRom.isEnabled());
        chkRecMat.setSelected(chkRecMat.isSelected() && chkRecMat.isEnabled());
        chkRecProbaD.setSelected(chkRecProbaD.isSelected() && bit013);
        chkRecProbaE.setSelected(chkRecProbaE.isSelected() && bit013);
        chkRecProbaF.setSelected(chkRecProbaF.isSelected() && chkRecProbaF.isEnabled());
        chkRecRomOral.setSelected(chkRecRomOral.isSelected() && chkRecRomOral.isEnabled());
        chkRecMod.setSelected(chkRecMod.isSelected() && chkRecMod.isEnabled());
        
        chkRecMatOral.setSelected(chkRecMatOral.isSelected() && (cmbProbaC.getSelectedIndex() > 0) && chkRecMatOral.isEnabled());
               
        // The written mother-tongue mark can be edited only while a mother tongue is chosen.
        txtLbMaternaScris.setEnabled(cmbProbaC.getSelectedIndex() > 0);
       
        // Each mark field is set to its own current value after the checkbox states above are
        // settled, the same step the recognition checkbox handlers take after a toggle.
        txtLbRomanaScris.setValue(txtLbRomanaScris.getValue());
        txtLbMaternaScris.setValue(txtLbMaternaScris.getValue());
        txtNotaProbaD.setValue(txtNotaProbaD.getValue());
        txtNotaProbaE.setValue(txtNotaProbaE.getValue());
        
    }

    /**
     * Moves to the previous row of the search panel's candidate list. When the form is modified,
     * parent.treatModified decides; a false answer leaves the form and tableRow as they were.
     */
    private void btnPrev_actionPerformed(ActionEvent e) 
    {
        boolean proced = true;
        if(isModified()) {
            proced = parent.treatModified();
        }
        if(proced) {
            // Clearing first means setCandidat starts from reset combos, unticked checkboxes and
            // elevCurent set to null.
            clearForm();
            parent.showCandidatInfo();
            
            // Requires tableRow > 0; a negative row would make both the table selection and the
            // list lookup fail. Prev is disabled at row 0 below to keep this from happening.
            --tableRow;
            CandidatTable table = parent.getTblCandidati();
            table.setRowSelectionInterval(tableRow, tableRow);
            setCandidat((ElevVo)(parent.getCandidati().get(tableRow)));
            // Column 3 is used only to pick a horizontal position; the row is centred vertically
            // in the table's viewport.
            scrollToCenter(table, tableRow, 3);
            // Loading the candidate fires combo listeners that call setModified, so the flag is
            // cleared only once setCandidat has returned.
            clearModified();
            // Prev is disabled only on reaching row 0, and Next is re-enabled whenever at least
            // one row follows.
            if(tableRow == 0)
                btnPrev.setEnabled(false);
            if(tableRow < (parent.getCandidati().size() - 1))
                btnNext.setEnabled(true);
            getTxtNume().requestFocus();
        }
    }

    /**
     * Works like btnPrev_actionPerformed one row forward. Next is disabled on reaching the last
     * row (size - 1), so tableRow never passes the end of the list.
     */
    private void btnNext_actionPerformed(ActionEvent e) 
    {
        boolean proced = true;
        if(isModified()) {
            proced = parent.treatModified();
        }
        if(proced) {
            clearForm();
            parent.showCandidatInfo();
            
            ++tableRow;
            CandidatTable table = parent.getTblCandidati();
            table.setRowSelectionInterval(tableRow, tableRow);
            setCandidat((ElevVo)(parent.getCandidati().get(tableRow)));
            scrollToCenter(table, tableRow, 3);
            clearModified();
            if(tableRow == (parent.getCandidati().size() - 1))
                btnNext.setEnabled(false);
            if(tableRow > 0)
                btnPrev.setEnabled(true);
            getTxtNume().requestFocus();
        }
    }

    
    /**
     * Scrolls the viewport so the cell sits in the middle. Example: a 300px-high view at y=0 and a
     * 20px row at y=400 give centerY=140; the row is not above centre, so the rect moves to 540,
     * and making 540–560 visible puts the view at 260 and the row at 140. A row above centre is
     * shifted up by 140 instead.
     */
    public static void scrollToCenter(JTable table, int rowIndex, int vColIndex) {
        // A table that is not directly inside a viewport is left alone.
        if(!(table.getParent() instanceof JViewport))
            return;
        JViewport viewport = (JViewport)table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);
    
        // The location of the viewport relative to the table
        Rectangle viewRect = viewport.getViewRect();
    
        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0).
        rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);
    
        // Calculate location of rect if it were at the center of view
        int centerX = (viewRect.width-rect.width)/2;
        int centerY = (viewRect.height-rect.height)/2;
    
        // Fake the location of the cell so that scrollRectToVisible
        // will move the cell to the center
        if(rect.x < centerX)
            centerX = -centerX;
        if(rect.y < centerY)
            centerY = -centerY;
        rect.translate(centerX, centerY);
    
        // Scroll the area into view.
        viewport.scrollRectToVisible(rect);
    }

    
    /**
     * Selecting the whole text on focus makes the next digit typed replace it; the two-digit
     * length check in the key handler lets this through because text is selected.
     */
    final void txtZile_focusGained(FocusEvent e) {
        txtZile.setSelectionStart(0);
        txtZile.setSelectionEnd(txtZile.getText().length());
    }

    
    final void txtLuni_focusGained(FocusEvent e) {
        txtLuni.setSelectionStart(0);
        txtLuni.setSelectionEnd(txtLuni.getText().length());
    }

    
    final void txtAni_focusGained(FocusEvent e) {
        txtAni.setSelectionStart(0);
        txtAni.setSelectionEnd(txtAni.getText().length());
    }

    final void txtCNP_focusGained(FocusEvent e) {
        txtCNP.setSelectionStart(0);
        txtCNP.setSelectionEnd(txtCNP.getText().length());
    }

    /**
     * Trims and re-validates the CNP whenever the field loses focus. Invalid non-empty input turns
     * red. A valid CNP that is not among ClientCache.getCnps() turns black and may fill in the
     * birth date; a CNP already in that list skips both steps.
     */
    final void txtCNP_focusLost(FocusEvent e) {
        ArrayList errors = new ArrayList();
        String cnp = txtCNP.getText().trim();
        txtCNP.setText(cnp);
        Validator.validateCNP(errors, cnp);
        if(!errors.isEmpty()) {
            if(cnp.length() > 0)
                txtCNP.setForeground(Color.RED);
        }
        else if(!ClientCache.getCnps().contains(cnp)) {
            // fill in the birth date from the CNP when it is still empty
            txtCNP.setForeground(Color.black);
            // The birth date is filled in only when all three date fields are empty, so a typed
            // date is never overwritten.
            if(txtZile.getText().trim().length() == 0 
               && txtLuni.getText().trim().length() == 0
               && txtAni.getText().trim().length() == 0) {
                // Characters 5–6 give the day, 3–4 the month, and 1–2 the year, always with "19"
                // prefixed. Example: "03" at positions 1–2 gives year "1903".
                txtZile.setText(cnp.substring(5, 7));
                txtLuni.setText(cnp.substring(3, 5));
                txtAni.setText(new StringBuffer("19").append(cnp.substring(1, 3)).toString());
            }
        }
    }

    /**
     * Rebuilds the subcommission combo from the parent's current list. The modified flag is
     * cleared afterwards, because refilling and reselecting can run cmbGrupe's listener.
     */
    public void rebuildGrupeCache() {
        grupe = parent.getSubcomisii();
        cmbGrupe.removeAllItems();
        populateGrupeCombo();
        clearModified();
        
    }

    
    /**
     * Rebuilds the combo as "Ne asignat" followed by one "unit-subcommission" entry per group,
     * then reselects the loaded candidate's group by text. If two entries share the same text, the
     * first one is selected.
     */
    private void populateGrupeCombo() {
        
        grupe = parent.getSubcomisii();
        cmbGrupe.removeAllItems();
        cmbGrupe.addItem("Ne asignat");
        
        Iterator itGrupe = grupe.iterator();
        while(itGrupe.hasNext()) {
            UnitateInvatamantVo unitate = (UnitateInvatamantVo)itGrupe.next();
            cmbGrupe.addItem(new StringBuffer().append(unitate.getNume()).append("-").append(unitate.getNumeSubcomisie()).toString());
            // The group id is compared as an int, so the subcommission id must be non-null for
            // every group.
            if(elevCurent != null && elevCurent.getIdGrupa() == unitate.getIdSubcomisie().intValue()) {
                cmbGrupe.setSelectedItem(new StringBuffer().append(unitate.getNume()).append('-').append(unitate.getNumeSubcomisie()).toString());
            }
        }
    }

    
    
    /**
     * Reselects the loaded candidate's unit, group and specializare chain, and through them the
     * exam combos. It does nothing beyond refilling units when no candidate is loaded.
     */
    public void populateControls() 
    {
        populateUnitati();
        if(elevCurent != null) {
            int indexGrupa = 0;
            int cmbIndex = -1;
            Iterator it = grupe.iterator();
            while(it.hasNext()) {
                UnitateInvatamantVo unitate = (UnitateInvatamantVo)it.next();
                if(unitate.getIdSubcomisie().intValue() == elevCurent.getIdGrupa()) {
                    cmbIndex = indexGrupa;
                    break;
                }
                indexGrupa ++;
            }
            
            // cmbIndex is the position in grupe, so +1 skips "Ne asignat". A group that is not
            // found selects index 0.
            cmbGrupe.setSelectedIndex(cmbIndex == -1 ? 0 : cmbIndex + 1);
            
            // An id of 0 means no specializare, and then the exam combos keep whatever they hold.
            if(elevCurent.getIdSpecializare() != 0) {
                int i = 0, j = 0, k = 0;
                boolean gasit = false;

                // The three nested loops stop with i, j and k on the filiera, profil and
                // specializare that contain the candidate's specializare. If nothing matches, none
                // of the combos below are touched.
                for(i = 0; i < filiere.size(); i++) {
                    FilieraVo filiera = (FilieraVo)filiere.get(i);
                    
                    for(j = 0; j < filiera.getProfiles().size(); j++) {
                        ProfilVo profil = (ProfilVo)filiera.getProfiles().get(j);
                        for(k = 0; k < profil.getSpecializari().size(); k++)
                            if(((SpecializareVo)profil.getSpecializari().get(k)).getId().intValue() == elevCurent.getIdSpecializare()) {
                                gasit = true;
                                break;
                            }
                        if(gasit)
                            break;
                    }
                    
                    if(gasit)
                        break;
                    
                }
                
                if(gasit) {
                    
                    // Selecting the filiera runs its listener, which refills cmbProfil. The code
                    // then rebuilds cmbProfil itself from the same filiera, so the indexes below
                    // line up.
                    cmbFiliera.setSelectedIndex(i + 1);
                    
                    Iterator itProfiluri = ((FilieraVo)filiere.get(i)).getProfiles().iterator();
                    cmbProfil.removeAllItems();
                    cmbProfil.addItem("");
                    while(itProfiluri.hasNext())
                        cmbProfil.addItem(((ProfilVo)itProfiluri.next()).getNume());
                    cmbProfil.setSelectedIndex(j + 1);
                    
                    cmbSpecializare.removeAllItems();
                    cmbSpecializare.addItem("");
                    Iterator itSpecializari = ((ProfilVo)((FilieraVo)filiere.get(i)).getProfiles().get(j)).getSpecializari().iterator();
                    while(itSpecializari.hasNext())
                        cmbSpecializare.addItem(((SpecializareVo)itSpecializari.next()).getNume());
                    // Selecting the specializare runs cmbSpecializare_itemStateChanged, which
                    // reloads nomenclatorProbeBCDEFDis and rebuilds the C, modern language, D and
                    // E combos. The index lookups below depend on that reload.
                    cmbSpecializare.setSelectedIndex(k + 1);
                    
                    
                    // modern languages
                    cmbLbModerna.setSelectedIndex(1 + nomenclatorProbeBCDEFDis[0].indexOf(new TipSubiectVo(new Integer(elevCurent.getIdLimbaModerna()))));
                    
                    if(cmbLbModerna.getSelectedIndex() > 0) {
                        ArrayList items = (ArrayList)certificariLingvModerna.get(new Integer(((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getIdDisciplina()));
                        
                        // The certificate combo holds the language's codes with no blank item in
                        // front, so indexOf is used without +1. An id not in the list gives -1,
                        // which leaves nothing selected.
                        if(items != null)
                            cmbCertificariModerna.setSelectedIndex(items.indexOf(new CertificariVo(elevCurent.getIdCertModerna())));
                        else
                            cmbCertificariModerna.setSelectedIndex(0);
                        
                    }
                    else 
                        cmbCertificariModerna.setSelectedIndex(0);

                    
                    // mother tongue
                    cmbProbaC.setSelectedIndex(1 + nomenclatorProbeBCDEFDis[1].indexOf(new TipSubiectVo(new Integer(elevCurent.getIdLimbaMaterna()))));
    
                    // D
                    cmbProbaD.setSelectedIndex(1 + nomenclatorProbeBCDEFDis[2].indexOf(new TipSubiectVo(new Integer(elevCurent.getIdProbaD()))));

                    // E
                    cmbProbaE.setSelectedIndex(1 + nomenclatorProbeBCDEFDis[3].indexOf(new TipSubiectVo(new Integer(elevCurent.getIdProbaE()))));
                    
                }
                
                
            }
            
        }
    }

    /**
     * Refills the unit combo as a blank item followed by the parent's associated units, so item
     * i+1 maps to getUnitatiAsociate().get(i). The loaded candidate's unit is then reselected by
     * name.
     */
    private void populateUnitati() {
        Iterator itUnitati = parent.getUnitatiAsociate().iterator();
        cmbUnitate.removeAllItems();
        cmbUnitate.addItem("");
        while(itUnitati.hasNext()) {
            UnitateInvatamantVo unitate = (UnitateInvatamantVo)itUnitati.next();
            cmbUnitate.addItem(unitate.getNume());
            if(elevCurent != null && elevCurent.getIdUnitate() == unitate.getId().intValue())
                cmbUnitate.setSelectedItem(unitate.getNume());
        }
    }

    
    /**
     * Index 0 is "Nu este secție francofonă", and item i+1 shows items.get(i). The renderer
     * receives the same list, so it can work from the index.
     */
    private void buildDisciplineCombo(SearchableCombo cmb, ArrayList items, int selectedIndex) {
        Iterator i = items.iterator();
        cmb.removeAllItems();
        if(cmb.getRenderer() instanceof DisciplinaCellRenderer) {
            DisciplinaCellRenderer disciplinaCellRenderer = (DisciplinaCellRenderer)cmb.getRenderer();
            disciplinaCellRenderer.setItems(items);
        }
        cmb.addItem("Nu este secție francofonă");
        while(i.hasNext()) {
            cmb.addItem(((DisciplinaVo)i.next()).getNumeDisciplina());
        }
        cmb.setSelectedIndex(selectedIndex);
    }

    
    
    /**
     * Unlike the other builders this one adds no blank item, so item i is items.get(i) and callers
     * can index the status list directly.
     */
    private void buildStatusCombo(SearchableCombo cmb, ArrayList items, int selectedIndex) {
        Iterator i = items.iterator();
        cmb.removeAllItems();
        if(cmb.getRenderer() instanceof StatusCellRenderer) {
            StatusCellRenderer statusCellRenderer = (StatusCellRenderer)cmb.getRenderer();
            statusCellRenderer.setItems(items);
        }
        while(i.hasNext()) {
            cmb.addItem(((StatusCompetenteVo)i.next()).getStatus());
        }
        cmb.setSelectedIndex(selectedIndex);
    }

    /** metode **/
    private void buildCertificariCombo(SearchableCombo cmb, int selectedIndex, SearchableCombo otherCombo, ArrayList nomenclator)
    {
        // A blank item is the only content unless a modern language is chosen and has a
        // certificate list in certificariLingvModerna.
        cmb.removeAllItems();
        cmb.addItem("");
        if ((certificariLingvModerna != null) && (otherCombo.getSelectedIndex() > 0))
        {
            // The language's TipSubiectVo is read at index - 1 from the nomenclator passed in, and
            // its disciplina id is the map key.
            ArrayList items = (ArrayList)certificariLingvModerna.get(new Integer(((TipSubiectVo)nomenclator.get(otherCombo.getSelectedIndex() -1)).getIdDisciplina()));
            if (items != null)
            {
                Iterator i = items.iterator();
                // The blank item is removed again, so item i is the certificate items.get(i); the
                // savers therefore read the list at the combo index with no offset.
                cmb.removeAllItems();
                if (cmb.getRenderer() instanceof CertificariCellRenderer)
                {
                    CertificariCellRenderer certificariCellRenderer = (CertificariCellRenderer)cmb.getRenderer();
                    certificariCellRenderer.setItems(items);
                }
                while(i.hasNext())
                {
                    cmb.addItem(((CertificariVo)i.next()).getCode());
                }
                cmb.setSelectedIndex(selectedIndex);
            }
        }

    }

    /**
     * Loads a candidate into every control. The value order matters: combos and lists first, then
     * promotie and corigent with updateBits, then the recognition checkboxes, marks and setFields,
     * and finally the flagUpdate lock and contest states.
     */
    public void setCandidat(ElevVo elev)
    {
        elevCurent = elev;
        // filiere is loaded for the candidate's unit before populateControls searches it for the
        // specializare.
        filiere = NomenclatoareDAO.getFiliereAsociateUnitate(elevCurent.getIdUnitate());

        // The candidate's proba ids go into currentElevIdProba before the combos are rebuilt, so
        // removeDisjuncte and the D/E/modern language listeners keep these choices.
        currentElevIdProba.put(new Integer("3"), new Integer(elev.getIdProbaD()));
        currentElevIdProba.put(new Integer("4"), new Integer(elev.getIdProbaE()));
        currentElevIdProba.put(new Integer("6"), new Integer(elev.getIdProbaF()));
        currentElevIdProba.put(new Integer("7"), new Integer(elev.getIdLimbaModerna()));
        currentElevIdProba.put(new Integer("2"), new Integer(elev.getIdLimbaMaterna()));
        currentElevIdProba.put(new Integer("10"), new Integer(elev.getIdLimbaModernaBis()));

        cmbFormaInvatamant.setSelectedItem(elevCurent.getFormaInvatamant());

        // A loaded candidate turns the save button into Modifică with mnemonic M; the clear
        // methods set it back to Adaugă.
        btnModifica.setText("Modific\u0103");
        btnModifica.setMnemonic('M');

    	txtNume.setText(elev.getNume());
    	txtPrenume.setText(elev.getPrenume());
    	txtInitiala.setText(elev.getInitialaTatalui());

        txtCNP.setText(elev.getCnp());
        txtCNP.setForeground(Color.black);
        // Show.asD_M_Y splits the stored date into day, month and year strings, which fill the
        // three date fields in that order.
        String[] D_M_Y = Show.asD_M_Y(elev.getDataNasterii());
        txtZile.setText(D_M_Y[0]);
        txtLuni.setText(D_M_Y[1]);
        txtAni.setText(D_M_Y[2]);

        lblStareRomanaScris.setText(elev.getStareRomanaScris());
        lblStareRomanaOral.setText(elev.getStareRomanaOral());

        lblStareMaternaOral.setText(elev.getStareMaternaOral());
        lblStareMaternaScris.setText(elev.getStareMaternaScris());

        lblStareProbaD.setText(elev.getStareProbaD());
        lblStareProbaE.setText(elev.getStareProbaE());
        txtStareProbaF.setText(elev.getStareProbaF());

        txtStareLimbaModerna.setText(elev.getStareModerna());

        lblRezFin.setText(elev.getStareRezultatFinal());

        // Contestations can be opened only for a candidate with a specializare id above 0.
        if (elevCurent.getIdSpecializare()>0)
        	btnContestatie.setEnabled(true);
        else
        	btnContestatie.setEnabled(false);

        cmbClasa.setSelectedItem(elev.getNumeClasa());
        cmbMediu.setSelectedItem(elev.getMediu());
        txtClasa.setText(elev.getTipClasa());

        // updateComboBoxes works from whatever specializare is still selected. populateControls
        // then selects the candidate's own chain, which reloads the exam combos.
        updateComboBoxes();
        populateControls();
        populateGrupeCombo();

        // Promotie and corigent are set before updateBits, and the bits must be current before
        // setFields reads them.
        chkPromotieAnterioara.setSelected(elev.isPromotieAnterioara());
        chkSesiuneSpeciala.setSelected(elev.isSesiuneSpeciala());
        // A corigent flag stored in the record is ignored outside the second session.
        chkCorigent.setSelected(elev.isCorigent() && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)); //corigent doar in sesiunea a II-a
        checkEnabledDisabled(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected());
        updateBits(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected());

        // Recognition checkboxes are disabled before their stored ticks are applied. setFields
        // later enables only those that the rules allow.
        chkRecRom.setEnabled(false);
        chkRecMat.setEnabled(false);
        chkRecProbaD.setEnabled(false);
        chkRecProbaE.setEnabled(false);
        chkRecProbaF.setEnabled(false);
        chkRecRom.setSelected(elev.isRecRom());
        chkRecRomOral.setSelected(elev.isRecRomOral());
        chkRecMat.setSelected(elev.isRecMat());
        chkRecMatOral.setSelected(elev.isRecMatOral());
        chkRecMod.setSelected(elev.isRecMod());
        chkRecProbaD.setSelected(elev.isRecProbaD());
        chkRecProbaE.setSelected(elev.isRecProbaE());
        chkRecProbaF.setSelected(elev.isRecProbaF());
        chkMatProbaD.setSelected(elev.isMatProbaD());
        chkMatProbaE.setSelected(elev.isMatProbaE());

    	// Item 0 is "no francophone discipline", so indexOf's -1 for no match plus 1 selects it.
    	cmbDisciplinaFrancofona.setSelectedIndex(disciplineNonLingvistice.indexOf(new DisciplinaVo(elev.getDisciplinaFrancofona()))+1);
    	// Status combos have no blank entry, so indexOf is used without +1. A value missing from
    	// the list gives -1, which leaves nothing selected.
    	cmbStatusCompetenteDigitale.setSelectedIndex(statusCompetenteDigitale.indexOf(new StatusCompetenteVo((int)elev.getNotaProbaF())));
        cmbStatusCompModerna.setSelectedIndex(statusCompLingvModerna.indexOf(new StatusCompetenteVo((int)elev.getNotaLimbaModerna())));

        cmbNotaModerna1.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod1())));
        cmbNotaModerna2.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod2())));
        cmbNotaModerna3.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod3())));
        cmbNotaModerna4.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod4())));
        cmbNotaModerna5.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod5())));

    	cmbStatusCompRomana.setSelectedIndex(statusCompLingvMaterna.indexOf(new StatusCompetenteVo((int)elev.getNotaRomanaOral())));
        cmbStatusCompMaterna.setSelectedIndex(statusCompLingvMaterna.indexOf(new StatusCompetenteVo((int)elev.getNotaLimbaMaternaOral())));

    	txtLbMaternaScris.setEnabled(cmbProbaC.getSelectedIndex()>0);

    	// The static TIPUL_INTRODUCERII switch and ClientCache's allowAllMarks are raised only
    	// while the stored marks are written into the fields. allowAllMarks drops right after; the
    	// static switch drops at the end of this method.
    	NumberFormattedTextField.TIPUL_INTRODUCERII = 1;
        ClientCache.setAllowAllMarks(true);
        txtLbMaternaScris.setValue(new Double(elev.getNotaLimbaMaternaScris()));
    	txtLbRomanaScris.setValue(new Double(elev.getNotaRomanaScris()));
    	txtNotaProbaD.setValue(new Double(elev.getNotaProbaD()));
    	txtNotaProbaE.setValue(new Double(elev.getNotaProbaE()));
        txtMediaFinala.setValue(new Double(elev.getMedia()));
        ClientCache.setAllowAllMarks(false);
        // setFields runs after the marks are in place, because its rules read the mark values.
        this.setFields();
        // The lock comes after setFields so it overrides the enable states computed there.
        // setStariFromContestatie then enables fields only when flagUpdate is 0, which keeps them
        // off.
        if (elev.getFlagUpdate() == 1)
        {
        	txtMediaFinala.setEnabled(false);
            chkCorigent.setEnabled(false);
            cmbLbModerna.setEnabled(false);
            cmbCertificariModerna.setEnabled(false);
            cmbProbaC.setEnabled(false);
            cmbProbaC.setEnabled(false);
            cmbProbaD.setEnabled(false);
            cmbProbaE.setEnabled(false);
            cmbDisciplinaFrancofona.setEnabled(false);
            cmbStatusCompetenteDigitale.setEnabled(false);
            cmbStatusCompModerna.setEnabled(false);
            cmbNotaModerna1.setEnabled(false);
            cmbNotaModerna2.setEnabled(false);
            cmbNotaModerna3.setEnabled(false);
            cmbNotaModerna4.setEnabled(false);
            cmbNotaModerna5.setEnabled(false);
            cmbStatusCompRomana.setEnabled(false);
            cmbStatusCompMaterna.setEnabled(false);
        	txtLbMaternaScris.setEnabled(false);
        	txtLbRomanaScris.setEnabled(false);
        	txtNotaProbaD.setEnabled(false);
        	txtNotaProbaE.setEnabled(false);
        	txtLbMaternaScris.setFlagUpdate(1);
        	txtLbRomanaScris.setFlagUpdate(1);
        	txtNotaProbaD.setFlagUpdate(1);
        	txtNotaProbaE.setFlagUpdate(1);
        	chkPromotieAnterioara.setEnabled(false);
        	chkSesiuneSpeciala.setEnabled(false);
            chkRecMat.setEnabled(false);
            chkRecRom.setEnabled(false);
            chkRecRomOral.setEnabled(false);
            chkRecMatOral.setEnabled(false);
            chkRecMod.setEnabled(false);
            chkRecProbaD.setEnabled(false);
            chkRecProbaE.setEnabled(false);
            chkRecProbaF.setEnabled(false);
            cmbLbModerna.setEnabled(false);
            cmbCertificariModerna.setEnabled(false);
            cmbProbaC.setEnabled(false);
            cmbProbaD.setEnabled(false);
            cmbProbaE.setEnabled(false);
            cmbFiliera.setEnabled(false);
            cmbProfil.setEnabled(false);
            cmbSpecializare.setEnabled(false);
            cmbGrupe.setEnabled(false);
            cmbUnitate.setEnabled(false);
            chkMatProbaD.setEnabled(false);
            chkMatProbaE.setEnabled(false);
        	txtNume.setEnabled(false);
        	txtPrenume.setEnabled(false);
        	txtCNP.setEnabled(false);
        	txtInitiala.setEnabled(false);
            txtZile.setEnabled(false);
            txtLuni.setEnabled(false);
            txtAni.setEnabled(false);
            txtClasa.setEnabled(false);
            cmbClasa.setEnabled(false);
            cmbMediu.setEnabled(false);
            cmbFormaInvatamant.setEnabled(false);
        }
        // Contest data can still lock individual marks and change their status labels when
        // flagUpdate is 0.
        setStariFromContestatie(elev);

        // pentru id-urile care incep cu "UI_" unitatea nu se poate schimba
        if (elev.getId().startsWith("UI_"))
        {
            cmbUnitate.setEnabled(false);
            // Once the combo is disabled, its tooltip shows the selected unit's name.
            cmbUnitate.setToolTipText((String)cmbUnitate.getSelectedItem());
        }
    	NumberFormattedTextField.TIPUL_INTRODUCERII = 0;
    }

    /**
     * Maps a mark to a result word: above 0 and below 5 gives "Respins", 5 to 10 inclusive gives
     * "Reușit", and anything else, such as 0 for no mark or a value above 10, gives the empty
     * string. Example: 4.99 gives "Respins", 5.00 gives "Reușit".
     */
    private String getStare(double nota)
    {
        String str = "";
        if (nota > 0.00 && nota < 5)
            str = "Respins";
        else if (nota >=5.00 && nota <= 10.00)
            str = "Reu\u015fit";
        return str;
    }

    /**
     * Only the corigent box's visibility and the promotie focus successor follow the new session.
     * The box's ticked and enabled state stay as they were.
     */
    public void sesionChanged()
    {
        chkCorigent.setVisible(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
        if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
        {
            chkPromotieAnterioara.setNextFocusableComponent(chkCorigent);
        }
        else
        {
            chkPromotieAnterioara.setNextFocusableComponent(chkSesiuneSpeciala);
        }

    }

	/**
	 * Prepares the form for a new candidate while keeping the unit, filiera, profil, specializare,
	 * group, class, mediu and form of study. The exam lists are rebuilt from the current
	 * specializare and currentElevIdProba is left untouched. The modified flag is not cleared
	 * here.
	 */
	public void clearCandidatNouForm()
	{
		btnModifica.setText("Adaugă");
		btnModifica.setMnemonic('g');
		txtNume.setText("");
		txtPrenume.setText("");
		txtZile.setText("");
		txtLuni.setText("");
		txtAni.setText("");
		txtCNP.setText("");
		txtCNP.setForeground(Color.black);
		txtInitiala.setText("");
		chkPromotieAnterioara.setSelected(false);
		// Unlike clearForm, special session starts disabled here, matching setFields' rule that it
		// needs promotie.
		chkSesiuneSpeciala.setSelected(false);
		chkPromotieAnterioara.setEnabled(true);
		chkSesiuneSpeciala.setEnabled(false);
		cmbDisciplinaFrancofona.setSelectedIndex(0);
		cmbStatusCompetenteDigitale.setSelectedIndex(0);
		cmbStatusCompModerna.setSelectedIndex(0);
		cmbNotaModerna1.setSelectedIndex(0);
		cmbNotaModerna2.setSelectedIndex(0);
		cmbNotaModerna3.setSelectedIndex(0);
		cmbNotaModerna4.setSelectedIndex(0);
		cmbNotaModerna5.setSelectedIndex(0);
		cmbStatusCompRomana.setSelectedIndex(0);
		cmbStatusCompMaterna.setSelectedIndex(0);
		// updateComboBoxes rebuilds the C, modern language, D and E combos at their blank item
		// from the still-selected specializare, or empties them when there is none.
		updateComboBoxes();
		chkCorigent.setEnabled(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		chkCorigent.setSelected(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));

		chkRecRom.setEnabled(false);
		chkRecRomOral.setEnabled(false);
		chkRecMat.setEnabled(false);
		chkRecMatOral.setEnabled(false);
		chkRecProbaD.setEnabled(false);
		chkRecProbaE.setEnabled(false);
		chkRecProbaF.setEnabled(false);
		chkRecRom.setSelected(false);
		chkRecRomOral.setSelected(false);
		chkRecMat.setSelected(false);
		chkRecMatOral.setSelected(false);
		chkRecMod.setSelected(false);
		chkRecProbaD.setSelected(false);
		chkRecProbaE.setSelected(false);
		chkRecProbaF.setSelected(false);
		chkMatProbaD.setSelected(false);
		chkMatProbaE.setSelected(false);
		// With elevCurent null, the next save inserts instead of updating.
		elevCurent = null;
		lblStareRomanaOral.setText("");
		lblStareMaternaOral.setText("");
		lblStareRomanaScris.setText("");
		lblStareMaternaScris.setText("");
		txtStareLimbaModerna.setText("");
		lblStareProbaD.setText("");
		lblStareProbaE.setText("");
		txtStareProbaF.setText("");
		lblRezFin.setText("");
		txtLbRomanaScris.setValue(new Double(0));
		txtLbMaternaScris.setValue(new Double(0));
		// The written mother-tongue field follows the mother tongue combo, which updateComboBoxes
		// has just reset.
		if (cmbProbaC.getSelectedIndex() > 0)
			txtLbMaternaScris.setEnabled(true);
		else
			txtLbMaternaScris.setEnabled(false);
		txtNotaProbaD.setValue(new Double(0));
		txtNotaProbaE.setValue(new Double(0));
		txtMediaFinala.setValue(new Double(0));
		cmbUnitate.setEnabled(true);
		// Clearing the update flag, contest, final and status on every mark field undoes what
		// setCandidat and setStariFromContestatie put there for the previous candidate.
		txtLbMaternaScris.setFlagUpdate(0);
		txtLbRomanaScris.setFlagUpdate(0);
		txtNotaProbaD.setFlagUpdate(0);
		txtNotaProbaE.setFlagUpdate(0);
		txtLbRomanaScris.setContest(false);
		txtLbRomanaScris.setFinala(false);
		txtLbRomanaScris.setStare("");
		txtLbMaternaScris.setContest(false);
		txtLbMaternaScris.setFinala(false);
		txtLbMaternaScris.setStare("");
		txtNotaProbaD.setContest(false);
		txtNotaProbaD.setFinala(false);
		txtNotaProbaD.setStare("");
		txtNotaProbaE.setContest(false);
		txtNotaProbaE.setFinala(false);
		txtNotaProbaE.setStare("");
		txtLbRomanaScris.setEnabled(true);
		txtNotaProbaD.setEnabled(true);
		txtNotaProbaE.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbFiliera.setEnabled(true);
		cmbProfil.setEnabled(true);
		cmbSpecializare.setEnabled(true);
		cmbGrupe.setEnabled(true);
		cmbLbModerna.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbProbaD.setEnabled(true);
		cmbProbaE.setEnabled(true);
		cmbStatusCompRomana.setEnabled(true);
		cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
		cmbStatusCompModerna.setEnabled(true);
		cmbNotaModerna1.setEnabled(true);
		cmbNotaModerna2.setEnabled(true);
		cmbNotaModerna3.setEnabled(true);
		cmbNotaModerna4.setEnabled(true);
		cmbNotaModerna5.setEnabled(true);
		cmbCertificariModerna.setEnabled(true);
		cmbStatusCompetenteDigitale.setEnabled(true);
		// The francophone discipline requires that no mother tongue is chosen and that the modern
		// language's disciplina id is 30. The null and index checks come first, so
		// nomenclatorProbeBCDEFDis is read only when a language is selected.
		cmbDisciplinaFrancofona.setEnabled(cmbProbaC != null && cmbProbaC.getSelectedIndex() == 0
				&& cmbLbModerna != null && cmbLbModerna.getSelectedIndex() > 0
				&& ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getIdDisciplina() == 30);

		txtNume.setEnabled(true);
		txtPrenume.setEnabled(true);
		txtCNP.setEnabled(true);
		txtInitiala.setEnabled(true);
		txtZile.setEnabled(true);
		txtLuni.setEnabled(true);
		txtAni.setEnabled(true);
		txtClasa.setEnabled(true);
		cmbClasa.setEnabled(true);
		cmbMediu.setEnabled(true);
		cmbFormaInvatamant.setEnabled(true);
		txtMediaFinala.setEnabled(true);

		// The mother-tongue flags for D and E are enabled only when the proba is not recognised
		// and both a mother tongue and that proba are chosen.
		chkMatProbaD.setEnabled(chkRecProbaD.isSelected() ? false :
			(cmbProbaC.getSelectedIndex() > 0 && cmbProbaD.getSelectedIndex() > 0));
		chkMatProbaE.setEnabled(chkRecProbaE.isSelected() ? false: (cmbProbaC.getSelectedIndex() > 0 && cmbProbaE.getSelectedIndex() > 0));
	}

	/**
	 * Resets every control, including unit, group, class and the exam combos, and forgets the
	 * loaded candidate and its proba ids. The modified flag is cleared last, because the resets
	 * above run listeners that call setModified.
	 */
	public void clearForm()
	{
		btnModifica.setText("Adaugă");
		btnModifica.setMnemonic('g');
		// Form of study goes back to "Zi", the first entry.
		cmbFormaInvatamant.setSelectedIndex(0);
		txtNume.setText("");
		txtPrenume.setText("");
		txtZile.setText("");
		txtLuni.setText("");
		txtAni.setText("");
		txtCNP.setText("");
		txtCNP.setForeground(Color.black);
		txtInitiala.setText("");
		chkPromotieAnterioara.setSelected(false);
		chkSesiuneSpeciala.setSelected(false);
		chkPromotieAnterioara.setEnabled(true);
		chkSesiuneSpeciala.setEnabled(true);
		cmbDisciplinaFrancofona.setSelectedIndex(0);
		cmbStatusCompetenteDigitale.setSelectedIndex(0);
		cmbStatusCompModerna.setSelectedIndex(0);
		cmbNotaModerna1.setSelectedIndex(0);
		cmbNotaModerna2.setSelectedIndex(0);
		cmbNotaModerna3.setSelectedIndex(0);
		cmbNotaModerna4.setSelectedIndex(0);
		cmbNotaModerna5.setSelectedIndex(0);
		cmbStatusCompRomana.setSelectedIndex(0);
		cmbStatusCompMaterna.setSelectedIndex(0);
		updateComboBoxes();
		chkCorigent.setEnabled(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		chkCorigent.setSelected(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));

		chkRecRom.setEnabled(false);
		chkRecRomOral.setEnabled(false);
		chkRecMat.setEnabled(false);
		chkRecMatOral.setEnabled(false);
		chkRecProbaD.setEnabled(false);
		chkRecProbaE.setEnabled(false);
		chkRecProbaF.setEnabled(false);
		chkRecRom.setSelected(false);
		chkRecRomOral.setSelected(false);
		chkRecMat.setSelected(false);
		chkRecMatOral.setSelected(false);
		chkRecMod.setSelected(false);
		chkRecProbaD.setSelected(false);
		chkRecProbaE.setSelected(false);
		chkRecProbaF.setSelected(false);
		// Empties the exam combos to one blank item each, with disBlock raised so the D, E and
		// modern language listeners ignore it.
		clearComboBoxes();
		elevCurent = null;
		// All proba ids return to 0, so removeDisjuncte no longer drops the previous candidate's
		// modern language.
		currentElevIdProba.put(new Integer("3"), new Integer(0));
		currentElevIdProba.put(new Integer("4"), new Integer(0));
		currentElevIdProba.put(new Integer("6"), new Integer(0));
		currentElevIdProba.put(new Integer("7"), new Integer(0));
		currentElevIdProba.put(new Integer("2"), new Integer(0));
		currentElevIdProba.put(new Integer("10"), new Integer(0));
		lblStareRomanaOral.setText("");
		lblStareMaternaOral.setText("");
		lblStareRomanaScris.setText("");
		lblStareMaternaScris.setText("");
		txtStareLimbaModerna.setText("");
		lblStareProbaD.setText("");
		lblStareProbaE.setText("");
		txtStareProbaF.setText("");
		lblRezFin.setText("");
		txtLbRomanaScris.setValue(new Double(0));
		txtLbMaternaScris.setValue(new Double(0));
		if (cmbProbaC.getSelectedIndex() > 0)
			txtLbMaternaScris.setEnabled(true);
		else
			txtLbMaternaScris.setEnabled(false);
		txtNotaProbaD.setValue(new Double(0));
		txtNotaProbaE.setValue(new Double(0));
		txtMediaFinala.setValue(new Double(0));
		cmbClasa.setSelectedIndex(0);
		cmbMediu.setSelectedIndex(0);
		txtClasa.setText("");
		cmbUnitate.setEnabled(true);
		// Index -1 leaves no unit selected. That raises only a DESELECTED event, which
		// cmbUnitate_itemStateChanged ignores, so filiere and the filiera list keep their
		// contents.
		cmbUnitate.setSelectedIndex(-1);
		cmbGrupe.setSelectedIndex(0);
		txtLbMaternaScris.setFlagUpdate(0);
		txtLbRomanaScris.setFlagUpdate(0);
		txtNotaProbaD.setFlagUpdate(0);
		txtNotaProbaE.setFlagUpdate(0);
		txtLbRomanaScris.setContest(false);
		txtLbRomanaScris.setFinala(false);
		txtLbRomanaScris.setStare("");
		txtLbMaternaScris.setContest(false);
		txtLbMaternaScris.setFinala(false);
		txtLbMaternaScris.setStare("");
		txtNotaProbaD.setContest(false);
		txtNotaProbaD.setFinala(false);
		txtNotaProbaD.setStare("");
		txtNotaProbaE.setContest(false);
		txtNotaProbaE.setFinala(false);
		txtNotaProbaE.setStare("");
		txtLbRomanaScris.setEnabled(true);
		txtNotaProbaD.setEnabled(true);
		txtNotaProbaE.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbFiliera.setEnabled(true);
		cmbProfil.setEnabled(true);
		cmbSpecializare.setEnabled(true);
		cmbGrupe.setEnabled(true);
		cmbLbModerna.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbProbaD.setEnabled(true);
		cmbProbaE.setEnabled(true);
		cmbStatusCompRomana.setEnabled(true);
		cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
		cmbStatusCompModerna.setEnabled(true);
		cmbNotaModerna1.setEnabled(true);
		cmbNotaModerna2.setEnabled(true);
		cmbNotaModerna3.setEnabled(true);
		cmbNotaModerna4.setEnabled(true);
		cmbNotaModerna5.setEnabled(true);
		cmbCertificariModerna.setEnabled(true);
		cmbStatusCompetenteDigitale.setEnabled(true);
		cmbDisciplinaFrancofona.setEnabled(cmbProbaC != null && cmbProbaC.getSelectedIndex() == 0
				&& cmbLbModerna != null && cmbLbModerna.getSelectedIndex() > 0
				&& ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getIdDisciplina() == 30);

		txtNume.setEnabled(true);
		txtPrenume.setEnabled(true);
		txtCNP.setEnabled(true);
		txtInitiala.setEnabled(true);
		txtZile.setEnabled(true);
		txtLuni.setEnabled(true);
		txtAni.setEnabled(true);
		txtClasa.setEnabled(true);
		cmbClasa.setEnabled(true);
		cmbMediu.setEnabled(true);
		cmbFormaInvatamant.setEnabled(true);
		txtMediaFinala.setEnabled(true);
		clearModified();
	}

	
	/**
	 * Validates, asks about warnings, then inserts or updates. Returns true when the record was
	 * saved, or when the user declined to insert a duplicate and the panel was hidden. Returns
	 * false for hard validation errors, a refused dialog, a cancelled duplicate question or a
	 * database error.
	 */
	public boolean btnModifica_actionPerformed(ActionEvent e) {
		ArrayList errors = new ArrayList();
		// validateForm collects the hard errors. If any exist, nothing else runs and they are
		// shown together at the end as one error message.
		validateForm(errors);
					
		if (errors.isEmpty()) {
			// These checks are warnings only: when any of them fires, the user may still choose to
			// continue.
			Validator.validateNota(errors, (Double) txtLbRomanaScris.getValue(), "Nota la limba rom\u00een\u0103 scris");
			Validator.validateCertificare(errors, ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I), chkPromotieAnterioara.isSelected(), chkCorigent.isSelected(), 
				chkRecMod.isSelected(), cmbStatusCompModerna, cmbCertificariModerna, "Limba modern\u0103");
			
			Validator.validateNota(errors, (Double) txtNotaProbaD.getValue(), "Nota la proba D");
			Validator.validateNota(errors, (Double) txtNotaProbaE.getValue(), "Nota la proba E");
			// reply starts at YES, so with no warnings only validateMedia's answer can stop the
			// save.
			int reply = JOptionPane.YES_OPTION;
			
			if (!errors.isEmpty()) {
    			String message = "";
    			for (int i = 0; i < errors.size(); i++) {
    				 message += errors.get(i) + "\n";
    			}
    			
    			// The warnings are listed one per line, followed by the question. Only an explicit
    			// No returns here.
    			reply = Show.yesNoDialog(message + "\nDori\u0163i s\u0103 continua\u0163i?");
    			
    			if (reply == JOptionPane.NO_OPTION) {
    				return false;
    			}
    		} else {
				// validateMedia runs only when there were no warnings. It receives the statuses,
				// mark fields, recognition checkboxes, elevCurent and whether a mother tongue is
				// chosen, and any answer other than YES aborts.
				reply = Validator.validateMedia((String) cmbStatusCompRomana.getSelectedItem(), txtLbRomanaScris,
						(String) cmbStatusCompMaterna.getSelectedItem(), txtLbMaternaScris,
						(String) cmbStatusCompModerna.getSelectedItem(), txtNotaProbaD,
						txtNotaProbaE, (String) cmbStatusCompetenteDigitale.getSelectedItem(), txtMediaFinala,
						chkRecMatOral, chkRecRomOral, chkRecMod, chkRecProbaF, elevCurent,
						cmbProbaC.getSelectedIndex() > 0);				
				if (reply != JOptionPane.YES_OPTION) {
					return false;
				}
    		}
			
    		errors = new ArrayList();
    		// The typed birth date is compared with the one encoded in the CNP; a mismatch is also
    		// only a warning.
    		Validator.validateDataCNPDataNasterii(errors, txtCNP.getText(), txtZile.getText(), txtLuni.getText(), txtAni.getText());					    				
			if (!errors.isEmpty()) {
				reply = Show.yesNoDialog("Data na\u015fterii nu corespunde cu data na\u015fterii din CNP\nDori\u0163i s\u0103 continua\u0163i?");
				if (reply == JOptionPane.NO_OPTION) {
    				return false;
    			}
		    }
			
			// Every No has already returned by here. Any other answer that is not yes skips the
			// save and the method returns false.
			if (reply == JOptionPane.YES_OPTION) {
				// The ElevVo to save is built fresh from the form, so elevCurent is not changed
				// until the update has succeeded.
				ElevVo elev = composeVo();

				int yesNo = JOptionPane.YES_OPTION;
				// A duplicate asks Yes/No/Cancel. Yes saves anyway, No closes without saving and
				// returns true, and Cancel falls through to false with the form still open.
				if (CandidatDAO.candidatExista(elev)) {
					yesNo = Show.yesNoCancelDialog("Candidatul exist\u0103 \u00een baza de date.\nDori\u0163i s\u0103-l introduce\u0163i \u00eenc\u0103 o dat\u0103?");
				}
				
				if (yesNo == JOptionPane.NO_OPTION) {
					clearModified();
					parent.hideCandidatInfo();

					return true;
				} else {
					if (yesNo == JOptionPane.YES_OPTION) {
						try {										
							// elevCurent being null is what separates an insert (a new or cleared
							// form) from an update of the loaded candidate.
							if (elevCurent == null) {
								clearModified();
								// The id returned by addElev is stored before the VO is added to
								// the centre panel and before the log entry uses it.
								elev.setId(CandidatDAO.addElev(elev));
								((MainFrame)ClientCache.getFrame()).getPanelCenter().addAndSelect(elev);
								updatePIN();
								
								if (ClientCache.isPopupEnabled()) {
									Show.info("Candidatul a fost ad\u0103ugat");
								} else {
									((MainFrame)ClientCache.getFrame()).getStatusBarRight().setTextAndRun("Candidatul " + elev.getNume() + " " + elev.getPrenume() + " a fost ad\u0103ugat");
								}
								
								((MainFrame)ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(false);
								((MainFrame)ClientCache.getFrame()).getPanelCenter().btnCandidatNouRequestFocus();
								// Log code 1 is written after an insert; the update path writes 3
								// before updateElev and 4 after it.
								LogDAO.addLog(elev.getId(), 1);
							} else {
								LogDAO.addLog(elev.getId(), 3);
								CandidatDAO.updateElev(elev);
								LogDAO.addLog(elev.getId(), 4);
								// updateElevCurent copies the form into the ElevVo that
								// setCandidat received, so that object shows the saved values
								// without a reload.
								updateElevCurent();	
								clearModified();
								parent.hideCandidatInfo();
								// updatePIN can throw DBException too, which lands in the catch
								// below after the record has already been written.
								updatePIN();
								
								((MainFrame)ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(true);
								if (ClientCache.isPopupEnabled()) {
									Show.info("Candidatul a fost modificat");
								} else {
									((MainFrame)ClientCache.getFrame()).getStatusBarRight().setTextAndRun("Candidatul " + elev.getNume() + " " + elev.getPrenume() + " a fost modificat");
								}
							}
							
							clearModified();
							return true;
						} catch (DBException e1) {
							// On a database failure the form stays open and modified, and the
							// method returns false.
							logger.error("Eroare inserare in baza de date", e1);
							Show.error("Eroare inserare \u00een baza de date");
						}
					}
				}
			}
		} else {
			Show.error(Show.buildMessage(errors));
		}
		return false;
	}

	// Stores a new PIN and clears the activation flag after the data changed
	public void updatePIN() throws DBException {
		// Every successful insert or update replaces PIN with the current time in milliseconds and
		// empties ACTIVAT. A DBException is passed on to the caller's catch.
		String mili = Long.toString(System.currentTimeMillis());		
		ConfigDAO.updateParameter("PIN", mili);
		ConfigDAO.updateParameter("ACTIVAT", "");				
	}

	
	/**
	 * Collects only hard errors. A missing modern language, proba D or proba E calls
	 * validateTipSubiect with the matching status or mark and recognition controls. The five
	 * partial marks are checked only when the modern status is "Calificativ".
	 */
	private void validateForm(ArrayList errors) {
		Validator.validateNume(errors, txtNume.getText());
		Validator.validatePrenume(errors, txtPrenume.getText());
		Validator.validateDataNasterii(errors, txtZile.getText(), txtLuni.getText(), txtAni.getText());
		Validator.validateInitiala(errors, txtInitiala.getText());
		Validator.validateCNP(errors, txtCNP.getText());

		Validator.validateMediu(errors, cmbMediu.getSelectedIndex());
		Validator.validateCertificare(errors, ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I), chkPromotieAnterioara.isSelected(), chkCorigent.isSelected(), 
			chkRecMod.isSelected(), cmbStatusCompModerna, cmbCertificariModerna, "Limba modern\u0103");		

		if (cmbLbModerna.getSelectedIndex() == 0) {
			Validator.validateTipSubiect(errors, "Proba C)", cmbStatusCompModerna, chkRecMod);			
		}

		if (cmbStatusCompModerna.getSelectedItem().equals("Calificativ")) {
			Validator.validateCalificativeModerna(errors, "Proba C)", cmbNotaModerna1, cmbNotaModerna2, 
					cmbNotaModerna3, cmbNotaModerna4, cmbNotaModerna5);
		}
		
		if (cmbProbaD.getSelectedIndex() == 0) {
			Validator.validateTipSubiect(errors, "Proba E)c)", txtNotaProbaD, chkRecProbaD);
		}
		
		if (cmbProbaE.getSelectedIndex() == 0) {
			Validator.validateTipSubiect(errors, "Proba E)d)", txtNotaProbaE, chkRecProbaE);
		}
	}

	/**
	 * Copies the form into elevCurent after a successful update, field by field as composeVo does.
	 * It needs elevCurent to be non-null, which holds on the update path, the only place it is
	 * called.
	 */
	private void updateElevCurent() {
		elevCurent.setNume(txtNume.getText().trim().toUpperCase());
		elevCurent.setPrenume(txtPrenume.getText().trim().toUpperCase());
		elevCurent.setCnp(txtCNP.getText().trim());
		elevCurent.setInitialaTatalui(txtInitiala.getText().trim().toUpperCase());
		
		// Unit item i+1 maps to parent.getUnitatiAsociate().get(i); the blank item or no selection
		// saves 0.
		if (cmbUnitate.getSelectedIndex() > 0) {
			elevCurent.setIdUnitate(((UnitateInvatamantVo)parent.getUnitatiAsociate().get(cmbUnitate.getSelectedIndex() - 1)).getId());
		} else {
			elevCurent.setIdUnitate(0);
		}
		
		// The three combos are nested: item i+1 of each maps to element i of the list chosen by
		// the combo above, so each index drops the blank entry before the lookup.
		if (cmbSpecializare.getSelectedIndex() > 0) {
			elevCurent.setIdSpecializare(((SpecializareVo)((ProfilVo)((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() -1)).getProfiles().get(cmbProfil.getSelectedIndex() - 1)).getSpecializari().get(cmbSpecializare.getSelectedIndex() - 1)).getId());
		} else {
			elevCurent.setIdSpecializare(0);
		}		

		if (cmbLbModerna.getSelectedIndex() > 0) {
			elevCurent.setIdLimbaModerna( ((TipSubiectVo) nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getId());			
		} else {
			elevCurent.setIdLimbaModerna(0);
		}
		
		// Certificate index 0 counts as none. Otherwise the language's certificate list is read at
		// the combo index with no offset, because that combo has no blank item. If the language
		// has no list, the id keeps its previous value.
		if (cmbLbModerna.getSelectedIndex() > 0 && cmbCertificariModerna.getSelectedIndex() > 0) {
			ArrayList items = (ArrayList)certificariLingvModerna.get(new Integer(((TipSubiectVo) nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getIdDisciplina()));				
				
			if (items != null) {
				elevCurent.setIdCertModerna(((CertificariVo) items.get(cmbCertificariModerna.getSelectedIndex())).getId());	
			}
		} else {
			elevCurent.setIdCertModerna(0);
		}

		if (cmbProbaC.getSelectedIndex() > 0) {
			elevCurent.setIdLimbaMaterna( ((TipSubiectVo) nomenclatorProbeBCDEFDis[1].get(cmbProbaC.getSelectedIndex() - 1)).getId());			
		} else {
			elevCurent.setIdLimbaMaterna(0);
		}
		
		if (cmbProbaD.getSelectedIndex() > 0) {
			elevCurent.setIdProbaD( ((TipSubiectVo) nomenclatorProbeBCDEFDis[2].get(cmbProbaD.getSelectedIndex() - 1)).getId());			
		} else {
			elevCurent.setIdProbaD(0);
		}
		
		if (cmbProbaE.getSelectedIndex() > 0) {
			elevCurent.setIdProbaE( ((TipSubiectVo) nomenclatorProbeBCDEFDis[3].get(cmbProbaE.getSelectedIndex() - 1)).getId());			
		} else {
			elevCurent.setIdProbaE(0);
		}
		
		// Proba F, the sporting game and the F-bis fields are always saved as empty here.
		elevCurent.setIdProbaF(0);
		elevCurent.setJocSportiv("");
		elevCurent.setIdProbaFBis(0);
		elevCurent.setSustineFBis(false);
		elevCurent.setPromotieAnterioara(chkPromotieAnterioara.isSelected());
		elevCurent.setSesiuneSpeciala(chkSesiuneSpeciala.isSelected());

		// Francophone item i+1 maps to disciplineNonLingvistice.get(i); index 0 saves 0.
		elevCurent.setDisciplinaFrancofona(cmbDisciplinaFrancofona.getSelectedIndex() > 0 ?
				((DisciplinaVo) disciplineNonLingvistice.get(cmbDisciplinaFrancofona.getSelectedIndex() - 1)).getIdDisciplina() : 0);
		// Status combos have no blank entry, so their index reads the status list directly.
		elevCurent.setNotaProbaF(((StatusCompetenteVo)statusCompetenteDigitale.get(cmbStatusCompetenteDigitale.getSelectedIndex())).getId());
		elevCurent.setNotaLimbaModerna(((StatusCompetenteVo)statusCompLingvModerna.get(cmbStatusCompModerna.getSelectedIndex())).getId());
		
		elevCurent.setIdNotaMod1(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna1.getSelectedIndex())).getId());
		elevCurent.setIdNotaMod2(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna2.getSelectedIndex())).getId());
		elevCurent.setIdNotaMod3(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna3.getSelectedIndex())).getId());
		elevCurent.setIdNotaMod4(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna4.getSelectedIndex())).getId());
		elevCurent.setIdNotaMod5(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna5.getSelectedIndex())).getId());
		
		elevCurent.setNotaRomanaOral(((StatusCompetenteVo)statusCompLingvMaterna.get(cmbStatusCompRomana.getSelectedIndex())).getId());		
		elevCurent.setNotaLimbaMaternaOral(((StatusCompetenteVo)statusCompLingvMaterna.get(cmbStatusCompMaterna.getSelectedIndex())).getId());				
		elevCurent.setRecRom(chkRecRom.isSelected());
		elevCurent.setRecRomOral(chkRecRomOral.isSelected());
		elevCurent.setRecMat(chkRecMat.isSelected());
		elevCurent.setRecMatOral(chkRecMatOral.isSelected());
		elevCurent.setRecMod(chkRecMod.isSelected());
		elevCurent.setRecProbaD(chkRecProbaD.isSelected());
		elevCurent.setRecProbaE(chkRecProbaE.isSelected());
		elevCurent.setRecProbaF(chkRecProbaF.isSelected());		
		elevCurent.setMatProbaD(chkMatProbaD.isSelected());
		elevCurent.setMatProbaE(chkMatProbaE.isSelected());		
		elevCurent.setCorigent(chkCorigent.isSelected());
		
		elevCurent.setStareRomanaScris(lblStareRomanaScris.getText());
		elevCurent.setStareRomanaOral(lblStareRomanaOral.getText());
		elevCurent.setStareMaternaOral(lblStareMaternaOral.getText());
		elevCurent.setStareMaternaScris(lblStareMaternaScris.getText());
		elevCurent.setStareModerna(txtStareLimbaModerna.getText());
		elevCurent.setStareProbaD(lblStareProbaD.getText());
		elevCurent.setStareProbaE(lblStareProbaE.getText());
		elevCurent.setStareProbaF(txtStareProbaF.getText());	
		elevCurent.setStareRezultatFinal(lblRezFin.getText());
		
		// setNote runs after the recognition flags above are set, because it reads isRecRom,
		// isRecMat, isRecProbaD and isRecProbaE.
		setNote(elevCurent);		
		elevCurent.setFormaInvatamant((String) cmbFormaInvatamant.getSelectedItem());
		
		if (cmbGrupe.getSelectedIndex() > 0) {
			elevCurent.setIdGrupa(((UnitateInvatamantVo)grupe.get(cmbGrupe.getSelectedIndex() - 1)).getIdSubcomisie());
		} else {
			elevCurent.setIdGrupa(0);
		}
		
		String zile = txtZile.getText();
		String luni = txtLuni.getText();

		// Pad day and month to two digits
		if (zile.length() == 1) {
			zile = "0" + zile;
		}

		if (luni.length() == 1) {
			luni = "0" + luni;
		}

		// A one-digit day or month has been padded to two digits, and the year is taken as typed.
		// Example: day "7" is stored as "07".
		elevCurent.setDataNasterii(zile + "/" + luni + "/" + txtAni.getText());		
		elevCurent.setNumeClasa((String) cmbClasa.getSelectedItem());
		elevCurent.setMediu((String) cmbMediu.getSelectedItem());		
		elevCurent.setTipClasa(txtClasa.getText().toUpperCase());

		// With no francophone discipline chosen, the three francophone marks of the candidate are
		// zeroed.
		if (cmbDisciplinaFrancofona.getSelectedIndex() == 0) {
			resetNoteSpecifice();
		}
	}

	public SearchableCombo getCmbProbaC() {
		return cmbProbaC;
	}

	public SearchableCombo getCmbProbaD() {
		return cmbProbaD;
	}

	public SearchableCombo getCmbProbaE() {
		return cmbProbaE;
	}

    /**
     * Builds a fresh ElevVo from the form for saving. For a loaded candidate it first copies the
     * id, contest marks, contest and final flags, stored probe averages and francophone marks,
     * which the form does not edit. A new candidate gets id "0".
     */
    private ElevVo composeVo() {
        ElevVo elev = new ElevVo();

        if (elevCurent != null) {
            elev.setId(elevCurent.getId());

            elev.setNotaContestatieMaterna(elevCurent.getNotaContestatieMaterna());
            elev.setNotaContestatieRomana(elevCurent.getNotaContestatieRomana());
            elev.setNotaContestatieProbaD(elevCurent.getNotaContestatieProbaD());
            elev.setNotaContestatieProbaE(elevCurent.getNotaContestatieProbaE());
            elev.setFinalaMaterna(elevCurent.isFinalaMaterna());
            elev.setFinalaRomana(elevCurent.isFinalaRomana());
            elev.setFinalaProbaD(elevCurent.isFinalaProbaD());
            elev.setFinalaProbaE(elevCurent.isFinalaProbaE());
            elev.setContestMaterna(elevCurent.isContestMaterna());
            elev.setContestRomana(elevCurent.isContestRomana());
            elev.setContestProbad(elevCurent.isContestProbad());
            elev.setContestProbae(elevCurent.isContestProbae());

            elev.setMedieProbaA(elevCurent.getMedieProbaA());
            elev.setMedieProbaB(elevCurent.getMedieProbaB());

            // Without a mother tongue the stored C average is dropped both in the new VO and in
            // elevCurent itself.
            if (cmbProbaC.getSelectedIndex() > 0) {
                elev.setMedieProbaC(elevCurent.getMedieProbaC());
            } else {
                elev.setMedieProbaC(0);
                elevCurent.setMedieProbaC(0);
            }

            elev.setMedieProbaD(elevCurent.getMedieProbaD());
            elev.setMedieProbaE(elevCurent.getMedieProbaE());
            elev.setMedieProbaF(elevCurent.getMedieProbaF());

            elev.setNotaSpecificaFrancofona1(elevCurent.getNotaSpecificaFrancofona1());
            elev.setNotaSpecificaFrancofona2(elevCurent.getNotaSpecificaFrancofona2());
            elev.setNotaSpecificaFrancofona3(elevCurent.getNotaSpecificaFrancofona3());

        } else {
            elev.setId("0");
        }

        elev.setNume(txtNume.getText().trim().toUpperCase());
        elev.setPrenume(txtPrenume.getText().trim().toUpperCase());
        elev.setInitialaTatalui(txtInitiala.getText().trim().toUpperCase());

        elev.setCnp(txtCNP.getText().trim());

        // Same nested lookup as updateElevCurent: each combo's item i+1 is element i of the list
        // picked by the combo above.
        if (cmbSpecializare.getSelectedIndex() > 0) {
            elev.setIdSpecializare(((SpecializareVo) (((ProfilVo) ((FilieraVo) filiere.get(cmbFiliera
                    .getSelectedIndex() - 1)).getProfiles().get(cmbProfil.getSelectedIndex() - 1)).getSpecializari()
                    .get(cmbSpecializare.getSelectedIndex() - 1))).getId());
        } else {
            elev.setIdSpecializare(0);
        }
        if (cmbUnitate.getSelectedIndex() > 0) {
            elev.setIdUnitate(((UnitateInvatamantVo) parent.getUnitatiAsociate().get(cmbUnitate.getSelectedIndex() - 1))
                    .getId());
        } else {
            elev.setIdUnitate(0);
        }

        if (cmbLbModerna.getSelectedIndex() > 0) {
            elev.setIdLimbaModerna(((TipSubiectVo) nomenclatorProbeBCDEFDis[0].get(cmbLbModerna
                    .getSelectedIndex() - 1)).getId());
        } else {
            elev.setIdLimbaModerna(0);
        }

        if (cmbProbaC.getSelectedIndex() > 0) {
            elev.setIdLimbaMaterna(((TipSubiectVo) nomenclatorProbeBCDEFDis[1].get(cmbProbaC.getSelectedIndex() - 1))
                    .getId());
        } else {
            elev.setIdLimbaMaterna(0);
        }

        // Certificate index 0 counts as none. Otherwise the language's list is indexed without an
        // offset, because the certificate combo has no blank item.
        if (cmbLbModerna.getSelectedIndex() > 0 && cmbCertificariModerna.getSelectedIndex() > 0) {

            ArrayList items = (ArrayList) certificariLingvModerna.get(new Integer(
                    ((TipSubiectVo) nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1))
                            .getIdDisciplina()));
            if (items != null) {
                elev.setIdCertModerna(((CertificariVo) items.get(cmbCertificariModerna.getSelectedIndex())).getId());
            }
        } else {
            elev.setIdCertModerna(0);
        }

        if (cmbProbaD.getSelectedIndex() > 0) {
            elev.setIdProbaD(((TipSubiectVo) nomenclatorProbeBCDEFDis[2].get(cmbProbaD.getSelectedIndex() - 1))
                    .getId());
        } else {
            elev.setIdProbaD(0);
        }

        if (cmbProbaE.getSelectedIndex() > 0) {
            elev.setIdProbaE(((TipSubiectVo) nomenclatorProbeBCDEFDis[3].get(cmbProbaE.getSelectedIndex() - 1))
                    .getId());
        } else {
            elev.setIdProbaE(0);
        }

        elev.setIdProbaF(0);
        elev.setJocSportiv("");

        elev.setIdProbaFBis(0);
        elev.setSustineFBis(false);

        // The recognition flags and the mother tongue id are set before setNote, which reads them
        // to decide what contest data to clear.
        elev.setRecRom(chkRecRom.isSelected());
        elev.setRecRomOral(chkRecRomOral.isSelected());
        elev.setRecMat(chkRecMat.isSelected());
        elev.setRecMatOral(chkRecMatOral.isSelected());
        elev.setRecMod(chkRecMod.isSelected());
        elev.setRecProbaD(chkRecProbaD.isSelected());
        elev.setRecProbaE(chkRecProbaE.isSelected());
        elev.setRecProbaF(chkRecProbaF.isSelected());
        elev.setMatProbaD(chkMatProbaD.isSelected());
        elev.setMatProbaE(chkMatProbaE.isSelected());
        elev.setCorigent(chkCorigent.isSelected());

        // setNote sets the oral statuses and partial marks; the explicit calls below write the
        // same values again.
        setNote(elev);

        elev.setStareRomanaScris(lblStareRomanaScris.getText());
        elev.setStareRomanaOral(lblStareRomanaOral.getText());
        elev.setStareMaternaOral(lblStareMaternaOral.getText());
        elev.setStareMaternaScris(lblStareMaternaScris.getText());
        elev.setStareModerna(txtStareLimbaModerna.getText());
        elev.setStareProbaD(lblStareProbaD.getText());
        elev.setStareProbaE(lblStareProbaE.getText());
        elev.setStareProbaF(txtStareProbaF.getText());
        elev.setStareRezultatFinal(lblRezFin.getText());

        elev.setFormaInvatamant((String) cmbFormaInvatamant.getSelectedItem());
        elev.setPromotieAnterioara(chkPromotieAnterioara.isSelected());
        elev.setSesiuneSpeciala(chkSesiuneSpeciala.isSelected());

        // Francophone item i+1 maps to disciplineNonLingvistice.get(i); index 0 saves 0.
        elev.setDisciplinaFrancofona(cmbDisciplinaFrancofona.getSelectedIndex() > 0 ? (((DisciplinaVo) disciplineNonLingvistice
                .get(cmbDisciplinaFrancofona.getSelectedIndex() - 1)).getIdDisciplina()) : 0);

        elev.setNotaProbaF(((StatusCompetenteVo) statusCompetenteDigitale
                .get(cmbStatusCompetenteDigitale.getSelectedIndex())).getId());

        elev.setNotaLimbaModerna(((StatusCompetenteVo) statusCompLingvModerna.get(cmbStatusCompModerna
                .getSelectedIndex())).getId());
        elev.setIdNotaMod1(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna1.getSelectedIndex())).getId());
        elev.setIdNotaMod2(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna2.getSelectedIndex())).getId());
        elev.setIdNotaMod3(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna3.getSelectedIndex())).getId());
        elev.setIdNotaMod4(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna4.getSelectedIndex())).getId());
        elev.setIdNotaMod5(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna5.getSelectedIndex())).getId());
        elev.setNotaRomanaOral(((StatusCompetenteVo) statusCompLingvMaterna.get(cmbStatusCompRomana
                .getSelectedIndex())).getId());
        elev.setNotaLimbaMaternaOral(((StatusCompetenteVo) statusCompLingvMaterna.get(cmbStatusCompMaterna
                .getSelectedIndex())).getId());

        // Group item i+1 maps to grupe.get(i); "Ne asignat" saves 0.
        if (cmbGrupe.getSelectedIndex() > 0) {
            elev.setIdGrupa(((UnitateInvatamantVo) grupe.get(cmbGrupe.getSelectedIndex() - 1)).getIdSubcomisie());
        } else {
            elev.setIdGrupa(0);
        }

        // birth date as day/month/year, with day and month padded to two digits
        String zile = txtZile.getText();
        String luni = txtLuni.getText();

        if (zile.length() == 1) {
            zile = new StringBuffer().append("0").append(zile).toString();
        }
        if (luni.length() == 1) {
            luni = new StringBuffer().append("0").append(luni).toString();
        }

        // A one-digit day or month is padded to two digits. Example: day "7" and month "9" become
        // "07/09/" followed by the year as typed.
        elev.setDataNasterii(new StringBuffer().append(zile).append("/").append(luni).append("/")
                .append(txtAni.getText()).toString());
        elev.setNumeClasa((String) cmbClasa.getSelectedItem());
        elev.setMediu((String) cmbMediu.getSelectedItem());
        elev.setTipClasa(txtClasa.getText().toUpperCase());

        return elev;
    }

    /**
     * Writes the mother tongue id only when one is chosen; with the blank item the VO's id is left
     * unchanged.
     */
    public void setIdLimbaMaterna(ElevVo elev) {
        if (cmbProbaC.getSelectedIndex() > 0) {
            elev.setIdLimbaMaterna((((TipSubiectVo) nomenclatorProbeBCDEFDis[1].get(cmbProbaC
                    .getSelectedIndex() - 1)).getId()));
        }
    }

    /**
     * Writes the statuses and marks into elev. Contest data is cleared for any written exam whose
     * mark is 0 or less or which is recognised. Example: a Romanian written mark of 0 sets
     * contestRomana and finalaRomana to false and notaContestatieRomana to 0, replacing what
     * composeVo copied from elevCurent.
     */
    private void setNote(ElevVo elev) {
        elev.setNotaRomanaOral(((StatusCompetenteVo) statusCompLingvMaterna.get(cmbStatusCompRomana
                .getSelectedIndex())).getId());
        elev.setNotaRomanaScris(((Double) txtLbRomanaScris.getValue()).doubleValue());

        if (elev.getNotaRomanaScris() <= 0 || elev.isRecRom()) {
            elev.setContestRomana(false);
            elev.setFinalaRomana(false);
            elev.setNotaContestatieRomana(0);
        }

        elev.setNotaLimbaMaternaOral(((StatusCompetenteVo) statusCompLingvMaterna.get(cmbStatusCompMaterna
                .getSelectedIndex())).getId());
        elev.setNotaLimbaMaternaScris(((Double) txtLbMaternaScris.getValue()).doubleValue());

        // The mother tongue contest data is also cleared when no mother tongue id is set, which is
        // why callers set that id before calling this.
        if (elev.getNotaLimbaMaternaScris() <= 0 || elev.getIdLimbaMaterna() == 0 || elev.isRecMat()) {
            elev.setContestMaterna(false);
            elev.setFinalaMaterna(false);
            elev.setNotaContestatieMaterna(0);
        }

        elev.setNotaLimbaModerna(((StatusCompetenteVo) statusCompLingvModerna.get(cmbStatusCompModerna
                .getSelectedIndex())).getId());
        elev.setIdNotaMod1(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna1.getSelectedIndex())).getId());
        elev.setIdNotaMod2(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna2.getSelectedIndex())).getId());
        elev.setIdNotaMod3(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna3.getSelectedIndex())).getId());
        elev.setIdNotaMod4(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna4.getSelectedIndex())).getId());
        elev.setIdNotaMod5(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna5.getSelectedIndex())).getId());

        elev.setNotaProbaD(((Double) txtNotaProbaD.getValue()).doubleValue());

        if (elev.getNotaProbaD() <= 0 || elev.isRecProbaD()) {
            elev.setContestProbad(false);
            elev.setFinalaProbaD(false);
            elev.setNotaContestatieProbaD(0);
        }

        elev.setNotaProbaE(((Double) txtNotaProbaE.getValue()).doubleValue());

        if (elev.getNotaProbaE() <= 0 || elev.isRecProbaE()) {
            elev.setContestProbae(false);
            elev.setFinalaProbaE(false);
            elev.setNotaContestatieProbaE(0);
        }

        elev.setNotaProbaF(((StatusCompetenteVo) statusCompetenteDigitale
                .get(cmbStatusCompetenteDigitale.getSelectedIndex())).getId());
        // The final average is taken from its field as it stands; this method computes nothing.
        elev.setMedia(((Double) txtMediaFinala.getValue()).doubleValue());

    }

    private void cmbGrupe_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            setModified();
        }
    }

    /**
     * Choosing a unit reloads filiere for it and resets the filiera, profil, specializare and exam
     * combos. The blank item leaves filiere empty, so only the blank filiera remains.
     */
    private void cmbUnitate_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (cmbUnitate.getSelectedIndex() <= 0) {
                filiere = new ArrayList();
            } else {

                // Unit item i+1 maps to parent.getUnitatiAsociate().get(i), the list
                // populateUnitati filled the combo from.
                filiere = NomenclatoareDAO.getFiliereAsociateUnitate(((UnitateInvatamantVo) parent
                        .getUnitatiAsociate().get(cmbUnitate.getSelectedIndex() - 1)).getId());

            }
            setModified();

            cmbFiliera.removeAllItems();
            cmbFiliera.addItem("");

            cmbProfil.removeAllItems();
            cmbProfil.addItem("");

            cmbSpecializare.removeAllItems();
            cmbSpecializare.addItem("");
            // The exam combos are emptied too, because their lists belong to a specializare of the
            // previous unit.
            clearComboBoxes();

            if (cmbUnitate.getSelectedIndex() > 0) {
                Iterator it = filiere.iterator();
                while (it.hasNext()) {
                    cmbFiliera.addItem(((FilieraVo) it.next()).getNume());
                }
            }
        }
    }

    /**
     * A new filiera resets profil, specializare and the exam combos, then lists the profiles of
     * filiere.get(index - 1).
     */
    private void cmbFiliera_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            setModified();

            cmbProfil.removeAllItems();
            cmbProfil.addItem("");

            cmbSpecializare.removeAllItems();
            cmbSpecializare.addItem("");
            clearComboBoxes();

            if (cmbFiliera.getSelectedIndex() > 0) {
                for (Iterator i = ((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1)).getProfiles().iterator(); i
                        .hasNext();) {
                    cmbProfil.addItem(((ProfilVo) i.next()).getNume());
                }
            }
        }
    }

    /**
     * A new profil resets specializare and the exam combos, then lists the specializations of the
     * chosen filiera's profile at index - 1.
     */
    private void cmbProfil_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            setModified();

            cmbSpecializare.removeAllItems();
            cmbSpecializare.addItem("");
            clearComboBoxes();

            if (cmbProfil.getSelectedIndex() > 0) {
                for (Iterator i = ((ProfilVo) ((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1)).getProfiles()
                        .get(cmbProfil.getSelectedIndex() - 1)).getSpecializari().iterator(); i.hasNext();) {
                    cmbSpecializare.addItem(((SpecializareVo) i.next()).getNume());
                }
            }

        }
    }

    /**
     * Picking a specializare enables contestations and loads the exam lists for the chosen
     * filiera, profil, specializare and unit. The blank item disables contestations and empties
     * the exam combos.
     */
    private void cmbSpecializare_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (cmbSpecializare.getSelectedIndex() > 0) {
                btnContestatie.setEnabled(true);
            } else {
                btnContestatie.setEnabled(false);
            }
            setModified();
            //reincarca nomenclatoarele pt probe
            if (cmbSpecializare.getSelectedIndex() > 0) {
                clearComboBoxes();
                int filiera_id = ((FilieraVo)filiere.get(
                    cmbFiliera.getSelectedIndex() - 1)).getId();
                int profil_id = ((ProfilVo)((FilieraVo)filiere.get(
                    cmbFiliera.getSelectedIndex() - 1)).getProfiles().get(
                        cmbProfil.
                        getSelectedIndex() - 1)).getId();
                int specializare_id = ((SpecializareVo)((ProfilVo)((
                    FilieraVo)filiere.get(
                        cmbFiliera.getSelectedIndex() -
                        1)).getProfiles().get(
                            cmbProfil.getSelectedIndex() -
                            1)).getSpecializari().get(cmbSpecializare.
                                getSelectedIndex() - 1)).getId();

                // This requires a unit to be selected; the cascade only offers a specializare
                // after a unit, filiera and profil have been chosen.
                int id_unitate =
                    ((UnitateInvatamantVo)parent.getUnitatiAsociate().get(
                        cmbUnitate.getSelectedIndex() - 1)).getId();
                nomenclatorProbeBCDEFAll = NomenclatoareDAO.getProbeBCDEFUnitate(
                    filiera_id, profil_id, specializare_id,
                    id_unitate);
                // The raw lists are copied into nomenclatorProbeBCDEFDis, which is what every
                // combo index below is resolved against.
                removeDisjuncte();

                buildCombo(cmbProbaC, nomenclatorProbeBCDEFDis[1], 0);
                buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0], 0);
                // The certificate combo is built after cmbLbModerna so it reads that combo's new
                // selection; at index 0 it holds only the blank item.
                buildCertificariCombo(cmbCertificariModerna, 0, cmbLbModerna, nomenclatorProbeBCDEFDis[0]);
                buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2], 0);
                buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3], 0);
            }
            else {
                clearComboBoxes();
            }
        }
    }

    /**
     * Rebuilds nomenclatorProbeBCDEFDis as fresh copies of the raw lists, so removals never touch
     * nomenclatorProbeBCDEFAll. Needs nomenclatorProbeBCDEFAll loaded and key 7 present in
     * currentElevIdProba.
     */
    private void removeDisjuncte() {
        nomenclatorProbeBCDEFDis = new ArrayList[6];
        nomenclatorProbeBCDEFDis[0] = new ArrayList(nomenclatorProbeBCDEFAll[0]);
        nomenclatorProbeBCDEFDis[1] = new ArrayList(nomenclatorProbeBCDEFAll[1]);
        nomenclatorProbeBCDEFDis[2] = new ArrayList(nomenclatorProbeBCDEFAll[2]);
        nomenclatorProbeBCDEFDis[3] = new ArrayList(nomenclatorProbeBCDEFAll[3]);
        nomenclatorProbeBCDEFDis[4] = new ArrayList(nomenclatorProbeBCDEFAll[4]);
        // Slot 5 starts as a second copy of the modern languages.
        nomenclatorProbeBCDEFDis[5] = new ArrayList(nomenclatorProbeBCDEFAll[0]);

        // When a modern language is chosen (key 7 above 0), the entry equal to a TipSubiectVo
        // built from that id is removed from slot 5 only.
        if (((Integer)currentElevIdProba.get(new Integer( 7))).intValue() > 0) {
            nomenclatorProbeBCDEFDis[5].remove(new TipSubiectVo((Integer)
                currentElevIdProba.get(
                new Integer(7))));
        }
    }

    /**
     * Walks backwards so removing an element does not shift the ones still to be checked. Example:
     * ids [5, 5, 7] with 5 remove index 1, then index 0, leaving [7].
     */
    private void removeTipSubiect(ArrayList list, int idDisciplina) {
        for (int i = (list.size() - 1); i >= 0; i--) {
            if (((TipSubiectVo)list.get(i)).getIdDisciplina() == idDisciplina) {
                list.remove(i);
            }
        }
    }

    /**
     * Returns the disciplina of the first entry whose id matches, or 0 when none does.
     */
    private int getIdDisciplina(ArrayList list, int idProbaD) {
        for (int i = 0; i < list.size(); i++) {
            if (((TipSubiectVo)list.get(i)).getId().intValue() ==
                idProbaD) {
                return ((TipSubiectVo)list.get(i)).getIdDisciplina();
            }
        }
        return 0;
    }

    /**
     * Puts a blank item at index 0 and items.get(i) at index i+1, hands the same list to a
     * TipSubiectCellRenderer, and selects selectedIndex. Callers pass indexOf + 1, so a missing id
     * selects the blank item.
     */
    private void buildCombo(SearchableCombo cmb, ArrayList items,
                            int selectedIndex) {
        Iterator i = items.iterator();
        cmb.removeAllItems();
        if (cmb.getRenderer() instanceof TipSubiectCellRenderer) {
            TipSubiectCellRenderer tipSubiectCellRenderer = (TipSubiectCellRenderer) cmb.getRenderer();
            tipSubiectCellRenderer.setItems(items);
        }
        cmb.addItem("");
        while (i.hasNext()) {
            cmb.addItem(((TipSubiectVo)i.next()).getNume());
        }
        cmb.setSelectedIndex(selectedIndex);
    }

    /**
     * Leaves the C, D, E, modern language and certificate combos with one blank item each.
     * disBlock is raised while the blanks are added, so any item event they cause is ignored by
     * the D, E and modern language listeners; cmbProbaC's listener has no such guard.
     */
    private void clearComboBoxes() {
        cmbProbaC.removeAllItems();
        cmbProbaD.removeAllItems();
        cmbProbaE.removeAllItems();
        cmbLbModerna.removeAllItems();
        cmbCertificariModerna.removeAllItems();
        disBlock = true;
        cmbProbaC.addItem("");
        cmbProbaD.addItem("");
        cmbProbaE.addItem("");
        cmbCertificariModerna.addItem("");
        cmbLbModerna.addItem("");
        disBlock = false;
    }

    /**
     * Closes the candidate view. When the form is modified, the parent's treatModified decides
     * whether to close; closing clears the flag first.
     */
    private void btnRenunta_actionPerformed(ActionEvent e) {
        boolean proced = true;
        if (isModified()) {
            proced = parent.treatModified();
        }
        if (proced) {
            clearModified();
            parent.hideCandidatInfo();
        }
    }

    /**
     * Accepts letters, hyphen and space and marks the form modified. Enter moves to the initial.
     * Backspace or Delete counts as a change only when there is text. Any other character is
     * consumed, so it is never inserted.
     */
    final void txtNume_keyTyped(KeyEvent e) {
        int m = e.getModifiers();
        String text = ((JTextComponent)e.getSource()).getText();
        // Ctrl and Alt (old and extended masks) must not be held
        if ( (m & 0x28a) ==
            0) {
            if (Character.isLetter(e.getKeyChar()) || e.getKeyChar() == '-' ||
                e.getKeyChar() == ' ') {
                //is keycode character so ouput it!
                setModified();
            }
            else if ('\n' == e.getKeyChar()) {
                txtInitiala.requestFocus();
            }
            else if ( ( (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) ||
                       (e.getKeyChar() == KeyEvent.VK_DELETE)) &
                     (text.length() > 0)) {
                setModified();
            }
            else { //clear char
                // Consuming a key-typed event stops the text field from inserting the character.
                e.consume();
            }

        }
        else {
            e.consume();
        }
    }

    /**
     * Like the name handler, but the initial accepts letters, underscore and dot, and Enter moves
     * to the first name.
     */
    final void txtInitiala_keyTyped(KeyEvent e) {
        int m = e.getModifiers();
        // Ctrl and Alt (old and extended masks) must not be held
        if ( (m & 0x28a) ==
            0) {
            JTextComponent c = (JTextComponent)e.getSource();
            if (Character.isLetter(e.getKeyChar()) || e.getKeyChar() == '_' ||
                e.getKeyChar() == '.') {
                //is letter so ouput it!
                setModified();
            }
            else if ('\n' == e.getKeyChar()) {
                txtPrenume.requestFocus();
            }
            else if ( ( (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) ||
                       (e.getKeyChar() == KeyEvent.VK_DELETE)) &
                     (c.getText().length() > 0)) {
                setModified();
            }
            else { //clear char
                e.consume();
            }

        }
        else {
            e.consume();
        }
    }

    /**
     * Same rules as the surname: letters, hyphen and space. Enter moves on to the CNP.
     */
    final void txtPrenume_keyTyped(KeyEvent e) {
        int m = e.getModifiers();
        String text = ((JTextComponent)e.getSource()).getText();
        // Ctrl and Alt (old and extended masks) must not be held
        if ( (m & 0x28a) ==
            0) {
            if (Character.isLetter(e.getKeyChar()) || e.getKeyChar() == '-' ||
                e.getKeyChar() == ' ') {
                //is keycode character so output it!
                setModified();
            }
            else if ('\n' == e.getKeyChar()) {
                txtCNP.requestFocus();
            }
            else if ( ( (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) ||
                       (e.getKeyChar() == KeyEvent.VK_DELETE)) &
                     (text.length() > 0)) {
                setModified();
            }
            else { //clear char
                e.consume();
            }

        }
        else {
            e.consume();
        }
    }

    /**
     * Accepts digits only, at most 13 of them. A 14th digit is consumed unless some text is
     * selected, because typing then replaces the selection. Backspace and Delete mark a change
     * only when there is text.
     */
    final void txtCNP_keyTyped(KeyEvent evt) {
        int m = evt.getModifiers();
        // Ctrl, Alt and Shift (old and extended masks) must not be held
        if ( (m & 0x2cb) == 0) {
            if ('\n' == evt.getKeyChar()) {
                // Enter skips the unit combo when it is disabled, as for candidates whose id
                // starts with "UI_", and goes to the filiera.
                if (cmbUnitate.isEnabled()) {
                    cmbUnitate.requestFocus();
                } else {
                    cmbFiliera.requestFocus();
                }
            }
            else {
                JTextComponent c = (JTextComponent)evt.getSource();
                char ch = evt.getKeyChar();
                if (Character.isDigit(ch)) {
                    if ( (c.getText().length() >= 13) &
                        (c.getSelectedText() == null)) {
                        evt.consume();
                    }
                    else {
                        setModified();
                    }
                }
                else if ( ( (ch == KeyEvent.VK_BACK_SPACE) |
                           (ch == KeyEvent.VK_DELETE)) &
                         (c.getText().length() > 0)) {
                    setModified();
                }
                else {
                    evt.consume();
                }
            }
        }
        else {
            evt.consume();
        }
    }

    /**
     * Day field: at most two digits, with the same selection exception as the CNP. Enter moves to
     * the month.
     */
    final void txtZile_keyTyped(KeyEvent evt) {
        int m = evt.getModifiers();
        // Ctrl, Alt and Shift (old and extended masks) must not be held
        if ( (m & 0x2cb) == 0) {
            if ('\n' == evt.getKeyChar()) {
                txtLuni.requestFocus();
            }
            else {
                JTextComponent c = (JTextComponent)evt.getSource();
                char ch = evt.getKeyChar();
                if (Character.isDigit(ch)) {
                    if ( (c.getText().length() >= 2) &
                        (c.getSelectedText() == null)) {
                        evt.consume();
                    }
                    else {
                        setModified();
                    }
                }
                else if ( (ch == KeyEvent.VK_BACK_SPACE) |
                         (ch == KeyEvent.VK_DELETE)) {
                    // Unlike the name fields, Backspace and Delete mark the form as modified even
                    // when the field is already empty.
                    setModified();
                }
                else {
                    evt.consume();
                }
            }
        }
        else {
            evt.consume();
        }

    }

    /**
     * Month field: at most two digits; Enter moves to the year.
     */
    final void txtLuni_keyTyped(KeyEvent evt) {
        int m = evt.getModifiers();
        // Ctrl, Alt and Shift (old and extended masks) must not be held
        if ( (m & 0x2cb) == 0) {
            if ('\n' == evt.getKeyChar()) {
                txtAni.requestFocus();
            }
            else {
                JTextComponent c = (JTextComponent)evt.getSource();
                char ch = evt.getKeyChar();
                if (Character.isDigit(ch)) {
                    if ( (c.getText().length() >= 2) &
                        (c.getSelectedText() == null)) {
                        evt.consume();
                    }
                    else {
                        setModified();
                    }
                }
                else if ( (ch == KeyEvent.VK_BACK_SPACE) |
                         (ch == KeyEvent.VK_DELETE)) {
                    setModified();
                }
                else {
                    evt.consume();
                }
            }
        }
        else {
            evt.consume();
        }
    }

    /**
     * Year field: at most four digits. Enter jumps to the filiera, bypassing the unit combo that
     * Tab would reach.
     */
    final void txtAni_keyTyped(KeyEvent evt) {
        int m = evt.getModifiers();
        // Ctrl, Alt and Shift (old and extended masks) must not be held
        if ( (m & 0x2cb) == 0) {
            if ('\n' == evt.getKeyChar()) {
                cmbFiliera.requestFocus();
            }
            else {
                JTextComponent c = (JTextComponent)evt.getSource();
                char ch = evt.getKeyChar();
                if (Character.isDigit(ch)) {
                    if ( (c.getText().length() >= 4) &
                        (c.getSelectedText() == null)) {
                        evt.consume();
                    }
                    else {
                        setModified();
                    }
                }
                else if ( (ch == KeyEvent.VK_BACK_SPACE) |
                         (ch == KeyEvent.VK_DELETE)) {
                    setModified();
                }
                else {
                    evt.consume();
                }
            }
        }
        else {
            evt.consume();
        }

    }

    /**
     * These combo key handlers run on key press, so they see Enter and Escape. Enter moves to the
     * next field. Escape closes an open popup, or otherwise runs the frame's "CloseAction".
     */
    final void cmbFiliera_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbProfil.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbFiliera.isPopupVisible()) {
                cmbFiliera.hidePopup();
                e.consume();
            }
            else {
                // Escape with the popup already closed is passed to the root pane's "CloseAction",
                // invoked with a null event.
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbProfil_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbSpecializare.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProfil.isPopupVisible()) {
                cmbProfil.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbSpecializare_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbFormaInvatamant.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbSpecializare.isPopupVisible()) {
                cmbSpecializare.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter follows the setNextFocusableComponent chain past disabled components and focuses the
     * first enabled one. Example: with no mother tongue, its oral status and written field are
     * disabled, so focus lands on cmbLbModerna.
     */
    final void cmbProbaC_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbProbaC;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProbaC.isPopupVisible()) {
                cmbProbaC.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * The shared handler for all status, partial-mark and certificate combos, using the same
     * disabled-skipping walk as cmbProbaC_keyTyped.
     */
    final void cmbStatus_keyTyped(KeyEvent e, SearchableCombo component) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = component;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (component.isPopupVisible()) {
                component.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    
    final void cmbProbaD_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbProbaD;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProbaD.isPopupVisible()) {
                cmbProbaD.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbProbaE_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbProbaE;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProbaE.isPopupVisible()) {
                cmbProbaE.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * A general form of the same Enter and Escape handling for any combo passed in.
     */
    void cmbLbModerna_keyTyped(KeyEvent e, final JComboBox combo) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = combo;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (combo.isPopupVisible()) {
                combo.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbLbModerna_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbLbModerna;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbLbModerna.isPopupVisible()) {
                cmbLbModerna.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter goes to the promotie checkbox, even though Tab from this combo goes to the
     * subcommission combo.
     */
    final void cmbFormaInvatamant_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            chkPromotieAnterioara.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbFormaInvatamant.isPopupVisible()) {
                cmbFormaInvatamant.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter jumps from the subcommission straight to the save button.
     */
    final void cmbGrupe_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            btnModifica.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbGrupe.isPopupVisible()) {
                cmbGrupe.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbDisciplinaFrancofona_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbDisciplinaFrancofona;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbDisciplinaFrancofona.isPopupVisible()) {
                cmbDisciplinaFrancofona.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter follows the combo's own next focusable component without checking whether it is
     * enabled.
     */
    final void cmbUnitate_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbUnitate.getNextFocusableComponent().requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbUnitate.isPopupVisible()) {
                cmbUnitate.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * A state change of 1 is ItemEvent.SELECTED. Choosing a mother tongue enables its written mark
     * and recomputes oral recognition. The blank choice clears and disables the written mark and
     * its recognition.
     */
    private void cmbProbaC_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1) {
            if (cmbProbaC.getSelectedIndex() > 0) {
                txtLbMaternaScris.setEnabled(true);
                chkRecMatOral.setEnabled((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02 || !cmbStatusCompMaterna.getSelectedItem().equals("Eliminat din examen") &&
                    !cmbStatusCompMaterna.getSelectedItem().equals("Neprezentat") &&
                    ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) && !chkCorigent.isSelected()) &&
                    cmbProbaC.getSelectedIndex() > 0);
            } else {
                chkRecMat.setSelected(false);
                chkRecMat.setEnabled(false);
                txtLbMaternaScris.setValue(new Double(0));
                txtLbMaternaScris.setEnabled(false);
            }
            // The oral status is reset to index 0 on every change of mother tongue.
            cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
            cmbStatusCompMaterna.setSelectedIndex(0);
            // Without a mother tongue, D and E cannot be flagged as taken in it. With one, each
            // flag is enabled only for a chosen, unrecognised proba.
            chkMatProbaD.setSelected(cmbProbaC.getSelectedIndex() > 0 && chkMatProbaD.isSelected());
            chkMatProbaE.setSelected(cmbProbaC.getSelectedIndex() > 0 && chkMatProbaE.isSelected());
            chkMatProbaD.setEnabled(cmbProbaC.getSelectedIndex() > 0 && !chkRecProbaD.isSelected() &&
                                    cmbProbaD.getSelectedIndex() > 0);
            chkMatProbaE.setEnabled(cmbProbaC.getSelectedIndex() > 0 && !chkRecProbaE.isSelected() &&
                                    cmbProbaE.getSelectedIndex() > 0);
            // Choosing a mother tongue also turns off the francophone discipline, which needs no
            // mother tongue and modern language disciplina 30.
            boolean allowFrancofona = 
                (cmbProbaC != null && cmbProbaC.getSelectedIndex() == 0
                        && cmbLbModerna != null
                        && cmbLbModerna.getSelectedIndex() > 0 && ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex()-1)).getIdDisciplina() == 30);
            if(!allowFrancofona && cmbDisciplinaFrancofona.getItemCount() > 0)
                cmbDisciplinaFrancofona.setSelectedIndex(0);
            cmbDisciplinaFrancofona.setEnabled(allowFrancofona);
            setModified();
        }


    }

    /**
     * Records the chosen proba D id (key 3), rebuilds the lists, and rebuilds E and the modern
     * language combo so that they reselect their ids from currentElevIdProba. disBlock stops those
     * rebuilds from re-entering the other listeners.
     */
    private void cmbProbaD_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1 && !disBlock) {
            disBlock = true;
            if (cmbProbaD.getSelectedIndex() > 0)
                currentElevIdProba.put(new Integer("3"),
                                       ((TipSubiectVo)nomenclatorProbeBCDEFDis[2].get(cmbProbaD.getSelectedIndex() -
                    1)).getId());
            else
                currentElevIdProba.put(new Integer("3"), new Integer(0));
            removeDisjuncte();
            // indexOf + 1 reselects the stored E id, or the blank item when that id is no longer
            // in the list.
            buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3],
                       nomenclatorProbeBCDEFDis[3].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(4)))) +
                       1);
            buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0],
                       nomenclatorProbeBCDEFDis[0].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(7)))) +
                       1);
            // For a chosen proba D the condition reduces to D not being recognised. Then the
            // mother-tongue flag follows cmbProbaC; otherwise it is cleared and disabled.
            if (cmbProbaD.getSelectedIndex() != 0 && (cmbProbaD.getSelectedIndex() <= 0 || !chkRecProbaD.isSelected()))
                chkMatProbaD.setEnabled(cmbProbaC.getSelectedIndex() > 0);
            else {
                chkMatProbaD.setSelected(false);
                chkMatProbaD.setEnabled(false);
            }
            setModified();
            disBlock = false;
        }
    }

    /**
     * Does for proba E what the D listener does for D, using key 4 and rebuilding D and the modern
     * language combo, then applies the practical-probe rules to E's mark and recognition.
     */
    private void cmbProbaE_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1 && !disBlock) {
            disBlock = true;
            if (cmbProbaE.getSelectedIndex() > 0)
                currentElevIdProba.put(new Integer("4"),
                                       ((TipSubiectVo)nomenclatorProbeBCDEFDis[3].get(cmbProbaE.getSelectedIndex() -
                    1)).getId());
            else
                currentElevIdProba.put(new Integer("4"), new Integer(0));
            removeDisjuncte();
            buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2],
                       nomenclatorProbeBCDEFDis[2].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(3)))) +
                       1);
            buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0],
                       nomenclatorProbeBCDEFDis[0].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(7)))) +
                       1);
            // A mark already entered for a proba E that is not in the practical list is zeroed
            // when bit013 is false. Example: in the second session, corigent without promotie, a
            // non-practical E with 6.00 becomes 0.
            if (!ClientCache.getProbePractice().contains(currentElevIdProba.get(new Integer("4"))) &&
                (Double)txtNotaProbaE.getValue() > 0 && !bit013){
                    txtNotaProbaE.setValue(ClientCache.ZERO_DOUBLE);                
            }
            // Recognition can be ticked by hand only for a practical proba E with bit013 and a
            // mark of at least 5. A non-practical E with a mark of 5 or more is ticked
            // automatically and left disabled. A practical one keeps its tick only while it is
            // still allowed.
            chkRecProbaE.setEnabled(ClientCache.getProbePractice().contains(currentElevIdProba.get(new Integer("4"))) &&
                                    bit013 && (Double)txtNotaProbaE.getValue() >= 5);            chkRecProbaE.setSelected(!ClientCache.getProbePractice().contains(currentElevIdProba.get(new Integer("4")))
                    && (Double)txtNotaProbaE.getValue() >= 5 || 
                    chkRecProbaE.isSelected() && ClientCache.getProbePractice().contains(currentElevIdProba.get(new Integer("4"))) 
                   && bit013 && (Double)txtNotaProbaE.getValue() >= 5);
             // A ticked recognition re-applies E's current value, as the recognition click handler
             // does.
             if(chkRecProbaE.isSelected())  
                    
                txtNotaProbaE.setValue(txtNotaProbaE.getValue());
            if (cmbProbaE.getSelectedIndex() != 0 && (cmbProbaE.getSelectedIndex() <= 0 || !chkRecProbaE.isSelected()))
                chkMatProbaE.setEnabled(cmbProbaC.getSelectedIndex() > 0);
            else {
                chkMatProbaE.setSelected(false);
                chkMatProbaE.setEnabled(false);
            }
            setModified();
            disBlock = false;
        }
    }

    /**
     * Records the chosen modern language (key 7), rebuilds the lists so slot 5 drops it, rebuilds
     * D and E with their stored ids, then updates the francophone combo and rebuilds the
     * certificates for the new language.
     */
    private void cmbLbModerna_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1 && !disBlock) {
            {
                disBlock = true;
                if (cmbLbModerna.getSelectedIndex() > 0)
                    currentElevIdProba.put(new Integer(7),
                                           ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() -
                        1)).getId());
                else
                    currentElevIdProba.put(new Integer(7), new Integer(0));
                removeDisjuncte();
                buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2],
                           nomenclatorProbeBCDEFDis[2].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(3)))) +
                           1);
                buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3],
                           nomenclatorProbeBCDEFDis[3].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(4)))) +
                           1);
                // The francophone discipline needs no mother tongue and a modern language with
                // disciplina id 30. When it is not allowed, it is reset to "no francophone
                // discipline" before being disabled.
                boolean allowFrancofona = 
                    (cmbProbaC != null && cmbProbaC.getSelectedIndex() == 0
                            && cmbLbModerna != null
                            && cmbLbModerna.getSelectedIndex() > 0 && ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex()-1)).getIdDisciplina() == 30);
                if(!allowFrancofona && cmbDisciplinaFrancofona.getItemCount() > 0)
                    cmbDisciplinaFrancofona.setSelectedIndex(0);
                cmbDisciplinaFrancofona.setEnabled(allowFrancofona);
                buildCertificariCombo(cmbCertificariModerna, 0, cmbLbModerna,
                                      nomenclatorProbeBCDEFDis[0]);
                setModified();
                disBlock = false;
            }
        }

    }

    public void setModified() {
        modified = true;
    }

    public void clearModified() {
        modified = false;
    }

    public void rebuildLimbiMaterneCache() {
    }

    public ElevVo getElevCurent() {
        return elevCurent;
    }

    public JTextField getTxtNume() {
        return txtNume;
    }

    /**
     * Opens the contestation dialog for a saved candidate, then refreshes the contest locks,
     * status labels and final average from elevCurent.
     */
    private void btnContestatie_actionPerformed(ActionEvent e) {
        if (elevCurent != null) {

            ContestatieDialog d = new ContestatieDialog(ClientCache.getFrame(), "", true, elevCurent, this);
            ClientCache.centerDialog(d);
            d.show();
            d.dispose();
            // For a locked record (flagUpdate 1) the static entry switch is set to 1 while the
            // fields are re-applied, and then restored to its previous value.
            int initial = NumberFormattedTextField.TIPUL_INTRODUCERII;
            NumberFormattedTextField.TIPUL_INTRODUCERII = elevCurent.getFlagUpdate() == 1 ? 1 : NumberFormattedTextField.TIPUL_INTRODUCERII;
            setStariFromContestatie(elevCurent);

            NumberFormattedTextField.TIPUL_INTRODUCERII = initial;
            // The final average is shown again from elevCurent.getMedia, as it stands after the
            // dialog.
            txtMediaFinala.setValue(new Double(elevCurent.getMedia()));
        } else
            Show.error("Candidatul nu a fost \u00eenc\u0103 salvat!");
    }

    /**
     * Seteaza starile posibile in elevul curent pe baza daca exista sau nu
     * contestatie
     * @param elevCurent Elevul curent
     */
    private void setStariFromContestatie(ElevVo elevCurent) {
        // Romana
        txtLbRomanaScris.setContest(elevCurent.isContestRomana());
        // Each mark field is told whether its mark is contested and whether the contest is final.
        // The same steps repeat below for the mother tongue, D and E.
        txtLbRomanaScris.setFinala(elevCurent.isFinalaRomana());

        // A contested mark locks its field and recognition checkbox regardless of flagUpdate. Only
        // a final contest also shows the contest mark's status. Example: a final contest mark of
        // 4.50 puts "Respins" in both the label and the field.
        if (elevCurent.isContestRomana()) {
            if (elevCurent.isFinalaRomana()) {
                lblStareRomanaScris.setText(getStare(elevCurent.getNotaContestatieRomana()));
                txtLbRomanaScris.setStare(getStare(elevCurent.getNotaContestatieRomana()));
            }

            txtLbRomanaScris.setEnabled(false);
            chkRecRom.setEnabled(false);
        } else {
            // Without a contest the field is editable only when flagUpdate is 0. Recognition is
            // enabled only for promotie with a mark of at least 5; otherwise the checkbox keeps
            // its earlier state.
            txtLbRomanaScris.setEnabled(elevCurent.getFlagUpdate() == 0);
            if (chkPromotieAnterioara.isSelected() && (Double)txtLbRomanaScris.getValue() >= 5)
                chkRecRom.setEnabled(elevCurent.getFlagUpdate() == 0);
        }
        txtLbRomanaScris.setValue(txtLbRomanaScris.getValue());
        
        // Limba materna
        txtLbMaternaScris.setContest(elevCurent.isContestMaterna());
        txtLbMaternaScris.setFinala(elevCurent.isFinalaMaterna());

        if (elevCurent.isContestMaterna()) {
            if (elevCurent.isFinalaMaterna()) {
                lblStareMaternaScris.setText(getStare(elevCurent.getNotaContestatieMaterna()));
                txtLbMaternaScris.setStare(getStare(elevCurent.getNotaContestatieMaterna()));
            }

            // A mother tongue contest also locks cmbProbaC, so the contested language cannot be
            // changed. Without a contest, the written field follows flagUpdate only while a
            // language is chosen.
            cmbProbaC.setEnabled(false);
            txtLbMaternaScris.setEnabled(false);
            chkRecMat.setEnabled(false);
        } else {
            cmbProbaC.setEnabled(elevCurent.getFlagUpdate() == 0);
            if(cmbProbaC.getSelectedIndex() > 0) {
                txtLbMaternaScris.setEnabled(elevCurent.getFlagUpdate() == 0);
                if (chkPromotieAnterioara.isSelected() && (Double)txtLbMaternaScris.getValue() >= 5)
                    chkRecMat.setEnabled(elevCurent.getFlagUpdate() == 0);
            }
        }
        txtLbMaternaScris.setValue(txtLbMaternaScris.getValue());
        
        // Proba D
        txtNotaProbaD.setContest(elevCurent.isContestProbad());
        txtNotaProbaD.setFinala(elevCurent.isFinalaProbaD());

        if (elevCurent.isContestProbad()) {
            if (elevCurent.isFinalaProbaD()) {
                lblStareProbaD.setText(getStare(elevCurent.getNotaContestatieProbaD()));
                txtNotaProbaD.setStare(getStare(elevCurent.getNotaContestatieProbaD()));
            }

            cmbProbaD.setEnabled(false);
            txtNotaProbaD.setEnabled(false);
            chkRecProbaD.setEnabled(false);
        } else {
            cmbProbaD.setEnabled(elevCurent.getFlagUpdate() == 0);
            txtNotaProbaD.setEnabled(elevCurent.getFlagUpdate() == 0);
            if (chkPromotieAnterioara.isSelected() && (Double)txtNotaProbaD.getValue() >= 5)
                chkRecProbaD.setEnabled(elevCurent.getFlagUpdate() == 0);
        }
        txtNotaProbaD.setValue(txtNotaProbaD.getValue());

        // Proba E
        txtNotaProbaE.setContest(elevCurent.isContestProbae());
        txtNotaProbaE.setFinala(elevCurent.isFinalaProbaE());

        if (elevCurent.isContestProbae()) {
            if (elevCurent.isFinalaProbaE()) {
                lblStareProbaE.setText(getStare(elevCurent.getNotaContestatieProbaE()));
                txtNotaProbaE.setStare(getStare(elevCurent.getNotaContestatieProbaE()));
            }

            cmbProbaE.setEnabled(false);
            txtNotaProbaE.setEnabled(false);
            chkRecProbaE.setEnabled(false);
        } else {
            cmbProbaE.setEnabled(elevCurent.getFlagUpdate() == 0);
            txtNotaProbaE.setEnabled(elevCurent.getFlagUpdate() == 0);
            if (chkPromotieAnterioara.isSelected() && (Double)txtNotaProbaE.getValue() >= 5)
                chkRecProbaE.setEnabled(elevCurent.getFlagUpdate() == 0);
        }

        txtNotaProbaE.setValue(txtNotaProbaE.getValue());
        
    }

    public int getTableRow() {
        return tableRow;
    }

    /**
     * The row of the search panel's table whose candidate is shown. Prev and Next step from it, so
     * it must be set to the loaded candidate's row before they are used.
     */
    public void setTableRow(int tableRow) {
        this.tableRow = tableRow;
    }

    /**
     * Called from outside to set the buttons' state. The navigation handlers themselves change it
     * only when stepping to a row.
     */
    public void changeStateNextButton(boolean state) {
        btnNext.setEnabled(state);
    }

    public void changeStatePrevButton(boolean state) {
        btnPrev.setEnabled(state);
    }

    /**
     * Accepts up to four letters or digits for the class letter, unless text is selected. Enter
     * moves to the combo after txtClasa in the Tab order. Backspace and Delete on an empty field
     * are consumed.
     */
    final void txtClasa_keyTyped(KeyEvent e) {
        int m = e.getModifiers();

        if ((m & (KeyEvent.ALT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_MASK | KeyEvent.CTRL_MASK)) == 0) {
            JTextComponent c = (JTextComponent)e.getSource();

            if (Character.isLetterOrDigit(e.getKeyChar())) {
                if ((c.getText().length() >= 4) && (c.getSelectedText() == null))
                    e.consume();
                else
                    setModified();
            } else if ('\n' == e.getKeyChar())
                txtClasa.getNextFocusableComponent().requestFocus();
            else if ((e.getKeyChar() == KeyEvent.VK_BACK_SPACE) ||
                     (e.getKeyChar() == KeyEvent.VK_DELETE)) {
                if (c.getText().length() > 0)
                    setModified();
                else
                    e.consume();
            } else
                e.consume();
        } else
            e.consume();
    }

    /**
     * Enter moves from the class combo to its text field; Escape works as in the other combos.
     */
    final void cmbClasa_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            txtClasa.requestFocus();
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbClasa.isPopupVisible()) {
                cmbClasa.hidePopup();
                e.consume();
            } else
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
    }

    /**
     * Enter goes from mediu to the filiera, skipping the unit combo.
     */
    final void cmbMediu_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            cmbFiliera.requestFocus();
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbMediu.isPopupVisible()) {
                cmbMediu.hidePopup();
                e.consume();
            } else
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
    }

    private void cmbClasa_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1) {
            setModified();
        }
    }

    private void cmbMediu_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1)
            setModified();
    }

    /**
     * Populeaza combo-ul de filiere cu filierele din panoul de cautare,
     * precedate de o optiune goala.
     */
    private void populateFiliereCombo() {
        // The filiere shown here come from the search panel, not from the unit-specific filiere
        // list that the other combo lookups index into.
        Iterator itFiliere = parent.getFiliere().iterator();
        cmbFiliera.removeAllItems();
        cmbFiliera.addItem("");

        while (itFiliere.hasNext())
            cmbFiliera.addItem(((FilieraVo)itFiliere.next()).getNume());
    }

    /**
     * Clears everything, then refills the unit and subcommission combos from the parent and leaves
     * the form unmodified.
     */
    public void clearFormAndPopulateFiliere() {
        clearForm();
        populateUnitati();
        populateGrupeCombo();
        clearModified();
    }

    public void btnRenuntaRequestFocus() {
        btnRenunta.requestFocus();
    }

    /**
     * After this, methods that read parent (navigation, unit and group lists, save and Renunță)
     * must not be called, since they would dereference null.
     */
    public void clearSearchPanel() {
        parent = null;
    }

    public JPanel getButtonsPanel() {
        return buttonsPanel;
    }

	public SearchPanel getSearchParent()
	{
		return parent;
	}

    /**
     * Removes the dispatcher that jbInit registered with the global focus manager. Until this
     * runs, that manager keeps the inner dispatcher, and through it this panel, reachable.
     */
    public void clearKeyDisptcher() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(cpk);
        cpk = null;
    }

    /**
     * Returns true unless corigent is ticked without promotie. Example: promotie false and
     * corigent true give false.
     */
    private boolean checkEnabledDisabled(boolean cpa, boolean cpn) {
        return cpa || !cpn;
    }

    /**
     * In the second session exactly one of the four bits is set, matching the promotie/corigent
     * pair. In the first session all four equal promotie. Example: second session, no promotie,
     * corigent gives only bit2, so bit02 is true and bit013 is false.
     */
    private void updateBits(boolean promotie, boolean corigent) {
        bit0 = (promotie && corigent && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) || ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) && promotie;
        bit1 = (promotie && !corigent && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) || ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) && promotie;
        bit2 = (!promotie && corigent && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) || ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) && promotie;
        bit3 = !promotie && !corigent && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) || ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) && promotie;
        bit01 = bit0 || bit1;
        bit02 = bit0 || bit2;
        bit13 = bit1 || bit3;
        bit013 = bit01 || bit3;
    }

    /**
     * Recomputes the bits and checkbox states for the new promotie value. When bit013 turns false,
     * every written mark above 0 is zeroed (proba E only if its field is not practical), and
     * elevCurent's stored averages are reset.
     */
    private void chkPromotieAnterioara_actionPerformed(ActionEvent e) {
        setModified();
        updateBits(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected());
        setFields();
        setModified();
        if (!bit013){
            if (((Double)txtLbRomanaScris.getValue()).doubleValue()>0d)
                txtLbRomanaScris.setValue(ClientCache.ZERO_DOUBLE);
            if (((Double)txtLbMaternaScris.getValue()).doubleValue()>0d)
                txtLbMaternaScris.setValue(ClientCache.ZERO_DOUBLE);
            if (((Double)txtNotaProbaD.getValue()).doubleValue()>0d)
                txtNotaProbaD.setValue(ClientCache.ZERO_DOUBLE);
            if (!txtNotaProbaE.isPractica())
                if (((Double)txtNotaProbaE.getValue()).doubleValue()>0d)
                    txtNotaProbaE.setValue(ClientCache.ZERO_DOUBLE);
        }
        // Unlike the corigent handler, a promotie change also drops the stored probe averages of a
        // loaded candidate.
        resetMediiGenerale();
    }

    /**
     * With a specializare selected, the four exam combos are rebuilt at their blank item from
     * freshly copied lists. Otherwise they are emptied to a single blank item.
     */
    private void updateComboBoxes() {
        if (cmbSpecializare.getSelectedIndex() > 0) {
            clearComboBoxes();
            removeDisjuncte();
            buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0], 0);
            buildCombo(cmbProbaC, nomenclatorProbeBCDEFDis[1], 0);
            buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2], 0);
            buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3], 0);
        } else clearComboBoxes();
    }

    /**
     * Zeroes the six stored probe averages of elevCurent. composeVo copies them into the saved
     * record, so after a promotie change they are saved as 0. For a new candidate it does nothing.
     */
    private void resetMediiGenerale() {
        if (elevCurent != null) {
            elevCurent.setMedieProbaA(0.0);
            elevCurent.setMedieProbaB(0.0);
            elevCurent.setMedieProbaC(0.0);
            elevCurent.setMedieProbaD(0.0);
            elevCurent.setMedieProbaE(0.0);
            elevCurent.setMedieProbaF(0.0);
        }
    }

    private void cmbDisciplinaFrancofona_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED){
            setModified();
        }
    }

    private void cmbStatusCompetenteDigitale_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED){
            // Uses the same digital recognition rule as setFields, applied at once to the newly
            // chosen status. The status label then shows the outcome of the choice and the tick.
            chkRecProbaF.setEnabled((cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator nivel mediu") || cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator experimentat")) ||
                                    ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) && !chkCorigent.isSelected() &&
                                    (cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator \u00eencep\u0103tor") || cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator avansat")));
            chkRecProbaF.setSelected(chkRecProbaF.isSelected() && chkRecProbaF.isEnabled());
            setStareLabel(txtStareProbaF,(String) cmbStatusCompetenteDigitale.getSelectedItem(),chkRecProbaF.isSelected());
            setModified();
        }
    }

    private void cmbStatusCompLingvistice_itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED){
            setModified();
         }
    }

    private void cmbStatusCompLingvisticeBis_itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED){
            setModified();
         }
    }

    /**
     * Re-evaluates oral Romanian recognition with the setFields rule, drops a tick that is no
     * longer allowed, and updates the oral status label.
     */
    private void cmbStatusCompRomana_itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED){
            chkRecRomOral.setEnabled(cmbStatusCompRomana.getSelectedItem().equals("") &&bit02 || (!cmbStatusCompRomana.getSelectedItem().equals("Eliminat din examen") && !cmbStatusCompRomana.getSelectedItem().equals("Neprezentat")) && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)
                    && !chkCorigent.isSelected());
            chkRecRomOral.setSelected(chkRecRomOral.isSelected() && chkRecRomOral.isEnabled());
            setStareLabel(lblStareRomanaOral,(String) cmbStatusCompRomana.getSelectedItem(),chkRecRomOral.isSelected());
            setModified();
         }
    }

    /**
     * Does the same for the mother tongue, which also requires a mother tongue to be chosen.
     */
    private void cmbStatusCompMaterna_itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED){
            chkRecMatOral.setEnabled((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02 || (!cmbStatusCompMaterna.getSelectedItem().equals("Eliminat din examen") && !cmbStatusCompMaterna.getSelectedItem().equals("Neprezentat")) && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)
                    && !chkCorigent.isSelected())  && cmbProbaC.getSelectedIndex() > 0);
            chkRecMatOral.setSelected(chkRecMatOral.isSelected() && (cmbProbaC.getSelectedIndex() > 0) && chkRecMatOral.isEnabled());
            setStareLabel(lblStareMaternaOral,(String) cmbStatusCompMaterna.getSelectedItem(),chkRecMatOral.isSelected());
            setModified();
         }
    }

    /**
     * Recomputes modern language recognition, the certificate combo's visibility and the
     * partial-mark combos for the new status, then updates its label.
     */
    private void cmbStatusCompModerna_itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED){
            chkRecMod.setEnabled((cmbStatusCompModerna.getSelectedItem().equals("Calificativ") && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)&& !chkCorigent.isSelected()) || cmbStatusCompModerna.getSelectedItem().equals(""));
            chkRecMod.setSelected(chkRecMod.isSelected() && chkRecMod.isEnabled());
            // The certificate combo is shown only for a recognised language whose status is at
            // index 0; when hidden it is reset to its first item, which saves as no certificate.
            cmbCertificariModerna.setVisible(chkRecMod.isSelected()&&cmbStatusCompModerna.getSelectedIndex()==0);
            if (!cmbCertificariModerna.isVisible())
                cmbCertificariModerna.setSelectedIndex(0);
            enableCalificativeModerna();
            setStareLabel(txtStareLimbaModerna,(String) cmbStatusCompModerna.getSelectedItem(),chkRecMod.isSelected());
            setModified();
         }
    }

    private void cmbNoteModerna_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED){
            setModified();
        }
    }

    /**
     * Zeroes the three francophone marks of a loaded candidate; it does nothing for a new one.
     */
    private void resetNoteSpecifice() {
        if (elevCurent != null){
            elevCurent.setNotaSpecificaFrancofona1(0.0);
            elevCurent.setNotaSpecificaFrancofona2(0.0);
            elevCurent.setNotaSpecificaFrancofona3(0.0);
        }
    }

    /**
     * Enter on the special-session box walks the focus chain past disabled components, as the
     * combo handlers do.
     */
    final void chkSesiuneSpeciala_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = chkSesiuneSpeciala;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled())
                comp = (JComponent) comp.getNextFocusableComponent();

            if (comp != null)
                comp.getNextFocusableComponent().requestFocus();
        }
    }

    private void chkSesiuneSpeciala_actionPerformed(ActionEvent e) {
        setModified();
    }

    final void chkPromotieAnterioara_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = chkPromotieAnterioara;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled())
                comp = (JComponent) comp.getNextFocusableComponent();

            if (comp != null)
                comp.getNextFocusableComponent().requestFocus();
        }
    }

    public NumberFormattedTextField getTxtLbRomanaScris() {
        return txtLbRomanaScris;
    }

    public NumberFormattedTextField getTxtLbMaternaScris() {
        return txtLbMaternaScris;
    }

    public NumberFormattedTextField getTxtNotaProbaE() {
        return txtNotaProbaE;
    }

    public NumberFormattedTextField getTxtNotaProbaD() {
        return txtNotaProbaD;
    }

    public NumberFormattedTextField getTxtMediaFinala() {
        return txtMediaFinala;
    }

    /**
     * Toggling modern language recognition updates its label and shows or hides the certificate
     * combo under the same rule as the status listener.
     */
    private void chkRecMod_actionPerformed(ActionEvent e) {
        setStareLabel(txtStareLimbaModerna,(String) cmbStatusCompModerna.getSelectedItem(),chkRecMod.isSelected());
        cmbCertificariModerna.setVisible(chkRecMod.isSelected() && cmbStatusCompModerna.getSelectedIndex()==0);
        if (!cmbCertificariModerna.isVisible())
            cmbCertificariModerna.setSelectedIndex(0);
        setModified();
    }

    private void chkRecMatOral_actionPerformed(ActionEvent e) {
        setStareLabel(lblStareMaternaOral,(String) cmbStatusCompMaterna.getSelectedItem(),chkRecMatOral.isSelected());
        setModified();
    }

    private void chkRecRomOral_actionPerformed(ActionEvent e) {
        setStareLabel(lblStareRomanaOral,(String) cmbStatusCompRomana.getSelectedItem(),chkRecRomOral.isSelected());
        setModified();
    }

    /**
     * The written-mark recognition clicks re-apply the field's current value so the field works
     * with the new tick, then mark the form as modified.
     */
    private void chkRecRom_actionPerformed(ActionEvent e) {
        txtLbRomanaScris.setValue(txtLbRomanaScris.getValue());
        setModified();
    }

    private void chkRecMat_actionPerformed(ActionEvent e) {
        txtLbMaternaScris.setValue(txtLbMaternaScris.getValue());
        setModified();
    }

    private void chkRecProbaD_actionPerformed(ActionEvent e) {
        txtNotaProbaD.setValue(txtNotaProbaD.getValue());
        setModified();
    }

    private void chkRecProbaE_actionPerformed(ActionEvent e) {
        txtNotaProbaE.setValue(txtNotaProbaE.getValue());
        setModified();
    }

    private void chkRecProbaF_actionPerformed(ActionEvent e) {
        setStareLabel(txtStareProbaF,(String) cmbStatusCompetenteDigitale.getSelectedItem(),chkRecProbaF.isSelected());
        setModified();
    }

    public JCheckBox getChkRecRom()  {
        return chkRecRom;
    }

    public JCheckBox getChkRecMat() {
        return chkRecMat;
    }

    public JCheckBox getChkRecProbaD() {
        return chkRecProbaD;
    }

    public JCheckBox getChkRecProbaE() {
        return chkRecProbaE;
    }

    public JCheckBox getChkRecProbaF() {
        return chkRecProbaF;
    }

    /**
     * Same as the promotie handler, except that the stored probe averages of elevCurent are left
     * as they are.
     */
    private void chkCorigent_actionPerformed(ActionEvent e) {
        setModified();
        updateBits(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected());
        setFields();
        if (!bit013){
            if (((Double)txtLbRomanaScris.getValue()).doubleValue()>0d)
                txtLbRomanaScris.setValue(ClientCache.ZERO_DOUBLE);
            if (((Double)txtLbMaternaScris.getValue()).doubleValue()>0d)
                txtLbMaternaScris.setValue(ClientCache.ZERO_DOUBLE);
            if (((Double)txtNotaProbaD.getValue()).doubleValue()>0d)
                txtNotaProbaD.setValue(ClientCache.ZERO_DOUBLE);
            if (!txtNotaProbaE.isPractica())
                if (((Double)txtNotaProbaE.getValue()).doubleValue()>0d)
                    txtNotaProbaE.setValue(ClientCache.ZERO_DOUBLE);
        }
    }

    /**
     * Enter on the corigent box walks the focus chain past disabled components to the next enabled
     * one.
     */
    final void chkCorigent_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = chkCorigent;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled())
                comp = (JComponent) comp.getNextFocusableComponent();

            if (comp != null)
                comp.getNextFocusableComponent().requestFocus();
        }
    }

    public JCheckBox getChkPromotieAnterioara() {
        return chkPromotieAnterioara;
    }

    public JCheckBox getChkCorigent() {
        return chkCorigent;
    }

    public SearchableCombo getCmbStatusCompRomana() {
        return cmbStatusCompRomana;
    }

    public SearchableCombo getCmbStatusCompMaterna() {
        return cmbStatusCompMaterna;
    }

    public SearchableCombo getCmbStatusCompModerna() {
        return cmbStatusCompModerna;
    }

    public SearchableCombo getCmbStatusCompetenteDigitale() {
        return cmbStatusCompetenteDigitale;
    }

    public JCheckBox getChkRecRomOral() {
        return chkRecRomOral;
    }

    public JCheckBox getChkRecMatOral() {
        return chkRecMatOral;
    }

    public JCheckBox getChkRecMod() {
        return chkRecMod;
    }

    /**
     * Picks a status label text: any recognised result gives "Reușit", "Eliminat din examen" and
     * "Neprezentat" are shown as they are, the blank status clears the label, and every other
     * status also gives "Reușit". Example: "Utilizator avansat" without recognition shows
     * "Reușit".
     */
    private void setStareLabel(JLabel labelStare, String comboValue, boolean recChk){
        if (recChk){
            labelStare.setText("Reu\u015fit");
            return;
        }
        if (comboValue.equals("Eliminat din examen")){
            labelStare.setText("Eliminat din examen");
            return;
        }
        if (comboValue.equals("Neprezentat")){
            labelStare.setText("Neprezentat");
            return;
        }
        if (comboValue.equals("")){
            labelStare.setText("");
            return;
        }
        labelStare.setText("Reu\u015fit");
    }

    /**
     * The five partial marks and their labels are visible only for "Calificativ". Hiding them also
     * resets each to index 0, so composeVo saves the first entry of statusNoteModerna for all
     * five.
     */
    private void enableCalificativeModerna(){
        boolean enable = cmbStatusCompModerna.getSelectedItem().equals("Calificativ");
        lblNotaModerna1.setVisible(enable);
        cmbNotaModerna1.setVisible(enable);
        lblNotaModerna2.setVisible(enable);
        cmbNotaModerna2.setVisible(enable);
        lblNotaModerna3.setVisible(enable);
        cmbNotaModerna3.setVisible(enable);
        lblNotaModerna4.setVisible(enable);
        cmbNotaModerna4.setVisible(enable);
        lblNotaModerna5.setVisible(enable);
        cmbNotaModerna5.setVisible(enable);
        if (!enable){
            cmbNotaModerna1.setSelectedIndex(0);
            cmbNotaModerna2.setSelectedIndex(0);
            cmbNotaModerna3.setSelectedIndex(0);
            cmbNotaModerna4.setSelectedIndex(0);
            cmbNotaModerna5.setSelectedIndex(0);
        }
    }
}
