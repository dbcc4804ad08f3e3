/*
 * A Swing form shows, enters and edits one exam candidate (an ElevVo) for a SearchPanel parent. It
 * holds identity fields, a chained filieră → profil → specializare choice that decides which exam
 * subjects can be picked, and, for each exam, a status combo or grade field plus "recognised"
 * checkboxes. setCandidat fills the form from a record, rebuilds the subject combos and then
 * reapplies the enable rules through updateBits and setFields; btnModifica_actionPerformed
 * validates, builds a record with composeVo and saves it through CandidatDAO. The state shared
 * across methods is elevCurent, the modified flag that the listeners set, the bit flags, and the
 * nomenclator lists whose element i-1 backs combo index i. The disBlock flag stops the
 * subject-combo listeners from re-entering each other while lists are rebuilt.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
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
 * Built by jbInit as four FormLayout sub-panels inside the panel itself. The navigation and save
 * buttons go on a separate buttonsPanel, which getButtonsPanel returns so another container can
 * place it.
 */
public class CandidatPanel extends JPanel
{

	static Logger logger = Logger.getLogger(CandidatPanel.class.getName());
	private JLabel lblNume = new ApplicationLabel("Numele");
	private JTextField txtNume = new ApplicationTextfield();
	private JTextField txtInitiala = new ApplicationTextfield();
	private JLabel lblPrenume = new ApplicationLabel("Prenumele");
	private JTextField txtPrenume = new ApplicationTextfield();
	private JLabel lblCNP = new ApplicationLabel("CNP");
	private JTextField txtCNP = new ApplicationTextfield();
	private JLabel lblDataNasterii = new ApplicationLabel(
			"<html>Data na\u015fterii<br>(zz/ll/aaaa)</html>");
	private JTextField txtZile = new ApplicationTextfield();
	private JTextField txtLuni = new ApplicationTextfield();
	private JTextField txtAni = new ApplicationTextfield();
	private JLabel lblClasa = new ApplicationLabel("Clasa");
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
	private JLabel lblFormaInvatamant = new ApplicationLabel(
			"Forma de \u00eenv\u0103\u0163\u0103m\u00e2nt");
	private SearchableCombo cmbFormaInvatamant = new SearchableCombo();
	private SearchableCombo cmbGrupe = new SearchableCombo();
	private JLabel lblGrupe = new ApplicationLabel(
			"<html>Centrul<br>de examinare</html>");
	private JCheckBox chkPromotieAnterioara =
		new ApplicationCheckbox("Promo\u0163ia anterioar\u0103");
	private JCheckBox chkSesiuneSpeciala =
		new ApplicationCheckbox("Sesiune special\u0103");
	private JCheckBox chkCorigent =
		new ApplicationCheckbox("Prima sus\u0163inere/corigent");

	private JLabel lblLimbaRomana = new ApplicationLabel("Limba Rom\u00e2n\u0103");
	private JLabel lblLbRomanaOral = new ApplicationLabel("A)");
	private JLabel txtStareRomOral = new ApplicationLabel();
	private JCheckBox chkRecRomOral = new ApplicationCheckbox("Recunoscut\u0103");
	SearchableCombo cmbStatusCompRomana = new SearchableCombo();
	private JLabel lblLbRomanaScris = new ApplicationLabel("E)a)");
	private JLabel txtStareRomScris = new ApplicationLabel();
	private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscut\u0103");

	/**
	 * Each written-grade field is given its own state label plus its recognised, previous-cohort
	 * and corigent checkboxes, so it can consult them itself. Those checkboxes are declared above
	 * because Java field initialisers cannot refer forward to fields declared later.
	 */
	private NumberFormattedTextField txtLbRomanaScris =
		new NumberFormattedTextField("0,00", txtStareRomScris, false, false,
			chkRecRom, chkPromotieAnterioara, chkCorigent);
	private JLabel lblLimbaMaterna =
		new ApplicationLabel("Limba Matern\u0103/de studiu");
	private SearchableCombo cmbProbaC = new SearchableCombo();
	private JLabel lblLbMaternaOral = new ApplicationLabel("B)");
	private JLabel txtStareMatOral = new ApplicationLabel();
	private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscut\u0103");
	SearchableCombo cmbStatusCompMaterna = new SearchableCombo();
	private JLabel lblLbMaternaScris =
		new ApplicationLabel("E)b)");
	private JLabel txtStareMatScris = new ApplicationLabel();
	private JCheckBox chkRecMat =
		new ApplicationCheckbox("Recunoscut\u0103");

	private NumberFormattedTextField txtLbMaternaScris =
		new NumberFormattedTextField("0,00", txtStareMatScris, false, false,
			chkRecMat, chkPromotieAnterioara, chkCorigent);
	private JLabel lblSectieFrancofona =
		new ApplicationLabel("Disciplin\u0103 francofon\u0103");
	private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();
	private JLabel lblLbModerna = new ApplicationLabel("C)");
	private JLabel lblTxtModerna =
		new ApplicationLabel("Evaluarea competen\u0163elor \u00een limba modern\u0103");
	SearchableCombo cmbLbModerna = new SearchableCombo();
	private JLabel txtStareLimbaModerna = new ApplicationLabel();
	private JCheckBox chkRecMod = new ApplicationCheckbox("Recunoscut\u0103");
	SearchableCombo cmbStatusCompModerna = new SearchableCombo();
	SearchableCombo cmbCertificariModerna = new SearchableCombo();

	private JLabel lblProbaD = new ApplicationLabel("E)c)");
	private SearchableCombo cmbProbaD = new SearchableCombo();
	private JLabel txtStareProbaD = new ApplicationLabel();
	private JCheckBox chkMatProbaD =
		new ApplicationCheckbox("Limba matern\u0103");
	private JCheckBox chkRecProbaD =
		new ApplicationCheckbox("Recunoscut\u0103");

	private NumberFormattedTextField txtNotaProbaD =
		new NumberFormattedTextField("0,00", txtStareProbaD, false, false,
			chkRecProbaD, chkPromotieAnterioara, chkCorigent);
	private JLabel lblProbaE = new ApplicationLabel("E)d)");
	private SearchableCombo cmbProbaE = new SearchableCombo();
	private JLabel txtStareProbaE = new ApplicationLabel();
	private JCheckBox chkMatProbaE =
		new ApplicationCheckbox("Limba matern\u0103");
	private JCheckBox chkRecProbaE =
		new ApplicationCheckbox("Recunoscut\u0103");
	private NumberFormattedTextField txtNotaProbaE =
		new NumberFormattedTextField("0,00", txtStareProbaE, false, false,
			chkRecProbaE, chkPromotieAnterioara, chkCorigent);
	private JLabel lblProbaF = new ApplicationLabel("D)");
	private JLabel lblTxtProbaF =
		new ApplicationLabel("Evaluarea competen\u0163elor digitale");
	private JLabel txtStareProbaF = new ApplicationLabel();
	SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();
	private JCheckBox chkRecProbaF =
		new ApplicationCheckbox("Recunoscut\u0103");
	private JLabel lblMediaFinala = new ApplicationLabel("Media final\u0103");
	private JLabel lblRezFin = new ApplicationLabel();
	private JLabel lblRezultatFinal =
		new ApplicationLabel("Rezultatul final:");
	/**
	 * The final average gets lblRezFin as its state label and no recognised checkbox, unlike the
	 * per-exam grade fields above.
	 */
	private NumberFormattedTextField txtMediaFinala =
		new NumberFormattedTextField("0,00", lblRezFin, true, true, null,
			chkPromotieAnterioara, chkCorigent);

	private JButton btnNext = new ConfigurableButton(">");
	private JButton btnPrev = new ConfigurableButton("<");
	private JButton btnAdeverinta =
		new ConfigurableButton("Ade&verin\u0163\u0103");
	private JButton btnContestatie =
		new ConfigurableButton("Con&testa\u0163ie");
	private JButton btnModifica = new ConfigurableButton("Mo&dific\u0103");
	private JButton btnRenunta = new ConfigurableButton("&Renun\u0163\u0103");

	private SearchPanel parent = null;

	/**
	 * This background colour is applied to the mother-tongue written grade in setCandidat when the
	 * loaded candidate has no mother-tongue subject (id 0).
	 */
	Color col =
		ClientCache.getDefs().getColor("Textfield.inactiveBackground");
	/**
	 * These are the working copies built by removeDisjuncte. Index 0 holds modern languages, 1
	 * mother tongues (cmbProbaC), 2 proba D and 3 proba E. Index 5 is the modern-language list
	 * without the current choice. Combos built from them have a blank first item, so combo index i
	 * maps to list element i-1.
	 */
	private ArrayList[] nomenclatorProbeBCDEFDis;
	/**
	 * This holds the lists NomenclatoareDAO.getProbeBCDEF returned for the last specialisation
	 * chosen in cmbSpecializare_itemStateChanged. removeDisjuncte copies it and never changes it,
	 * so each rebuild starts from the full lists.
	 */
	private ArrayList[] nomenclatorProbeBCDEFAll;
	/**
	 * This is null while a new candidate is being entered. Saving then inserts instead of
	 * updating, and the certificate and contestation buttons refuse to act.
	 */
	ElevVo elevCurent;

	private ArrayList disciplineNonLingvistice;
	private ArrayList statusCompetenteDigitale;
	private ArrayList statusCompLingvModerna;
	private Map certificariLingvModerna;
	private ArrayList statusCompLingvMaterna;
	/**
	 * This flag is true while combos are being rebuilt. The proba D, proba E and modern-language
	 * listeners ignore selection events fired during that time, so one rebuild does not cascade
	 * into another.
	 */
	private boolean disBlock = false;
	private HashMap probe2Nomenclatoare = new HashMap();
	/**
	 * It maps a proba key to the TipSubiect id currently chosen for it, with 0 meaning none. Keys:
	 * 3 proba D, 4 proba E, 6 proba F, 7 modern language, 2 mother tongue, 10 the second
	 * modern-language id. Integer keys compare by value, so entries stored with new Integer("3")
	 * are found with new Integer(3).
	 */
	private HashMap currentElevIdProba = new HashMap();
	/**
	 * Element 0 is always the placeholder with id 0 ("fără centru"), and populateGrupeCombo adds
	 * names in list order. So cmbGrupe index i corresponds to centre.get(i) with no offset.
	 */
	private ArrayList centre = new ArrayList();

	/**
	 * Listeners set this on each user edit. Prev, Next and Renunţă ask parent.treatModified before
	 * discarding the form when it is true.
	 */
	private boolean modified = false;

	/**
	 * This is the row in the parent's candidate table that the form shows. Prev and Next step it
	 * and reselect that row; setTableRow lets the parent set it.
	 */
	private int tableRow;
	private NumberFormat nbf = NumberFormat.getInstance(new Locale("ro"));

	/**
	 * The initialisers below run once, at construction, while bit0 to bit3 are still false, so all
	 * combined flags start false. updateBits recomputes every flag, and the enable rules must only
	 * be read after it has run.
	 */
	boolean bit0, bit1, bit2, bit3;
	boolean bit01 = bit0 || bit1;
	boolean bit02 = bit0 || bit2;
	boolean bit13 = bit1 || bit3;
	boolean bit013 = bit01 || bit3;
	/**
	 * There are eleven columns: buttons sit in the odd columns 1 to 11 and the even columns are
	 * 2dlu gaps. The row is fixed at 20px.
	 */
	private JPanel buttonsPanel = new JPanel(new FormLayout(
		"pref,2dlu,pref,2dlu,80dlu,2dlu,62dlu,2dlu,70dlu,2dlu,62dlu", "20px"));

	public boolean isModified()
	{
		return modified;
	}

	/**
	 * parent is set first because jbInit reads parent.getFiliere(). The disciplines and centre are
	 * loaded before jbInit, which fills cmbGrupe from centre. Any exception is logged and reported
	 * to the user, and can leave the panel partly built.
	 */
	public CandidatPanel(SearchPanel parent)
	{

		this.parent = parent;
		// This runs before the try block, so the proba-to-list map is filled even if loading the
		// nomenclators below throws.
		fillProbe2Nomenclatoare();
		try {
			int idUnitate = ClientCache.getIdUnitate();
			// The order of these items matters: clearForm selects index 0, so "Zi" is the default
			// form of study for a blank form.
			cmbFormaInvatamant.addItem("Zi");
			cmbFormaInvatamant.addItem("Seral");
			cmbFormaInvatamant.addItem("Distan\u0163\u0103");
			cmbFormaInvatamant.addItem("F\u0103r\u0103 frecven\u0163\u0103");
			cmbFormaInvatamant.addItem("Frecven\u0163\u0103 redus\u0103");
			cmbClasa.addItem("XII");
			cmbClasa.addItem("XIII");
			// The area combo starts with a blank entry at index 0. validateMediu receives the
			// selected index, so an unchosen area can be detected.
			cmbMediu.addItem("");
			cmbMediu.addItem("Urban");
			cmbMediu.addItem("Rural");
			// The francophone discipline list is loaded once per panel; setCandidat and composeVo
			// map combo index i to element i-1 of this same list.
			disciplineNonLingvistice = NomenclatoareDAO.getDiscipline();

			cmbDisciplinaFrancofona.setRenderer(new DisciplinaCellRenderer());
			// buildDisciplineCombo puts the "not francophone" entry at index 0 and the disciplines
			// after it. Index 0 therefore stores discipline 0 in composeVo.
			buildDisciplineCombo(
				cmbDisciplinaFrancofona,
				disciplineNonLingvistice,
				0);
			// These status lists are shared constants from StatusCompetenteVo. buildStatusCombo
			// adds no blank item, so each status combo index is used directly as a list index in
			// setNote and composeVo.
			statusCompetenteDigitale =
				StatusCompetenteVo.statusCompetenteDigitate;
			statusCompLingvModerna = StatusCompetenteVo.statusCompLingvModerna;
			statusCompLingvMaterna = StatusCompetenteVo.statusCompLingvMaterna;
			// certifications available for each modern language discipline id
			certificariLingvModerna = new HashMap();
			certificariLingvModerna.put(
				new Integer(29),
				CertificariVo.ENGLISH);
			certificariLingvModerna.put(
				new Integer(30),
				CertificariVo.FRENCH);
			certificariLingvModerna.put(
				new Integer(31),
				CertificariVo.GERMAN);
			certificariLingvModerna.put(
				new Integer(33),
				CertificariVo.SPANISH);
			certificariLingvModerna.put(
				new Integer(34),
				CertificariVo.PORTUGUESE);
			certificariLingvModerna.put(
				new Integer(35),
				CertificariVo.ITALIAN);
			// Renderers are installed before the build calls below, because buildStatusCombo hands
			// the item list to the renderer only when it already is a StatusCellRenderer.
			cmbStatusCompetenteDigitale.setRenderer(new StatusCellRenderer());
			cmbStatusCompModerna.setRenderer(new StatusCellRenderer());
			cmbCertificariModerna
				.setRenderer(new CertificariCellRenderer());
			cmbStatusCompRomana.setRenderer(new StatusCellRenderer());
			cmbStatusCompMaterna.setRenderer(new StatusCellRenderer());
			buildStatusCombo(
				cmbStatusCompetenteDigitale,
				statusCompetenteDigitale,
				0);
			buildStatusCombo(cmbStatusCompModerna, statusCompLingvModerna, 0);
			buildStatusCombo(cmbStatusCompRomana, statusCompLingvMaterna, 0);
			buildStatusCombo(cmbStatusCompMaterna, statusCompLingvMaterna, 0);
			// When the unit id is 0 or less, only the placeholder is kept and the centre combo
			// offers just "fără centru".
			centre = new ArrayList();
			centre.add(new UnitateInvatamantVo(new Integer(0), "f\u0103r\u0103 centru"));
			if (idUnitate > 0)
			{
				centre.addAll(CentreDAO.getCentreAsociate(idUnitate));
			}
			// Every proba key is seeded with 0 so that removeDisjuncte, which unboxes the entry
			// for key 7, and the reselect lookups never get null before a candidate is loaded.
			currentElevIdProba.put(
				new Integer("3"),
				new Integer(0));
			currentElevIdProba.put(
				new Integer("4"),
				new Integer(0));
			currentElevIdProba.put(
				new Integer("6"),
				new Integer(0));
			currentElevIdProba.put(
				new Integer("7"),
				new Integer(0));
			currentElevIdProba.put(
				new Integer("2"),
				new Integer(0));
			currentElevIdProba.put(
				new Integer("10"),
				new Integer(0));

			// jbInit runs after centre, the disciplines and the status lists exist, because it
			// fills cmbGrupe from centre and wires listeners that read these lists.
			jbInit();
			// This runs after jbInit because jbInit ticks chkCorigent in session II. The first bit
			// values must reflect that state.
			updateBits(
				chkPromotieAnterioara.isSelected(),
				chkCorigent.isSelected());
		} catch (Exception e) {
			logger.error("Eroare initializare CandidatPanel", e);
			Show.error("Eroare la ini\u0163ializarea formularului candidatului.");
		}

	}

	/**
	 * Derives the flags that gate grade entry from the previous-cohort and corigent checkboxes and
	 * the current session. In session I, all four bits equal promoted. In session II, exactly one
	 * bit is true: bit0 for promoted and corigent, bit1 for promoted only, bit2 for corigent only,
	 * bit3 for neither. In any other session, all are false. For example, session II, not promoted
	 * and corigent sets only bit2, so bit02 is true and bit013 false.
	 */
	private void updateBits(boolean promoted, boolean corigent)
	{
		bit0 =
			(((promoted && corigent)
				&& ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_II))
				|| (ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_I)
					&& promoted));
		bit1 =
			((promoted && !corigent
				&& ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_II))
				|| (ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_I)
					&& promoted));
		bit2 =
			((!promoted && corigent
				&& ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_II))
				|| (ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_I)
					&& promoted));
		bit3 =
			((!promoted && !corigent
				&& ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_II))
				|| (ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_I)
					&& promoted));
		// The combined flags are recomputed here because their field initialisers ran only once.
		// Example: session II, promoted and not corigent sets bit1, giving bit01, bit13 and bit013
		// true and bit02 false.
		bit01 = bit0 || bit1;
		bit02 = bit0 || bit2;
		bit13 = bit1 || bit3;
		bit013 = bit01 || bit3;
	}

	// maps a proba id to the index of its nomenclator list
	private void fillProbe2Nomenclatoare()
	{
		// Keys are the same proba ids used in currentElevIdProba, so key 7 (modern language) maps
		// to list 0, 2 (mother tongue) to 1, 3 to 2, 4 to 3 and 6 to 4.
		probe2Nomenclatoare.put(
			new Integer(7),
			new Integer(0));
		probe2Nomenclatoare.put(
			new Integer(2),
			new Integer(1));
		probe2Nomenclatoare.put(
			new Integer(3),
			new Integer(2));
		probe2Nomenclatoare.put(
			new Integer(4),
			new Integer(3));
		probe2Nomenclatoare.put(
			new Integer(6),
			new Integer(4));
	}

	private void jbInit() throws Exception
	{
		// The practical-exam configuration is cached in ClientCache before any component is built.
		// This method throws on failure, which the constructor catches.
		ClientCache.setProbePractice(ConfigDAO.getProbePractice());
		// Column 2 holds panel1 across both rows. Row 2 holds panel4 across columns 4 to 6, and
		// row 3 holds panel2 in column 4 and panel3 in column 6. The columns grow in a 0.25 : 0.25
		// : 0.5 ratio.
		setLayout(
			new FormLayout(
				"1px,210px:grow(0.25),10px,200px:grow(0.25),1px,350px:grow(0.5),2px",
				"2px,pref,pref,2px"));
		JPanel panel1 =
			new JPanel(
				new FormLayout(
					"66px,1px,26px,1px,26px,1px,40px,1px,0px:grow(0.1),1px,40px",
					"20px,1px,20px,1px,20px,1px,25px,1px,20px,1px,20px,1px,20px,1px,20px,1px,20px,1px,20px,1px,25px,1px,20px,2px"));
		JPanel panel2 =
			new JPanel(
				new FormLayout(
					"22px,1px,40px,1px,92px,0px,0px:grow(0.1)",
					"pref,1px,12px,1px,20px,1px,15px,1px,20px,1px,15px,2px,12px,1px,20px,1px,20px,1px,15px,1px,20px,1px,15px"));
		JPanel panel3 =
			new JPanel(
				new FormLayout(
					"75px,1px,44px:grow,1px,40px,1px,100px",
					"15px,1px,20px,1px,20px,1px,15px,1px,20px,1px,20px,1px,15px,1px,20px,1px,15px,1px,20px,1px,20px"));
		JPanel panel4 =
			new JPanel(
				new FormLayout(
					"275px:grow(0.25),1px,275px:grow(0.5),2px",
					"pref"));
		JPanel panel5 =
			new JPanel(new FormLayout("pref,pref", "pref"));
		JPanel panel6 =
			new JPanel(new FormLayout("pref,2dlu,90dlu", "20px"));
		setSize(new Dimension(772, 260));
		setFont(Globals.TAHOMA);

		// The dispatcher is added to the global focus manager, so it sees key events for every
		// component, not just this panel. Each panel instance adds one more dispatcher.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addKeyEventDispatcher(new CPKeyEventDispatcher());
		cmbLbModerna.setRenderer(new TipSubiectCellRenderer());
		cmbProbaC.setRenderer(new TipSubiectCellRenderer());
		cmbProbaD.setRenderer(new TipSubiectCellRenderer());
		cmbProbaE.setRenderer(new TipSubiectCellRenderer());
		cmbProbaC.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbProbaC_itemStateChanged(e);
			}
		});
		cmbProbaC.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbProbaC_keyTyped(e);

			}
		});

		cmbDisciplinaFrancofona.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbDisciplinaFrancofona_keyTyped(e);
			}
		});
		cmbStatusCompetenteDigitale.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbStatus_keyTyped(e, cmbStatusCompetenteDigitale);
			}
		});
		cmbStatusCompModerna.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbStatus_keyTyped(e, cmbStatusCompModerna);
			}
		});
		cmbCertificariModerna.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbStatus_keyTyped(e, cmbCertificariModerna);
			}
		});
		cmbStatusCompRomana.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbStatus_keyTyped(e, cmbStatusCompRomana);
			}
		});
		cmbStatusCompMaterna.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbStatus_keyTyped(e, cmbStatusCompMaterna);
			}
		});

		// The setNextFocusableComponent calls here build the chain that the Enter handlers walk.
		// Nume, Iniţiala, Prenume, CNP, Clasa, class letter, Mediu, Filiera, Profil, Specializare,
		// Formă, Centru, previous cohort, (corigent), special session, Romanian status, Romanian
		// written, mother tongue, its status, its written grade, modern language, digital status,
		// D, D grade, E, E grade, final average, Modifică, Renunţă, and back to Nume.
		txtPrenume.setNextFocusableComponent(txtCNP);
		txtPrenume.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtPrenume_keyTyped(e);
			}
		});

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
		txtAni.setNextFocusableComponent(cmbClasa);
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

		// The written grades start disabled. setFields enables them only when bit013 is true, and
		// the mother-tongue grade additionally needs a mother tongue chosen.
		txtLbRomanaScris.setEnabled(false);
		txtLbMaternaScris.setEnabled(false);

		txtLbMaternaScris.setNextFocusableComponent(cmbLbModerna);
		cmbProbaE.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbProbaE_itemStateChanged(e);
			}
		});
		cmbProbaE.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbProbaE_keyTyped(e);
			}
		});
		cmbProbaD.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbProbaD_itemStateChanged(e);
			}

		});
		cmbProbaD.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbProbaD_keyTyped(e);
			}
		});
		cmbLbModerna.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbLbModerna_itemStateChanged(e);
			}
		});
		cmbLbModerna.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbLbModerna_keyTyped(e, cmbLbModerna);
			}
		});
		// The D and E grades start disabled for the same reason; each one's next focus is the
		// following subject combo, so Enter moves to the next exam row.
		txtNotaProbaD.setEnabled(false);
		txtNotaProbaD.setNextFocusableComponent(cmbProbaE);
		txtNotaProbaE.setEnabled(false);
		txtNotaProbaE.setNextFocusableComponent(txtMediaFinala);

		btnRenunta.setNextFocusableComponent(txtNume);
		btnRenunta.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnRenunta_actionPerformed(e);
			}
		});
		btnModifica.setNextFocusableComponent(btnRenunta);
		btnModifica.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnModifica_actionPerformed(e);
			}
		});
		btnNext.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnNext_actionPerformed(e);
			}

		});
		cmbGrupe.setUI(ClientCache.getSteppedUI(290, 150, cmbGrupe));
		txtInitiala.setNextFocusableComponent(txtPrenume);
		// CNP hands focus straight to the class combo, skipping the three birth-date fields. Those
		// are reached only by clicking or by the CNP focus-lost autofill.
		txtCNP.setNextFocusableComponent(cmbClasa);
		btnContestatie.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnContestatie_actionPerformed(e);
			}
		});
		txtMediaFinala.setEnabled(true);
		txtMediaFinala.setNextFocusableComponent(btnModifica);

		cmbFormaInvatamant.setUI(ClientCache.getSteppedUI(105, 100, cmbFormaInvatamant));
		cmbClasa.setUI(ClientCache.getSteppedUI(105, 100, cmbClasa));
		cmbClasa.setNextFocusableComponent(txtClasa);
		cmbMediu.setUI(ClientCache.getSteppedUI(105, 100, cmbMediu));
		cmbMediu.setNextFocusableComponent(cmbFiliera);
		btnAdeverinta.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnAdeverinta_actionPerformed(e);
			}
		});
		btnNext.setMnemonic('\'');
		btnPrev.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnPrev_actionPerformed(e);
			}
		});
		btnPrev.setMnemonic('%');
		txtClasa.setNextFocusableComponent(cmbMediu);
		txtClasa.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtClasa_keyTyped(e);
			}
		});
		chkCorigent.setNextFocusableComponent(chkSesiuneSpeciala);
		chkSesiuneSpeciala.setNextFocusableComponent(cmbStatusCompRomana);
		// The corigent checkbox is enabled, ticked and visible only in session II; sesionChanged
		// later updates its visibility but not its enabled or ticked state.
		chkCorigent.setEnabled(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		chkCorigent.setSelected(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		chkCorigent.setVisible(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		chkCorigent.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				chkCorigent_keyTyped(e);
			}
		});
		chkCorigent.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkCorigent_actionPerformed(e);
			}
		});
		// The recognised checkboxes start disabled. setFields and the status-combo listeners
		// enable them once a status or the bit flags allow it.
		chkRecRomOral.setEnabled(false);
		chkRecRomOral.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkRecRomOral_actionPerformed(e);
			}
		});
		chkRecMatOral.setEnabled(false);
		chkRecMatOral.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkRecMatOral_actionPerformed(e);
			}
		});
		chkRecMod.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkRecMod_actionPerformed(e);
			}
		});
		// Outside session II the corigent box is hidden, so focus after the previous-cohort box
		// skips straight to the special-session box.
		if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
			chkPromotieAnterioara.setNextFocusableComponent(chkCorigent);
		else
			chkPromotieAnterioara.setNextFocusableComponent(chkSesiuneSpeciala);
		chkPromotieAnterioara.setFont(Globals.TAHOMA);
		chkPromotieAnterioara.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkPromotieAnterioara_actionPerformed(e);
			}

		});
		chkPromotieAnterioara.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				chkPromotieAnterioara_keyTyped(e);
			}
		});

		chkSesiuneSpeciala.setFont(Globals.TAHOMA);
		chkSesiuneSpeciala.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkSesiuneSpeciala_actionPerformed(e);
			}

		});
		chkSesiuneSpeciala.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				chkSesiuneSpeciala_keyTyped(e);
			}
		});
		chkRecProbaD.setEnabled(false);
		chkRecProbaD.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jCheckBox1_actionPerformed(e);
			}
		});
		chkRecMat.setEnabled(false);
		chkRecRom.setEnabled(false);
		chkRecProbaF.setEnabled(false);
		chkRecProbaE.setEnabled(false);
		chkRecRom.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkRecRom_actionPerformed(e);
			}
		});
		chkRecMat.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkRecMat_actionPerformed(e);
			}
		});

		// Toggling either mother-tongue box for D or E counts as an edit. Its value is stored by
		// composeVo and updateElevCurent.
		chkMatProbaD.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				setModified();
			}
		});
		chkMatProbaE.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				setModified();
			}
		});

		// Any change to recognised-D clears the mother-tongue box for D. That box is re-enabled
		// only when D is not recognised and both a mother tongue (C) and a D subject are chosen.
		chkRecProbaD.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				chkMatProbaD.setSelected(false);
				chkMatProbaD.setEnabled(
					!chkRecProbaD.isSelected()
						&& cmbProbaC.getSelectedIndex() > 0
						&& cmbProbaD.getSelectedIndex() > 0);
			}
		});

		chkRecProbaE.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				chkMatProbaE.setSelected(false);
				chkMatProbaE.setEnabled(
					!chkRecProbaE.isSelected()
						&& cmbProbaC.getSelectedIndex() > 0
						&& cmbProbaE.getSelectedIndex() > 0);
			}
		});

		chkRecProbaD.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkRecProbaD_actionPerformed(e);
			}
		});
		chkRecProbaE.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkRecProbaE_actionPerformed(e);
			}
		});
		chkRecProbaF.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkRecProbaF_actionPerformed(e);
			}
		});
		cmbFiliera.setUI(ClientCache.getSteppedUI(200, 100, cmbFiliera));
		cmbFiliera.setNextFocusableComponent(cmbProfil);

		cmbLbModerna.setUI(ClientCache.getSteppedUI(290, 100, cmbLbModerna));
		cmbLbModerna.setNextFocusableComponent(cmbStatusCompModerna);

		cmbGrupe.setNextFocusableComponent(chkPromotieAnterioara);
		cmbProbaC.setUI(ClientCache.getSteppedUI(290, 100, cmbProbaC));
		cmbDisciplinaFrancofona.setUI(ClientCache.getSteppedUI(145, 100, cmbDisciplinaFrancofona));
		cmbDisciplinaFrancofona.setNextFocusableComponent(cmbLbModerna);
		cmbProbaC.setNextFocusableComponent(cmbStatusCompMaterna);

		cmbStatusCompModerna.setUI(ClientCache.getSteppedUI(100, 100, cmbStatusCompModerna));
		cmbStatusCompModerna.setNextFocusableComponent(cmbStatusCompetenteDigitale);
		cmbCertificariModerna.setUI(ClientCache.getSteppedUI(100, 100, cmbCertificariModerna));
		cmbCertificariModerna.setNextFocusableComponent(cmbStatusCompetenteDigitale);
		cmbStatusCompRomana.setUI(ClientCache.getSteppedUI(100, 100, cmbStatusCompRomana));
		cmbStatusCompRomana.setNextFocusableComponent(txtLbRomanaScris);
		cmbStatusCompMaterna.setUI(ClientCache.getSteppedUI(100, 100, cmbStatusCompMaterna));
		cmbStatusCompMaterna.setNextFocusableComponent(txtLbMaternaScris);
		cmbStatusCompetenteDigitale.setUI(ClientCache.getSteppedUI(290, 100, cmbStatusCompetenteDigitale));
		cmbStatusCompetenteDigitale.setNextFocusableComponent(cmbProbaD);

		cmbProbaD.setUI(ClientCache.getSteppedUI(290, 100, cmbProbaD));
		cmbProbaD.setNextFocusableComponent(txtNotaProbaD);
		cmbProbaE.setUI(ClientCache.getSteppedUI(290, 100, cmbProbaE));
		cmbProbaE.setNextFocusableComponent(txtNotaProbaE);

		cmbProfil.setUI(ClientCache.getSteppedUI(200, 100, cmbProfil));
		cmbProfil.setNextFocusableComponent(cmbSpecializare);
		cmbSpecializare.setUI(ClientCache.getSteppedUI(200, 100, cmbSpecializare));
		cmbSpecializare.setNextFocusableComponent(cmbFormaInvatamant);
		cmbFormaInvatamant.setNextFocusableComponent(cmbGrupe);
		
		// A single CellConstraints instance is reused for every add. Each call to xy/xyw/xywh
		// returns the same object with new values, and add copies them, so reuse is fine.
		CellConstraints cc = new CellConstraints();
		panel1.add(lblNume, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(txtNume, cc.xyw(3, 1, 7));
		panel1.add(txtInitiala, cc.xy(11, 1));
		panel1.add(lblPrenume, cc.xy(1, 3, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(txtPrenume, cc.xyw(3, 3, 9));
		panel1.add(lblCNP, cc.xy(1, 5, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(txtCNP, cc.xyw(3, 5, 5));
		panel1.add(lblDataNasterii, cc.xy(1, 7, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(txtZile, cc.xy(3, 7));
		panel1.add(txtLuni, cc.xy(5, 7));
		panel1.add(txtAni, cc.xy(7, 7));
		panel1.add(lblClasa, cc.xy(1, 9, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(cmbClasa, cc.xyw(3, 9, 3));
		panel1.add(txtClasa, cc.xy(7, 9));
		panel1.add(lblMediu, cc.xy(1, 11, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(cmbMediu, cc.xyw(3, 11, 5));
		panel1.add(lblFiliera, cc.xy(1, 13, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(cmbFiliera, cc.xyw(3, 13, 9));
		panel1.add(lblProfil, cc.xy(1, 15, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(cmbProfil, cc.xyw(3, 15, 9));
		panel1.add(lblSpecializare, cc.xy(1, 17, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(cmbSpecializare, cc.xyw(3, 17, 9));
		panel1.add(lblFormaInvatamant, cc.xyw(1, 19, 5, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel1.add(cmbFormaInvatamant, cc.xyw(7, 19, 5));
		panel1.add(lblGrupe, cc.xyw(1, 21, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM));
		panel1.add(cmbGrupe, cc.xyw(3, 21, 9, CellConstraints.FILL, CellConstraints.DEFAULT));

		panel5.add(chkPromotieAnterioara, cc.xy(1, 1));
		panel5.add(chkCorigent, cc.xy(2, 1));
		panel6.add(lblSectieFrancofona, cc.xy(1, 1));
		panel6.add(cmbDisciplinaFrancofona, cc.xy(3, 1));
		panel4.add(panel5, cc.xy(1, 1));
		panel4.add(panel6, cc.xy(3, 1));

		panel2.add(chkSesiuneSpeciala, cc.xyw(1, 1, 6));
		panel2.add(lblLimbaRomana, cc.xyw(1, 3, 5));
		panel2.add(lblLbRomanaOral, cc.xy(1, 5));
		panel2.add(
			cmbStatusCompRomana,
			cc.xyw(3, 5, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
		panel2.add(chkRecRomOral, cc.xyw(3, 7, 5));
		panel2.add(lblLbRomanaScris, cc.xy(1, 9));
		panel2.add(txtLbRomanaScris, cc.xy(3, 9));
		panel2.add(txtStareRomScris, cc.xyw(5, 9, 3));
		panel2.add(chkRecRom, cc.xyw(3, 11, 5));
		panel2.add(lblLimbaMaterna, cc.xyw(1, 13, 7));
		panel2.add(cmbProbaC, cc.xyw(1, 15, 7));
		panel2.add(lblLbMaternaOral, cc.xy(1, 17));
		panel2.add(
			cmbStatusCompMaterna,
			cc.xyw(3, 17, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
		panel2.add(chkRecMatOral, cc.xyw(3, 19, 5));
		panel2.add(lblLbMaternaScris, cc.xy(1, 21));
		panel2.add(txtLbMaternaScris, cc.xy(3, 21));
		panel2.add(txtStareMatScris, cc.xyw(5, 21, 3));

		panel2.add(chkRecMat, cc.xyw(3, 23, 5));

		// panel3 rows are grouped by exam: rows 1 to 5 for the modern language (C), 7 to 9 for
		// digital skills (D), 11 to 13 for proba E)c), 15 to 17 for E)d), and 19 to 21 for the
		// final average and result.
		panel3.add(lblLbModerna, cc.xy(1,
							1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel3.add(cmbLbModerna, cc.xy(3, 3));
		panel3.add(cmbCertificariModerna, cc.xy(3, 5));
		panel3.add(lblTxtModerna, cc.xy(3, 1));
		panel3.add(
			cmbStatusCompModerna,
			cc.xyw(5, 3, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
		panel3.add(
			chkRecMod,
			cc.xyw(5, 5, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));

		panel3.add(lblProbaD, cc.xy(1,
							11, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel3.add(cmbProbaD, cc.xy(3, 11));
		panel3.add(txtNotaProbaD, cc.xy(5, 11));
		panel3.add(txtStareProbaD, cc.xy(7, 11));
		panel3.add(
			chkRecProbaD,
			cc.xyw(5, 13, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));

		panel3.add(
			chkMatProbaD,
			cc.xy(3, 13, CellConstraints.LEFT, CellConstraints.DEFAULT));

		panel3.add(lblProbaE, cc.xy(1,
							15, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel3.add(cmbProbaE, cc.xy(3, 15));
		panel3.add(txtNotaProbaE, cc.xy(5, 15));
		panel3.add(txtStareProbaE, cc.xy(7, 15));

		panel3.add(
			chkRecProbaE,
			cc.xyw(5, 17, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		panel3.add(
			chkMatProbaE,
			cc.xy(3, 17, CellConstraints.LEFT, CellConstraints.DEFAULT));

		panel3.add(lblProbaF, cc.xy(1,
							7, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel3.add(lblTxtProbaF, cc.xy(3, 7));
		panel3.add(cmbStatusCompetenteDigitale, cc.xy(3, 9));
		panel3.add(chkRecProbaF, 
			cc.xyw(5, 9, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));

		panel3.add(lblMediaFinala, cc.xy(3, 19,CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel3.add(txtMediaFinala, cc.xy(5, 19));
		panel3.add(lblRezultatFinal, cc.xy(3, 21, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel3.add(lblRezFin, cc.xyw(5, 21, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));

		buttonsPanel.add(btnPrev, cc.xy(1, 1));
		buttonsPanel.add(btnNext, cc.xy(3, 1));
		buttonsPanel.add(btnAdeverinta, cc.xy(5, 1));
		buttonsPanel.add(btnContestatie, cc.xy(7, 1));
		buttonsPanel.add(btnModifica, cc.xy(9, 1));
		buttonsPanel.add(btnRenunta, cc.xy(11, 1));
		// panel1 spans rows 2 and 3 so the personal data column runs the full height beside the
		// exam panels.
		add(
			panel1,
			cc.xywh(2, 2, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
		add(panel4, cc.xyw(4, 2, 3, CellConstraints.FILL, CellConstraints.FILL));
		add(panel2, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
		add(panel3, cc.xy(6, 3, CellConstraints.FILL, CellConstraints.FILL));
		// The centre combo is filled before its listeners are attached, so loading the centres
		// does not mark the form modified.
		populateGrupeCombo();
		cmbGrupe.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbGrupe_itemStateChanged(e);
			}
		});
		cmbGrupe.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbGrupe_keyTyped(e);
			}
		});

		cmbFormaInvatamant.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbFormaInvatamant_itemStateChanged(e);
			}
		});
		cmbFormaInvatamant.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbFormaInvatamant_keyTyped(e);
			}
		});
		cmbClasa.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbClasa_itemStateChanged(e);
			}
		});
		cmbClasa.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbClasa_keyTyped(e);
			}
		});
		cmbMediu.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbMediu_itemStateChanged(e);
			}
		});
		cmbMediu.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbMediu_keyTyped(e);
			}
		});
		cmbFiliera.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbFiliera_itemStateChanged(e);
			}
		});
		cmbFiliera.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbFiliera_keyTyped(e);
			}
		});
		cmbProfil.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbProfil_itemStateChanged(e);
			}
		});
		cmbProfil.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbProfil_keyTyped(e);
			}
		});

		// The filiera listener is already attached, so filling the combo fires it, which marks the
		// form modified and resets the dependent combos. clearModified undoes the flag.
		populateFiliereCombo();
		clearModified();
		cmbSpecializare.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbSpecializare_itemStateChanged(e);
			}
		});
		cmbSpecializare.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				cmbSpecializare_keyTyped(e);
			}
		});
		cmbDisciplinaFrancofona.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbDisciplinaFrancofona_itemStateChanged(e);
			}

		});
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
	 * The certificate combo is shown only when modern-language recognition is ticked and a status
	 * other than index 0 is chosen. When it is hidden, it is reset to index 0, so composeVo stores
	 * certificate id 0.
	 */
	private void chkRecMod_actionPerformed(ActionEvent e)
	{
		setStareLabel(
			txtStareLimbaModerna,
			(String) cmbStatusCompModerna.getSelectedItem(),
			chkRecMod.isSelected());
		// Visibility is decided before the reset below, which reads isVisible to decide whether to
		// clear the selection.
		cmbCertificariModerna.setVisible(
			chkRecMod.isSelected()
				&& cmbStatusCompModerna.getSelectedIndex() > 0);
		if (!cmbCertificariModerna.isVisible())
			cmbCertificariModerna.setSelectedIndex(0);
		setModified();
	}

	private void chkRecMatOral_actionPerformed(ActionEvent e)
	{
		setStareLabel(
			txtStareMatOral,
			(String) cmbStatusCompMaterna.getSelectedItem(),
			chkRecMatOral.isSelected());
		setModified();
	}

	private void chkRecRomOral_actionPerformed(ActionEvent e)
	{
		setStareLabel(
			txtStareRomOral,
			(String) cmbStatusCompRomana.getSelectedItem(),
			chkRecRomOral.isSelected());
		setModified();
	}

	/**
	 * Toggling corigent changes which bits hold. setFields(false) then disables the grade fields
	 * that no longer apply and resets their values to 0.0.
	 */
	private void chkCorigent_actionPerformed(ActionEvent e)
	{
		updateBits(
			chkPromotieAnterioara.isSelected(),
			chkCorigent.isSelected());
		setFields(false);
		setModified();
	}

	private void chkRecProbaF_actionPerformed(ActionEvent e)
	{
		setStareLabel(txtStareProbaF, (String) cmbStatusCompetenteDigitale.getSelectedItem(),
			chkRecProbaF.isSelected());
		setModified();
	}

	/**
	 * The field's own value is set again so that the field's setValue handling runs with the
	 * recognised checkbox's new state. The state label tied to the field can then follow.
	 */
	private void chkRecProbaE_actionPerformed(ActionEvent e)
	{
		txtNotaProbaE.setValue(txtNotaProbaE.getValue());
		setModified();
	}

	private void chkRecProbaD_actionPerformed(ActionEvent e)
	{
		txtNotaProbaD.setValue(txtNotaProbaD.getValue());
		setModified();
	}

	private void chkRecMat_actionPerformed(ActionEvent e)
	{
		txtLbMaternaScris.setValue(txtLbMaternaScris.getValue());
		setModified();
	}


	private void chkRecRom_actionPerformed(ActionEvent e)
	{
		txtLbRomanaScris.setValue(txtLbRomanaScris.getValue());
		setModified();
	}

	/**
	 * Enter moves focus along the setNextFocusableComponent chain, skipping disabled components.
	 * Example: if special session is disabled, the loop steps onto it, finds its successor (the
	 * Romanian status combo) enabled, and focuses that.
	 */
	final void chkCorigent_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) chkCorigent;
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}

	}
	final void chkPromotieAnterioara_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) chkPromotieAnterioara;
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}

	}
	final void chkSesiuneSpeciala_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) chkSesiuneSpeciala;
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}

	}

	/**
	 * Re-applies the enable and tick rules after the bits or combos change. With formFill false (a
	 * user toggle), it also sets to 0.0 every written grade that is not still recognised and
	 * allowed, and unticks special session. With formFill true (loading in setCandidat), stored
	 * grades are kept. Example: session II, not promoted, corigent makes bit013 false, so the
	 * Romanian, D and E grades are disabled and set to 0.0.
	 */
	private void setFields(boolean formFill)
	{
		// Special session can only be chosen for a candidate from a previous cohort.
		chkSesiuneSpeciala.setEnabled(chkPromotieAnterioara.isSelected());
		txtLbRomanaScris.setEnabled(bit013);
		txtNotaProbaD.setEnabled(bit013);
		txtNotaProbaE.setEnabled(bit013);
		txtLbMaternaScris.setEnabled(bit013
				&& cmbProbaC.getSelectedIndex() > 0);
		cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
		chkRecRomOral.setEnabled(
			(cmbStatusCompRomana.getSelectedItem().equals("") && bit02)
				|| (!cmbStatusCompRomana
					.getSelectedItem()
					.equals("Eliminat din examen")
					&& !cmbStatusCompRomana.getSelectedItem().equals("Neprezentat")
					&& ClientCache.getSesiuneaCurenta().equals(
						ClientCache.SESIUNEA_II)
					&& !chkCorigent.isSelected()));
		chkRecMatOral.setEnabled(
			((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02)
				|| (!cmbStatusCompMaterna
					.getSelectedItem()
					.equals("Eliminat din examen")
					&& !cmbStatusCompMaterna.getSelectedItem().equals("Neprezentat")
					&& ClientCache.getSesiuneaCurenta().equals(
						ClientCache.SESIUNEA_II)
					&& !chkCorigent.isSelected()))
				&& cmbProbaC.getSelectedIndex() > 0);
		// Digital-skills recognition is always allowed for the "nivel mediu" and "experimentat"
		// levels. The "începător" and "avansat" levels qualify only in session II without
		// corigent.
		chkRecProbaF.setEnabled(
			cmbStatusCompetenteDigitale
				.getSelectedItem()
				.equals("Utilizator nivel mediu")
				|| cmbStatusCompetenteDigitale
					.getSelectedItem()
					.equals("Utilizator experimentat")
				|| (ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_II)
					&& !chkCorigent.isSelected()
					&& (cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator \u00eencep\u0103tor")
						|| cmbStatusCompetenteDigitale
							.getSelectedItem()
							.equals("Utilizator avansat"))));
		// Modern-language recognition is blocked for eliminated or absent candidates. A blank
		// status qualifies only with bit013, and any other status always qualifies.
		chkRecMod.setEnabled(
			!cmbStatusCompModerna
				.getSelectedItem()
				.equals("Eliminat din examen")
				&& !cmbStatusCompModerna.getSelectedItem().equals("Neprezentat")
				&& ((cmbStatusCompModerna.getSelectedItem().equals("") && bit013)
					|| !cmbStatusCompModerna.getSelectedItem().equals("")));
		cmbCertificariModerna.setVisible(
			chkRecMod.isSelected()
				&& cmbStatusCompModerna.getSelectedIndex() > 0);

		// Ticks are cleared only after every enabled state above is settled, since several of
		// these lines read isEnabled. A tick can survive only if its box is still allowed.
		chkRecRom.setSelected(chkRecRom.isSelected() && bit013);
		chkRecRomOral.setSelected(
			chkRecRomOral.isSelected() && chkRecRomOral.isEnabled());
		chkRecMat.setSelected(
			chkRecMat.isSelected()
				&& bit013
				&& cmbProbaC.getSelectedIndex() > 0);
		chkRecMatOral.setSelected(
			chkRecMatOral.isSelected()
				&& cmbProbaC.getSelectedIndex() > 0
				&& chkRecMatOral.isEnabled());
		chkRecMod.setSelected(
			chkRecMod.isSelected() && chkRecMod.isEnabled());
		chkRecProbaD.setSelected(chkRecProbaD.isSelected() && bit013);
		chkRecProbaE.setSelected(chkRecProbaE.isSelected() && bit013);
		chkRecProbaF.setSelected(
			chkRecProbaF.isSelected() && chkRecProbaF.isEnabled());
		// Grades are zeroed only for user-driven calls, so reloading a record does not wipe its
		// stored grades.
		if (!formFill)
		{
			if (!(chkRecRom.isSelected() && bit013))
			{
				txtLbRomanaScris.setValue(new Double(0.0));
			}
			if (!((chkRecMat.isSelected() && bit013)
				&& cmbProbaC.getSelectedIndex() > 0))
			{
				txtLbMaternaScris.setValue(new Double(0.0));
			}
			if (!(chkRecProbaD.isSelected() && bit013))
			{
				txtNotaProbaD.setValue(new Double(0.0));
			}
			if (!(chkRecProbaE.isSelected() && bit013))
			{
				txtNotaProbaE.setValue(new Double(0.0));
			}
			chkSesiuneSpeciala.setSelected(false);
		}
	}

	/**
	 * Decides whether setCandidat restores the stored recognised ticks. It is always true in
	 * session I. In session II it is false only for a candidate not promoted but corigent, which
	 * is the same case where bit013 is false. Any other session value gives false.
	 */
	private boolean checkEnabledDisabled(boolean promoted, boolean corigent)
	{
		return (((promoted || (!promoted && !corigent))
			&& ClientCache.getSesiuneaCurenta().equals(
				ClientCache.SESIUNEA_II))
			|| ClientCache.getSesiuneaCurenta().equals(
				ClientCache.SESIUNEA_I));
	}

	/**
	 * Previous-cohort changes the bits like corigent does, and also zeroes the stored averages on
	 * elevCurent.
	 */
	private void chkPromotieAnterioara_actionPerformed(ActionEvent e)
	{
		updateBits(
			chkPromotieAnterioara.isSelected(),
			chkCorigent.isSelected());
		setFields(false);
		setModified();
		// composeVo copies averages A to F from elevCurent, so after this toggle the next save
		// writes 0.0 for each of them.
		resetMediiGenerale();
	}

	private void chkSesiuneSpeciala_actionPerformed(ActionEvent e)
	{
		setModified();
	}

	/**
	 * Does nothing for a new candidate (elevCurent null), since a new record starts with no stored
	 * averages.
	 */
	private void resetMediiGenerale()
	{
		if (elevCurent != null)
		{
			elevCurent.setMedieProbaA(0.0);
			elevCurent.setMedieProbaB(0.0);
			elevCurent.setMedieProbaC(0.0);
			elevCurent.setMedieProbaD(0.0);
			elevCurent.setMedieProbaE(0.0);
			elevCurent.setMedieProbaF(0.0);
		}
	}

	private void cmbDisciplinaFrancofona_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
		}
	}
	/**
	 * Applies the same digital-skills rule as setFields, then drops a tick that is no longer
	 * allowed and refreshes the state label. The label shows "Reuşit" if recognised, otherwise a
	 * text derived from the level.
	 */
	private void cmbStatusCompetenteDigitale_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			chkRecProbaF.setEnabled(
				cmbStatusCompetenteDigitale
					.getSelectedItem()
					.equals("Utilizator nivel mediu")
					|| cmbStatusCompetenteDigitale
						.getSelectedItem()
						.equals("Utilizator experimentat")
					|| (ClientCache.getSesiuneaCurenta().equals(
						ClientCache.SESIUNEA_II)
						&& !chkCorigent.isSelected()
						&& (cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator \u00eencep\u0103tor")
							|| cmbStatusCompetenteDigitale
								.getSelectedItem()
								.equals("Utilizator avansat"))));
			chkRecProbaF.setSelected(
				chkRecProbaF.isSelected() && chkRecProbaF.isEnabled());
			setStareLabel(
				txtStareProbaF,
				(String) cmbStatusCompetenteDigitale.getSelectedItem(),
				chkRecProbaF.isSelected());
			setModified();
		}
	}

	private void cmbStatusCompLingvistice_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
		}
	}

	private void cmbStatusCompLingvisticeBis_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
		}
	}

	/**
	 * Uses the same oral-recognition rule as setFields, applied when the Romanian status changes.
	 * The state label is refreshed after the tick is pruned so it matches the final tick.
	 */
	private void cmbStatusCompRomana_itemStateChanged(ItemEvent e)
	{

		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			chkRecRomOral.setEnabled(
				(cmbStatusCompRomana.getSelectedItem().equals("") && bit02)
					|| (!cmbStatusCompRomana
						.getSelectedItem()
						.equals("Eliminat din examen")
						&& !cmbStatusCompRomana
							.getSelectedItem()
							.equals("Neprezentat")
						&& ClientCache.getSesiuneaCurenta().equals(
							ClientCache.SESIUNEA_II)
						&& !chkCorigent.isSelected()));
			chkRecRomOral.setSelected(
				chkRecRomOral.isSelected() && chkRecRomOral.isEnabled());
			setStareLabel(
				txtStareRomOral,
				(String) cmbStatusCompRomana.getSelectedItem(),
				chkRecRomOral.isSelected());
			setModified();
		}
	}

	/**
	 * Recognition always wins with "Reuşit". Otherwise the two special statuses are shown as they
	 * are, blank stays blank, and any other status counts as passed. Example: "Neprezentat" with
	 * no recognition gives "Neprezentat"; a level name with no recognition gives "Reuşit".
	 */
	private void setStareLabel(
		JLabel in,
		String stringValue,
		boolean recunoscuta)
	{
		if (recunoscuta)
			in.setText("Reu\u015fit");
		else if (stringValue.equals("Eliminat din examen"))
			in.setText("Eliminat din examen");
		else if (stringValue.equals("Neprezentat"))
			in.setText("Neprezentat");
		else if (stringValue.equals(""))
			in.setText("");
		else
			in.setText("Reu\u015fit");

	}

	/**
	 * The mother-tongue oral rule also requires a mother tongue chosen in cmbProbaC, so nothing
	 * can be recognised for a candidate without one.
	 */
	private void cmbStatusCompMaterna_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			chkRecMatOral.setEnabled(
				((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02)
					|| (!cmbStatusCompMaterna
						.getSelectedItem()
						.equals("Eliminat din examen")
						&& !cmbStatusCompMaterna
							.getSelectedItem()
							.equals("Neprezentat")
						&& ClientCache.getSesiuneaCurenta().equals(
							ClientCache.SESIUNEA_II)
						&& !chkCorigent.isSelected()))
					&& cmbProbaC.getSelectedIndex() > 0);
			chkRecMatOral.setSelected(
				(chkRecMatOral.isSelected()
					&& cmbProbaC.getSelectedIndex() > 0
					&& chkRecMatOral.isEnabled()));
			setStareLabel(
				txtStareMatOral,
				(String) cmbStatusCompMaterna.getSelectedItem(),
				chkRecMatOral.isSelected());
			setModified();
		}
	}

	/**
	 * Recomputes modern-language recognition, then the certificate combo's visibility, then the
	 * label. That order matters because each step reads the result of the one before it.
	 */
	private void cmbStatusCompModerna_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			chkRecMod.setEnabled(
				!cmbStatusCompModerna
					.getSelectedItem()
					.equals("Eliminat din examen")
					&& !cmbStatusCompModerna.getSelectedItem().equals(
						"Neprezentat")
					&& ((cmbStatusCompModerna.getSelectedItem().equals("")
						&& bit013)
						|| !cmbStatusCompModerna.getSelectedItem().equals("")));
			chkRecMod.setSelected(
				chkRecMod.isSelected() && chkRecMod.isEnabled());
			cmbCertificariModerna.setVisible(
				chkRecMod.isSelected()
					&& cmbStatusCompModerna.getSelectedIndex() > 0);
			// A hidden certificate combo is reset to index 0 so no stale certificate is stored.
			if (!cmbCertificariModerna.isVisible())
				cmbCertificariModerna.setSelectedIndex(0);
			
			setStareLabel(
				txtStareLimbaModerna,
				(String) cmbStatusCompModerna.getSelectedItem(),
				chkRecMod.isSelected());
			setModified();
		}
	}

	/**
	 * Zeroes the three francophone-specific grades on elevCurent. composeVo copies those grades
	 * into the saved record, so the zeros reach the database on the next save.
	 */
	private void resetNoteSpecifice()
	{
		if (elevCurent != null)
		{
			elevCurent.setNotaSpecificaFrancofona1(0.0);
			elevCurent.setNotaSpecificaFrancofona2(0.0);
			elevCurent.setNotaSpecificaFrancofona3(0.0);

		}
	}

	/**
	 * Trims the CNP and validates it. An invalid non-empty CNP turns red. A valid CNP that is not
	 * in the client's cached CNP collection turns black and may fill the birth date. A valid CNP
	 * already in that collection keeps its current colour.
	 */
	final void txtCNP_focusLost(FocusEvent e)
	{
		ArrayList list = new ArrayList();
		String cnp = txtCNP.getText().trim();
		txtCNP.setText(cnp);
		Validator.validateCNP(list, cnp);
		// An empty CNP that fails validation is not coloured red, so leaving the field blank gives
		// no warning here; validateForm reports it when saving.
		if (!list.isEmpty())
		{
			if (cnp.length() > 0)
				txtCNP.setForeground(Color.RED);
		}
		else
		{
			if (!ClientCache.getCnps().contains(cnp))
			{
				txtCNP.setForeground(Color.black);
				// fill the birth date from the CNP when it is still empty
				if (txtZile.getText().trim().length() == 0
					&& txtLuni.getText().trim().length() == 0
					&& txtAni.getText().trim().length() == 0)
				{
					// Characters 1-2 give the year, 3-4 the month and 5-6 the day. Example: a CNP
					// beginning "1900512" fills day "12", month "05" and year "19" + "90" =
					// "1990".
					txtZile.setText(cnp.substring(5, 7));
					txtLuni.setText(cnp.substring(3, 5));
					txtAni.setText("19" + cnp.substring(1, 3));
				}
			}
		}
	}

	/**
	 * Selecting all text on focus lets typing replace it. The digit filters accept a digit at
	 * maximum length only when there is a selection.
	 */
	final void txtCNP_focusGained(FocusEvent e)
	{
		txtCNP.setSelectionStart(0);
		txtCNP.setSelectionEnd(txtCNP.getText().length());
	}

	final void txtZile_focusGained(FocusEvent e)
	{
		txtZile.setSelectionStart(0);
		txtZile.setSelectionEnd(txtZile.getText().length());
	}

	final void txtLuni_focusGained(FocusEvent e)
	{
		txtLuni.setSelectionStart(0);
		txtLuni.setSelectionEnd(txtLuni.getText().length());
	}

	final void txtAni_focusGained(FocusEvent e)
	{
		txtAni.setSelectionStart(0);
		txtAni.setSelectionEnd(txtAni.getText().length());
	}

	/**
	 * Scrolls the table's viewport so the given cell sits as near the centre as scrolling allows.
	 * It does nothing when the table is not placed directly in a JViewport.
	 */
	public static void scrollToCenter(JTable table, int rowIndex, int vColIndex)
	{
		if (!(table.getParent() instanceof JViewport))
		{
			return;
		}
		JViewport viewport = (JViewport) table.getParent();

		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).
		Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);

		// The location of the viewport relative to the table
		Rectangle viewRect = viewport.getViewRect();

		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0)
		rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

		// Calculate location of rect if it were at the center of view
		int centerX = (viewRect.width - rect.width) / 2;
		int centerY = (viewRect.height - rect.height) / 2;

		// Fake the location of the cell so that scrollRectToVisible
		// will move the cell to the center
		if (rect.x < centerX)
		{
			// Example: a view 300 high and a row 20 high give centerY 140. A row shown at y 50 is
			// above the centre, so the offset becomes -140 and the rectangle moves to -90.
			// Scrolling that into view moves the content down by 90, leaving the row at 140.
			centerX = -centerX;
		}
		if (rect.y < centerY)
		{
			centerY = -centerY;
		}
		rect.translate(centerX, centerY);

		// Scroll the area into view.
		viewport.scrollRectToVisible(rect);
	}

	/**
	 * Moves to the previous candidate in the parent's table. When there are unsaved edits,
	 * parent.treatModified decides whether moving may go ahead.
	 */
	private void btnPrev_actionPerformed(ActionEvent e)
	{
		boolean canMove = true;
		if (isModified())
			canMove = parent.treatModified();
		if (canMove)
		{
			clearForm();
			parent.showCandidatInfo();
			// The row is decremented without a lower bound check. The button is disabled at row 0
			// below, which keeps tableRow from going negative through this handler.
			tableRow--;
			CandidatTable t = parent.getTblCandidati();
			t.setRowSelectionInterval(tableRow, tableRow);
			setCandidat((ElevVo) parent.getCandidati().get(tableRow));
			scrollToCenter(t, tableRow, 3);
			// setCandidat fires many listeners that set the modified flag, so the flag is cleared
			// only after loading.
			clearModified();
			if (tableRow == 0)
				btnPrev.setEnabled(false);
			if (tableRow < ((parent.getCandidati().size() - 1)))
				btnNext.setEnabled(true);
			getTxtNume().requestFocus();
		}
	}

	/**
	 * Mirror of btnPrev_actionPerformed. It steps one row down and disables Next on the last row,
	 * so tableRow stays below the list size.
	 */
	private void btnNext_actionPerformed(ActionEvent e)
	{
		boolean canMove = true;
		if (isModified())
			canMove = parent.treatModified();
		if (canMove)
		{
			clearForm();
			parent.showCandidatInfo();
			tableRow++;
			CandidatTable t = parent.getTblCandidati();
			t.setRowSelectionInterval(tableRow, tableRow);
			setCandidat((ElevVo) parent.getCandidati().get(tableRow));
			scrollToCenter(t, tableRow, 3);
			clearModified();
			if (tableRow == (parent.getCandidati().size() - 1))
				btnNext.setEnabled(false);
			if (tableRow > 0)
				btnPrev.setEnabled(true);
			getTxtNume().requestFocus();
		}

	}

	/**
	 * Generates the candidate's certificate on a separate thread so the event thread is not
	 * blocked. The output path is resultBasePath followed by the candidate id and the certificate
	 * extension. Any Throwable is logged and reported, and the finally block restores the normal
	 * cursor either way.
	 */
	class AdeverintaThread extends Thread
	{
		public void run()
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try
			{
				BacSpawner.generateCertificateReport(
					Globals.resultBasePath
						+ elevCurent.getId()
						+ Statics.ADEVERINTA_EXT,
					elevCurent.getId());
			} catch (Throwable t)
			{
				Show.error("Eroare \u00een generarea certificatului.");
				logger.error("Eroare print cert", t);
			} finally
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * A certificate needs a saved candidate; a form being filled for a new candidate has
	 * elevCurent null and is refused.
	 */
	private void btnAdeverinta_actionPerformed(ActionEvent e)
	{
		if (elevCurent == null)
			Show.info("Candidatul nu a fost inca salvat!!!");
		else
		{
			new AdeverintaThread().start();
		}
	}

	/**
	 * Rebuilds the centre list exactly as the constructor does, then refills the combo.
	 */
	public void rebuildGrupeCache()
	{
		int idUnitate = ClientCache.getIdUnitate();
		centre = new ArrayList();
		centre.add(new UnitateInvatamantVo(new Integer(0), "f\u0103r\u0103 centru"));
		if (idUnitate > 0)
		{
			centre.addAll(CentreDAO.getCentreAsociate(idUnitate));
		}
		// Emptying and refilling the combo fires its item listener, which marks the form modified;
		// clearModified below undoes that before the parent reruns its search.
		cmbGrupe.removeAllItems();
		populateGrupeCombo();
		clearModified();
		parent.cautaNormal();
	}

	/**
	 * Adds the centre names in list order, so cmbGrupe index i corresponds to centre.get(i).
	 * composeVo and updateElevCurent read centre.get(cmbGrupe.getSelectedIndex()) on that basis.
	 */
	private void populateGrupeCombo()
	{
		Iterator it = centre.iterator();
		while (it.hasNext())
		{
			cmbGrupe.addItem(((UnitateInvatamantVo) it.next()).getNume());
		}
	}

	/**
	 * Selects the centre, then the filiera, profile and specialisation that contain the
	 * candidate's specialisation id, then the stored subjects. Selecting the specialisation fires
	 * cmbSpecializare_itemStateChanged, which loads the subject lists. The subject lookups below
	 * depend on that having happened first.
	 */
	public void populateControls()
	{
		int fIndex = 0;
		int pIndex = 0;
		int sIndex = 0;
		boolean found = false;
		populateFiliereCombo();
		if (elevCurent != null)
		{
			int idcentru = elevCurent.getIdCentru();
			// The lookup uses a probe object carrying only the centre id and an empty name; a
			// result of -1 falls back to index 0, the "fără centru" placeholder.
			int grupeIndex =
				centre.indexOf(new UnitateInvatamantVo(new Integer(idcentru), ""));
			cmbGrupe.setSelectedIndex(grupeIndex == -1 ? 0 : grupeIndex);
			// Specialisation id 0 means none is set, so the track and subject combos are left as
			// populateFiliereCombo and updateComboBoxes left them.
			if (elevCurent.getIdSpecializare() != 0)
			{
				// The three nested loops break out together once found is set, leaving fIndex,
				// pIndex and sIndex pointing at the match. If nothing matches, the indices run to
				// the list sizes and the block below is skipped.
				for (fIndex = 0; fIndex < parent.getFiliere().size(); fIndex++)
				{
					FilieraVo fvo = (FilieraVo) parent.getFiliere().get(fIndex);
					for (pIndex = 0; pIndex < fvo.getProfiles().size();
						 pIndex++)
					{
						ProfilVo pvo = (ProfilVo) fvo.getProfiles().get(pIndex);
						for (sIndex = 0; sIndex < pvo.getSpecializari().size();
							 sIndex++)
						{
							SpecializareVo svo =
								(SpecializareVo) pvo
									.getSpecializari()
									.get(sIndex);
							if (svo.getId().intValue()
								== elevCurent.getIdSpecializare())
							{
								found = true;
								break;
							}
						}
						if (found)
							break;
					}
					if (found)
						break;
				}
				if (found)
				{
					// The +1 skips the blank first entry. The filiera listener also refills the
					// profiles, but the code below clears and refills them explicitly from the
					// same filiera.
					cmbFiliera.setSelectedIndex(fIndex + 1);
					Iterator ip =
						((FilieraVo) parent.getFiliere().get(fIndex))
							.getProfiles()
							.iterator();
					cmbProfil.removeAllItems();
					cmbProfil.addItem("");
					while (ip.hasNext())
						cmbProfil.addItem(((ProfilVo) ip.next()).getNume());
					cmbProfil.setSelectedIndex(pIndex + 1);
					cmbSpecializare.removeAllItems();
					cmbSpecializare.addItem("");
					Iterator is =
						((ProfilVo) ((FilieraVo) parent
							.getFiliere()
							.get(fIndex))
							.getProfiles()
							.get(pIndex))
							.getSpecializari()
							.iterator();
					while (is.hasNext())
						cmbSpecializare.addItem(
							((SpecializareVo) is.next()).getNume());
					// This selection fires cmbSpecializare_itemStateChanged, which fetches the
					// subject lists and builds the modern-language, C, D and E combos that the
					// lines below select in.
					cmbSpecializare.setSelectedIndex(sIndex + 1);
					// indexOf gives -1 for an id of 0 or one missing from the list, so 1 + (-1)
					// selects the blank item. Example: the third list entry gives index 3. The
					// modern-language listener then rebuilds D and E, reselecting the ids
					// setCandidat already stored.
					cmbLbModerna.setSelectedIndex(
						1
							+ nomenclatorProbeBCDEFDis[0].indexOf(
								new TipSubiectVo(
									new Integer(elevCurent.getIdLimbaModerna()))));
					if (cmbLbModerna.getSelectedIndex() > 0)
					{
						// The certificate list is looked up by the chosen language's discipline
						// id. The combo is used without a blank offset, because
						// buildCertificariCombo lists the certificates from index 0.
						ArrayList tempCerts =
							(ArrayList) certificariLingvModerna.get(
								new Integer(
									((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
										.get(cmbLbModerna.getSelectedIndex() - 1))
										.getIdDisciplina()));
						if (tempCerts != null)
						{
							cmbCertificariModerna.setSelectedIndex(
								tempCerts.indexOf(
									new CertificariVo(
										elevCurent.getIdCertModerna())));
						}
						else
							cmbCertificariModerna.setSelectedIndex(0);
					}
					else
						cmbCertificariModerna.setSelectedIndex(0);
					// The mother tongue, D and E combos are selected the same way, with indexOf
					// plus 1 turning a missing id into the blank item.
					cmbProbaC.setSelectedIndex(
						1
							+ nomenclatorProbeBCDEFDis[1].indexOf(
								new TipSubiectVo(
									new Integer(elevCurent.getIdLimbaMaterna()))));
					cmbProbaD.setSelectedIndex(
						1
							+ nomenclatorProbeBCDEFDis[2].indexOf(
								new TipSubiectVo(
									new Integer(elevCurent.getIdProbaD()))));
					cmbProbaE.setSelectedIndex(
						1
							+ nomenclatorProbeBCDEFDis[3].indexOf(
								new TipSubiectVo(
									new Integer(elevCurent.getIdProbaE()))));
				}
			}
		}
	}

	/**
	 * The blank first entry means combo index i maps to getFiliere().get(i-1), an offset the track
	 * lookups elsewhere rely on.
	 */
	private void populateFiliereCombo()
	{
		Iterator i = parent.getFiliere().iterator();
		cmbFiliera.removeAllItems();
		cmbFiliera.addItem("");
		while (i.hasNext())
		{
			FilieraVo tempVo = (FilieraVo) i.next();
			cmbFiliera.addItem(tempVo.getNume());
		}
	}

	/**
	 * Index 0 is the "not francophone" entry, so combo index i maps to target.get(i-1). The
	 * renderer gets the list only if it is a DisciplinaCellRenderer.
	 */
	private void buildDisciplineCombo(SearchableCombo tempCombo, ArrayList target, int selectedIndex)
	{
		Iterator i = target.iterator();
		tempCombo.removeAllItems();
		if (tempCombo.getRenderer() instanceof DisciplinaCellRenderer)
			((DisciplinaCellRenderer) tempCombo.getRenderer()).setItems(target);
		tempCombo.addItem("Nu este sec\u0163ie francofon\u0103");
		while (i.hasNext())
		{
			DisciplinaVo tempVo = (DisciplinaVo) i.next();
			tempCombo.addItem(tempVo.getNumeDisciplina());
		}
		tempCombo.setSelectedIndex(selectedIndex);
	}

	/**
	 * Unlike the subject combos, no blank entry is added: the status list's own first element
	 * occupies index 0, and indices map one to one.
	 */
	private void buildStatusCombo(SearchableCombo tempCombo, ArrayList target, int selectedIndex)
	{
		Iterator i = target.iterator();
		tempCombo.removeAllItems();
		if (tempCombo.getRenderer() instanceof StatusCellRenderer)
			((StatusCellRenderer) tempCombo.getRenderer()).setItems(target);
		while (i.hasNext())
		{
			StatusCompetenteVo tempVo = (StatusCompetenteVo) i.next();
			tempCombo.addItem(tempVo.getStatus());
		}
		tempCombo.setSelectedIndex(selectedIndex);
	}

	/**
	 * Starts the combo with a single blank. If a modern language is chosen and the certificate map
	 * has a list for its discipline id, the blank is replaced by that list's codes (no blank) and
	 * targetIndex is selected. Example: a language whose discipline id is 29 lists the
	 * CertificariVo.ENGLISH codes.
	 */
	private void buildCertificariCombo(SearchableCombo tempCombo, int targetIndex, SearchableCombo source, ArrayList targetCerts)
	{
		tempCombo.removeAllItems();
		tempCombo.addItem("");
		if ((certificariLingvModerna != null)
			&& (source.getSelectedIndex() > 0))
		{
			ArrayList al =
				(ArrayList) certificariLingvModerna.get(
					new Integer(
						((TipSubiectVo) targetCerts.get(source.getSelectedIndex() - 1))
							.getIdDisciplina()));
			if (al != null)
			{
				Iterator i = al.iterator();
				// The blank added above is removed again here, so when certificates exist the
				// combo index equals the certificate list index.
				tempCombo.removeAllItems();
				if (tempCombo.getRenderer() instanceof CertificariCellRenderer)
					((CertificariCellRenderer) tempCombo.getRenderer()).setItems(al);
				while (i.hasNext())
				{
					CertificariVo tempVo = (CertificariVo) i.next();
					tempCombo.addItem(tempVo.getCode());
				}
				tempCombo.setSelectedIndex(targetIndex);
			}
		}
	}

	/**
	 * Loads a candidate into the form. The proba ids are stored first so that combo rebuilds
	 * reselect them. The texts are filled next, then the combos are rebuilt and selected, then the
	 * ticks are set. The bits and setFields(true) fix the enable state, and only then are the
	 * grades set so setFields cannot zero them. A record with flagUpdate 1 is shown read-only.
	 */
	public void setCandidat(ElevVo elevCurent)
	{
		this.elevCurent = elevCurent;
		// These ids must be in place before updateComboBoxes and populateControls, because the D,
		// E and modern-language listeners reselect entries from this map while rebuilding.
		currentElevIdProba.put(
			new Integer("3"),
			new Integer(elevCurent.getIdProbaD()));
		currentElevIdProba.put(
			new Integer("4"),
			new Integer(elevCurent.getIdProbaE()));
		currentElevIdProba.put(
			new Integer("6"),
			new Integer(elevCurent.getIdProbaF()));
		currentElevIdProba.put(
			new Integer("7"),
			new Integer(elevCurent.getIdLimbaModerna()));
		currentElevIdProba.put(
			new Integer("2"),
			new Integer(elevCurent.getIdLimbaMaterna()));
		currentElevIdProba.put(
			new Integer("10"),
			new Integer(elevCurent.getIdLimbaModernaBis()));

		btnModifica.setText("Modific\u0103");
		txtNume.setText(elevCurent.getNume());
		txtPrenume.setText(elevCurent.getPrenume());
		txtInitiala.setText(elevCurent.getInitialaTatalui());
		txtCNP.setText(elevCurent.getCnp());
		txtCNP.setForeground(Color.black);
		// Show.asD_M_Y is expected to return day, month and year in that order, matching the three
		// date fields.
		String[] dat = Show.asD_M_Y(elevCurent.getDataNasterii());
		txtZile.setText(dat[0]);
		txtLuni.setText(dat[1]);
		txtAni.setText(dat[2]);
		cmbFormaInvatamant.setSelectedItem(this.elevCurent.getFormaInvatamant());
		txtStareMatOral.setText(elevCurent.getStareMaternaOral());
		txtStareMatScris.setText(elevCurent.getStareMaternaScris());
		txtStareRomOral.setText(elevCurent.getStareRomanaOral());
		txtStareRomScris.setText(elevCurent.getStareRomanaScris());
		txtStareLimbaModerna.setText(elevCurent.getStareModerna());
		txtStareProbaD.setText(elevCurent.getStareProbaD());
		txtStareProbaE.setText(elevCurent.getStareProbaE());
		txtStareProbaF.setText(elevCurent.getStareProbaF());
		lblRezFin.setText(elevCurent.getStareRezultatFinal());
		nbf.setMinimumFractionDigits(2);

		// This runs while cmbSpecializare still shows the previous selection (blank after
		// clearForm), so usually it only blanks the subject combos; populateControls then selects
		// the right track and rebuilds them.
		updateComboBoxes();
		populateControls();

		chkPromotieAnterioara.setSelected(
			elevCurent.isPromotieAnterioara());
		chkSesiuneSpeciala.setSelected(elevCurent.isSesiuneSpeciala());

		chkRecRom.setSelected(elevCurent.isRecRom());
		// The oral ticks are gated on the enabled state left from the previous form state; the
		// formFill branch further down may overwrite them from the record.
		chkRecRomOral.setSelected(
			elevCurent.isRecRomOral() && chkRecRomOral.isEnabled());
		chkRecMat.setSelected(elevCurent.isRecMat());
		chkRecMatOral.setSelected(
			elevCurent.isRecMatOral()
				&& cmbProbaC.getSelectedIndex() > 0
				&& chkRecMatOral.isEnabled());
		chkRecMod.setSelected(elevCurent.isRecMod());
		chkRecProbaD.setSelected(elevCurent.isRecProbaD());
		chkRecProbaE.setSelected(elevCurent.isRecProbaE());
		chkRecProbaF.setSelected(elevCurent.isRecProbaF());
		chkMatProbaD.setSelected(elevCurent.isMatProbaD());
		chkMatProbaE.setSelected(elevCurent.isMatProbaE());
		// A francophone discipline not in the list gives -1 + 1 = 0, the "not francophone" entry.
		cmbDisciplinaFrancofona.setSelectedIndex(
			disciplineNonLingvistice.indexOf(
				new DisciplinaVo(elevCurent.getDisciplinaFrancofona()))
				+ 1);
		// Status combos have no blank entry, so no +1 is added. The status object is built from
		// the stored grade truncated to int, so a stored 3.0 looks up the status with id 3.
		cmbStatusCompetenteDigitale.setSelectedIndex(
			statusCompetenteDigitale.indexOf(
				new StatusCompetenteVo((int) elevCurent.getNotaProbaF())));
		cmbStatusCompModerna.setSelectedIndex(
			statusCompLingvModerna.indexOf(
				new StatusCompetenteVo((int) elevCurent.getNotaLimbaModerna())));
		cmbStatusCompRomana.setSelectedIndex(
			statusCompLingvMaterna.indexOf(
				new StatusCompetenteVo((int) elevCurent.getNotaRomanaOral())));
		cmbStatusCompMaterna.setSelectedIndex(
			statusCompLingvMaterna.indexOf(
				new StatusCompetenteVo((int) elevCurent.getNotaLimbaMaternaOral())));
		chkCorigent.setSelected(
			elevCurent.isCorigent()
				&& ClientCache.getSesiuneaCurenta().equals(
					ClientCache.SESIUNEA_II));
		// This is computed from the just-restored checkboxes before updateBits, so the decision
		// uses the same inputs as the bits.
		boolean formFill =
			checkEnabledDisabled(
				chkPromotieAnterioara.isSelected(),
				chkCorigent.isSelected());
		updateBits(
			chkPromotieAnterioara.isSelected(),
			chkCorigent.isSelected());
		setFields(true);
		// When allowed, the ticks are restored straight from the record, overriding the pruning
		// setFields just did, even on disabled boxes. Otherwise every recognised tick except the
		// modern-language one is cleared.
		if (formFill)
		{
			chkRecRom.setSelected(elevCurent.isRecRom());
			chkRecRomOral.setSelected(elevCurent.isRecRomOral());
			chkRecMat.setSelected(elevCurent.isRecMat());
			chkRecMatOral.setSelected(elevCurent.isRecMatOral());
			chkRecMod.setSelected(elevCurent.isRecMod());
			chkRecProbaD.setSelected(elevCurent.isRecProbaD());
			chkRecProbaE.setSelected(elevCurent.isRecProbaE());
			chkRecProbaF.setSelected(elevCurent.isRecProbaF());
			if (elevCurent.getIdLimbaMaterna() == 0)
				chkRecMat.setEnabled(false);
		}
		else
		{
			chkRecRom.setSelected(false);
			chkRecRomOral.setSelected(false);
			chkRecMat.setSelected(false);
			chkRecMatOral.setSelected(false);
			chkRecProbaD.setSelected(false);
			chkRecProbaE.setSelected(false);
			chkRecProbaF.setSelected(false);
		}
		// Grades are set after setFields(true) so the loaded values appear with the enabled state
		// and checkboxes already settled.
		txtLbMaternaScris.setValue(
			new Double(elevCurent.getNotaLimbaMaternaScris()));
		txtLbRomanaScris.setValue(new Double(elevCurent.getNotaRomanaScris()));
		txtNotaProbaD.setValue(new Double(elevCurent.getNotaProbaD()));
		txtNotaProbaE.setValue(new Double(elevCurent.getNotaProbaE()));
		txtMediaFinala.setValue(new Double(elevCurent.getMedia()));
		if (elevCurent.getIdLimbaMaterna() == 0)
		{
			txtLbMaternaScris.setBackground(col);
		}

		cmbClasa.setSelectedItem(elevCurent.getNumeClasa());
		cmbMediu.setSelectedItem(elevCurent.getMediu());
		txtClasa.setText(elevCurent.getTipClasa());
		// flagUpdate 1 locks the whole record. Every input is disabled, the grade fields get the
		// flag too, and setStariFromContestatie shows the contestation-based states.
		if (elevCurent.getFlagUpdate() == 1)
		{
			chkCorigent.setEnabled(false);
			cmbLbModerna.setEnabled(false);
			cmbCertificariModerna.setEnabled(false);
			cmbProbaC.setEnabled(false);
			cmbProbaD.setEnabled(false);
			cmbProbaE.setEnabled(false);
			cmbDisciplinaFrancofona.setEnabled(false);
			cmbStatusCompetenteDigitale.setEnabled(false);
			cmbStatusCompModerna.setEnabled(false);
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
			chkRecMatOral.setEnabled(false);
			chkRecMat.setEnabled(false);
			chkRecRomOral.setEnabled(false);
			chkRecRom.setEnabled(false);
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
			// This runs after the grade fields receive their flag, so the contestation states are
			// applied with the fields already locked.
			setStariFromContestatie(elevCurent);
			chkMatProbaD.setEnabled(false);
			chkMatProbaE.setEnabled(false);
		}
	}

	/**
	 * Resets the form for a new candidate and switches the save button to "Adaugă". Unlike
	 * clearForm, it keeps the class, area, centre, form of study, track selections and the stored
	 * proba ids, and it does not blank the subject combos. A run of similar candidates can
	 * therefore reuse them.
	 */
	public void clearCandidatNouForm()
	{
		btnModifica.setText("Adaug\u0103");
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
		chkSesiuneSpeciala.setEnabled(false);
		cmbDisciplinaFrancofona.setSelectedIndex(0);
		cmbStatusCompModerna.setSelectedIndex(0);
		cmbStatusCompRomana.setSelectedIndex(0);
		cmbStatusCompMaterna.setSelectedIndex(0);
		cmbStatusCompetenteDigitale.setSelectedIndex(0);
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
		updateBits(false, true);
		setFields(false);
		// With no current record, the next save goes through CandidatDAO.addElev instead of
		// updateElev.
		elevCurent = null;
		lblRezFin.setText("");
		txtStareMatOral.setText("");
		txtStareMatScris.setText("");
		txtStareRomOral.setText("");
		txtStareRomScris.setText("");
		txtStareLimbaModerna.setText("");
		txtStareProbaD.setText("");
		txtStareProbaE.setText("");
		txtStareProbaF.setText("");
		txtMediaFinala.setValue(new Double(0.0));
		cmbFiliera.setEnabled(true);
		cmbProfil.setEnabled(true);
		cmbSpecializare.setEnabled(true);
		cmbGrupe.setEnabled(true);
		txtLbMaternaScris.clearTextField();
		txtLbRomanaScris.clearTextField();
		txtNotaProbaD.clearTextField();
		txtNotaProbaE.clearTextField();
		cmbLbModerna.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbProbaD.setEnabled(true);
		cmbProbaE.setEnabled(true);
		cmbStatusCompRomana.setEnabled(true);
		cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
		cmbStatusCompModerna.setEnabled(true);
		cmbCertificariModerna.setEnabled(true);
		cmbStatusCompetenteDigitale.setEnabled(true);
		// The francophone discipline is enabled only when no mother tongue is chosen and the
		// modern language's discipline id is 30.
		cmbDisciplinaFrancofona.setEnabled(
			cmbProbaC != null
				&& cmbProbaC.getSelectedIndex() == 0
				&& cmbLbModerna != null
				&& cmbLbModerna.getSelectedIndex() > 0
				&& ((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
					.get(cmbLbModerna.getSelectedIndex() - 1))
					.getIdDisciplina() == 30);
		cmbFiliera.setEnabled(true);
		cmbProfil.setEnabled(true);
		cmbSpecializare.setEnabled(true);
		cmbGrupe.setEnabled(true);
		chkMatProbaD.setEnabled(
			!chkRecProbaD.isSelected()
				&& cmbProbaC.getSelectedIndex() > 0
				&& cmbProbaD.getSelectedIndex() > 0);
		chkMatProbaE.setEnabled(
			!chkRecProbaE.isSelected()
				&& cmbProbaC.getSelectedIndex() > 0
				&& cmbProbaE.getSelectedIndex() > 0);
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
		clearModified();
		ClientCache.setAllowLetters(false);
	}

	/**
	 * Blanks the whole form, including the track selections, subject combos and stored proba ids,
	 * and switches the save button to "Adaugă". Prev and Next call it before loading the next
	 * candidate so no values carry over.
	 */
	public void clearForm()
	{
		btnModifica.setText("Adaug\u0103");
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
		// setFields(false) below sets the special-session box's enabled state from the
		// previous-cohort box, which was just unticked, so the box still ends up disabled.
		chkSesiuneSpeciala.setEnabled(true);
		cmbDisciplinaFrancofona.setSelectedIndex(0);
		cmbStatusCompetenteDigitale.setSelectedIndex(0);
		cmbStatusCompModerna.setSelectedIndex(0);
		cmbStatusCompRomana.setSelectedIndex(0);
		cmbStatusCompMaterna.setSelectedIndex(0);
		updateComboBoxes();
		chkCorigent.setEnabled(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		chkCorigent.setSelected(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		// The subject combos are blanked after updateComboBoxes, so they end with only the blank
		// item whatever specialisation was selected.
		clearComboBoxes();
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
		updateBits(false, true);
		setFields(false);
		elevCurent = null;
		// The ids go back to 0 so the next removeDisjuncte keeps every modern language and no old
		// subject is reselected.
		currentElevIdProba.put(new Integer("3"), new Integer(0));
		currentElevIdProba.put(new Integer("4"), new Integer(0));
		currentElevIdProba.put(new Integer("6"), new Integer(0));
		currentElevIdProba.put(new Integer("7"), new Integer(0));
		currentElevIdProba.put(new Integer("2"), new Integer(0));
		currentElevIdProba.put(new Integer("10"), new Integer(0));
		lblRezFin.setText("");
		cmbFormaInvatamant.setSelectedIndex(0);
		txtStareMatOral.setText("");
		txtStareMatScris.setText("");
		txtStareRomOral.setText("");
		txtStareRomScris.setText("");
		txtStareLimbaModerna.setText("");
		txtStareProbaD.setText("");
		txtStareProbaE.setText("");
		txtStareProbaF.setText("");
		txtMediaFinala.setValue(new Double(0.0));
		cmbGrupe.setSelectedIndex(0);
		cmbClasa.setSelectedIndex(0);
		cmbMediu.setSelectedIndex(0);
		txtClasa.setText("");
		cmbFiliera.setEnabled(true);
		cmbProfil.setEnabled(true);
		cmbSpecializare.setEnabled(true);
		cmbGrupe.setEnabled(true);
		txtLbMaternaScris.clearTextField();
		txtLbRomanaScris.clearTextField();
		txtNotaProbaD.clearTextField();
		txtNotaProbaE.clearTextField();
		cmbLbModerna.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbProbaD.setEnabled(true);
		cmbProbaE.setEnabled(true);
		cmbStatusCompRomana.setEnabled(true);
		cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
		cmbStatusCompModerna.setEnabled(true);
		cmbCertificariModerna.setEnabled(true);
		cmbStatusCompetenteDigitale.setEnabled(true);
		cmbDisciplinaFrancofona.setEnabled(
			cmbProbaC != null
				&& cmbProbaC.getSelectedIndex() == 0
				&& cmbLbModerna != null
				&& cmbLbModerna.getSelectedIndex() > 0
				&& ((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
					.get(cmbLbModerna.getSelectedIndex() - 1))
					.getIdDisciplina() == 30);
		cmbFiliera.setEnabled(true);
		cmbProfil.setEnabled(true);
		cmbSpecializare.setEnabled(true);
		cmbGrupe.setEnabled(true);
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
		clearModified();
		ClientCache.setAllowLetters(false);
	}

	/**
	 * Validates and saves the form and returns true when the form was saved or the user chose to
	 * drop a duplicate. Field errors are shown and return false, as does a non-zero result from
	 * validateMedia. A CNP/birth-date mismatch asks whether to continue, and an existing identical
	 * candidate asks whether to insert it again.
	 */
	public boolean btnModifica_actionPerformed(ActionEvent e)
	{
		ArrayList list = new ArrayList();
		validateForm(list);
		if (list.isEmpty())
		{
			// A non-zero result from validateMedia stops the save before the record is built or
			// anything is written.
			if (Validator.validateMedia(
				(String) cmbStatusCompRomana.getSelectedItem(),
				txtLbRomanaScris,
				(String) cmbStatusCompMaterna.getSelectedItem(),
				txtLbMaternaScris,
				(String) cmbStatusCompModerna.getSelectedItem(),
				txtNotaProbaD,
				txtNotaProbaE,
				(String) cmbStatusCompetenteDigitale.getSelectedItem(),
				txtMediaFinala,
				chkRecMatOral,
				chkRecRomOral,
				chkRecMod,
				chkRecProbaF,
				elevCurent,
				cmbProbaC.getSelectedIndex() > 0)
				!= 0)
			{
				return false;
			}
			Validator.validateDataCNPDataNasterii(
				list,
				txtCNP.getText(),
				txtZile.getText(),
				txtLuni.getText(),
				txtAni.getText());
			int continua = 0;
			// Only a dialog result of 0 continues; with no mismatch continua stays 0.
			if (!list.isEmpty())
			{
				continua =
					Show.yesNoDialog(
						"Data din CNP nu corespunde cu data  na\u015fterii!\nDori\u0163i s\u0103 continua\u0163i?");
			}
			if (continua == 0)
			{
				ElevVo vo = composeVo();
				int optiune = 0;
				// For a candidate that does not exist yet, optiune stays 0 and the record is saved
				// without asking.
				if (CandidatDAO.candidatExista(vo))
				{
					optiune =
						Show.yesNoCancelDialog(
							"Candidatul exist\u0103 \u00een baza de date.\nDori\u0163i s\u0103-l introduce\u0163i \u00eenc\u0103 o dat\u0103?");
				}
				// Choice 1 on the duplicate prompt discards the edits and closes the candidate
				// view but still reports success. Any choice other than 0 or 1 falls through and
				// returns false.
				if (optiune == 1)
				{
					clearModified();
					parent.hideCandidatInfo();
					return true;
				}
				if (optiune == 0)
				{
					try
					{
						// For a new candidate, the id returned by addElev is stored on the record
						// before the centre panel adds and selects it, so the table row carries
						// the real id.
						if (elevCurent == null)
						{
							clearModified();
							vo.setId(CandidatDAO.addElev(vo));
							((MainFrame) ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(false);
							((MainFrame) ClientCache.getFrame()).getPanelCenter().addAndSelect(vo);
							if (ClientCache.isPopupEnabled())
							{
								Show.info("Candidatul a fost ad\u0103ugat");
							}
							else
							{
								((MainFrame) ClientCache.getMainFrame())
									.getStatusBarRight()
									.setTextAndRun(
										"Candidatul "
											+ vo.getNume()
											+ " "
											+ vo.getPrenume()
											+ " a fost ad\u0103ugat");
							}
							((MainFrame) ClientCache.getFrame()).getPanelCenter().btnCandidatNouRequestFocus();
						}
						else
						{
							// After the database update, the same form values are copied into
							// elevCurent, so the object the table holds shows the edits without
							// reloading.
							CandidatDAO.updateElev(vo);
							updateElevCurent();
							clearModified();
							((MainFrame) ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(true);
							parent.hideCandidatInfo();
							if (ClientCache.isPopupEnabled())
							{
								Show.info("Candidatul a fost modificat");
							}
							else
							{
								((MainFrame) ClientCache.getMainFrame())
									.getStatusBarRight()
									.setTextAndRun(
										"Candidatul "
											+ vo.getNume()
											+ " "
											+ vo.getPrenume()
											+ " a fost modificat");
							}
						}
						clearModified();
						return true;
					} catch (DBException ex)
					{
						logger.error("Eroare inserare in baza de date", ex);
						Show.error("Eroare inserare \u00een baza de date");
						return false;
					}
				}
				return false;
			}
			return false;
		}
		Show.error(Show.buildMessage(list));
		return false;
	}

	/**
	 * Collects validation messages into the list instead of stopping at the first one. The subject
	 * check runs only when a subject combo is blank, and it is given the status or grade and
	 * recognised box tied to that subject.
	 */
	private void validateForm(ArrayList list)
	{
		Validator.validateNume(list, txtNume.getText());
		Validator.validatePrenume(list, txtPrenume.getText());
		Validator.validateInitiala(list, txtInitiala.getText());
		Validator.validateCNP(list, txtCNP.getText());
		Validator.validateDataNasterii(
			list,
			txtZile.getText(),
			txtLuni.getText(),
			txtAni.getText());
		Validator.validateMediu(list, cmbMediu.getSelectedIndex());
		Validator.validateCertificare(
			list,
			ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I),
			chkCorigent.isSelected(),
			chkRecMod.isSelected(),
			cmbStatusCompModerna,
			cmbCertificariModerna,
			"Limba modern\u0103");
		// A blank modern language is checked against its status and recognition, since a status or
		// tick without a language is a mismatch.
		if (cmbLbModerna.getSelectedIndex() == 0)
		{
			Validator.validateTipSubiect(list, "Proba C)", cmbStatusCompModerna, chkRecMod);
		}
		if (cmbProbaD.getSelectedIndex() == 0)
		{
			Validator.validateTipSubiect(list, "Proba E)c)", txtNotaProbaD, chkRecProbaD);
		}
		if (cmbProbaE.getSelectedIndex() == 0)
		{
			Validator.validateTipSubiect(list, "Proba E)d)", txtNotaProbaE, chkRecProbaE);
		}
	}

	/**
	 * Copies the form into the existing elevCurent after an update, using the same index mappings
	 * as composeVo. The blank-offset subject combos map index i to list element i-1, while the
	 * status combos and cmbGrupe use their index directly.
	 */
	private void updateElevCurent()
	{
		elevCurent.setNume(txtNume.getText().trim().toUpperCase());
		elevCurent.setPrenume(txtPrenume.getText().trim().toUpperCase());
		elevCurent.setCnp(txtCNP.getText().trim());
		elevCurent.setInitialaTatalui(txtInitiala.getText().trim().toUpperCase());
		if (cmbSpecializare.getSelectedIndex() > 0)
		{
			elevCurent.setIdSpecializare(
				((SpecializareVo) ((ProfilVo) ((FilieraVo) parent
					.getFiliere()
					.get(cmbFiliera.getSelectedIndex() - 1))
					.getProfiles()
					.get(cmbProfil.getSelectedIndex() - 1))
					.getSpecializari()
					.get(cmbSpecializare.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			elevCurent.setIdSpecializare(0);
		}
		if (cmbLbModerna.getSelectedIndex() > 0)
		{
			elevCurent.setIdLimbaModerna(
				((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
					.get(cmbLbModerna.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			elevCurent.setIdLimbaModerna(0);
		}
		if (cmbLbModerna.getSelectedIndex() > 0
			&& cmbCertificariModerna.getSelectedIndex() > 0)
		{
			ArrayList tempCerts =
				(ArrayList) certificariLingvModerna.get(
					new Integer(
						((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
							.get(cmbLbModerna.getSelectedIndex() - 1))
							.getIdDisciplina()));
			if (tempCerts != null)
			{
				elevCurent.setIdCertModerna(
					((CertificariVo) tempCerts.get(
						cmbCertificariModerna.getSelectedIndex()))
						.getId());
			}
		}
		else
		{
			elevCurent.setIdCertModerna(0);
		}
		if (cmbProbaC.getSelectedIndex() > 0)
		{
			elevCurent.setIdLimbaMaterna(
				((TipSubiectVo) nomenclatorProbeBCDEFDis[1]
					.get(cmbProbaC.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			elevCurent.setIdLimbaMaterna(0);
		}
		if (cmbProbaD.getSelectedIndex() > 0)
		{
			elevCurent.setIdProbaD(
				((TipSubiectVo) nomenclatorProbeBCDEFDis[2]
					.get(cmbProbaD.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			elevCurent.setIdProbaD(0);
		}
		if (cmbProbaE.getSelectedIndex() > 0)
		{
			elevCurent.setIdProbaE(
				((TipSubiectVo) nomenclatorProbeBCDEFDis[3]
					.get(cmbProbaE.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			elevCurent.setIdProbaE(0);
		}
		// Proba F, the sports game and the F-bis fields have no controls on this form; each save
		// stores 0, an empty string and false for them.
		elevCurent.setIdProbaF(0);
		elevCurent.setJocSportiv("");
		elevCurent.setIdProbaFBis(0);
		elevCurent.setSustineFBis(false);
		elevCurent.setPromotieAnterioara(chkPromotieAnterioara.isSelected());
		elevCurent.setSesiuneSpeciala(chkSesiuneSpeciala.isSelected());
		elevCurent.setDisciplinaFrancofona(
			cmbDisciplinaFrancofona.getSelectedIndex() > 0
				? ((DisciplinaVo) disciplineNonLingvistice.get(
					cmbDisciplinaFrancofona.getSelectedIndex() - 1))
					.getIdDisciplina()
				: 0);
		elevCurent.setNotaProbaF(
			((StatusCompetenteVo) statusCompetenteDigitale.get(
				cmbStatusCompetenteDigitale.getSelectedIndex()))
				.getId());
		elevCurent.setNotaLimbaModerna(
			((StatusCompetenteVo) statusCompLingvModerna.get(
				cmbStatusCompModerna.getSelectedIndex()))
				.getId());
		elevCurent.setNotaRomanaOral(
			((StatusCompetenteVo) statusCompLingvMaterna.get(
				cmbStatusCompRomana.getSelectedIndex()))
				.getId());
		elevCurent.setNotaLimbaModerna(
			((StatusCompetenteVo) statusCompLingvMaterna.get(
				cmbStatusCompMaterna.getSelectedIndex()))
				.getId());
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
		elevCurent.setStareRomanaScris(txtStareRomScris.getText());
		elevCurent.setStareRomanaOral(txtStareRomOral.getText());
		elevCurent.setStareMaternaOral(txtStareMatOral.getText());
		elevCurent.setStareMaternaScris(txtStareMatScris.getText());
		elevCurent.setStareModerna(txtStareLimbaModerna.getText());
		elevCurent.setStareRezultatFinal(lblRezFin.getText());
		elevCurent.setStareProbaD(txtStareProbaD.getText());
		elevCurent.setStareProbaE(txtStareProbaE.getText());
		elevCurent.setStareProbaF(txtStareProbaF.getText());
		// setNote runs after the status writes above and sets the grade and status fields again
		// from the combos, so its values are the ones that remain.
		setNote(elevCurent);
		// cmbGrupe index maps directly to centre because both start with the placeholder; index 0
		// stores centre id 0.
		elevCurent.setIdCentru(
			((UnitateInvatamantVo) centre.get(cmbGrupe.getSelectedIndex())).getId());
		elevCurent.setFormaInvatamant((String) cmbFormaInvatamant.getSelectedItem());
		String zi = txtZile.getText();
		String luna = txtLuni.getText();
		// Single-digit day or month values are zero-padded and the year is kept as typed. Example:
		// "5", "3", "2006" becomes "05/03/2006".
		if (zi.length() == 1)
			zi = "0" + zi;
		if (luna.length() == 1)
			luna = "0" + luna;
		elevCurent.setDataNasterii(zi + "/" + luna + "/" + txtAni.getText());
		elevCurent.setNumeClasa((String) cmbClasa.getSelectedItem());
		elevCurent.setMediu((String) cmbMediu.getSelectedItem());
		elevCurent.setTipClasa(txtClasa.getText().toUpperCase());
	}

	/**
	 * Writes the four status ids and five numeric grades from the form. The grade fields are cast
	 * to Double, so their values must be Double objects.
	 */
	private void setNote(ElevVo vo)
	{
		vo.setNotaRomanaOral(
			((StatusCompetenteVo) statusCompLingvMaterna.get(
				cmbStatusCompRomana.getSelectedIndex()))
				.getId());
		vo.setNotaRomanaScris((Double) txtLbRomanaScris.getValue());
		vo.setNotaLimbaMaternaOral(
			((StatusCompetenteVo) statusCompLingvMaterna.get(
				cmbStatusCompMaterna.getSelectedIndex()))
				.getId());
		vo.setNotaLimbaMaternaScris((Double) txtLbMaternaScris.getValue());
		vo.setNotaLimbaModerna(
			((StatusCompetenteVo) statusCompLingvModerna.get(
				cmbStatusCompModerna.getSelectedIndex()))
				.getId());
		vo.setNotaProbaD((Double) txtNotaProbaD.getValue());
		vo.setNotaProbaE((Double) txtNotaProbaE.getValue());
		vo.setNotaProbaF(
			((StatusCompetenteVo) statusCompetenteDigitale.get(
				cmbStatusCompetenteDigitale.getSelectedIndex()))
				.getId());
		vo.setMedia((Double) txtMediaFinala.getValue());
	}

	/**
	 * Builds a fresh record from the form for saving. For an existing candidate, it carries over
	 * the id, the averages A to F and the francophone-specific grades, which this form does not
	 * edit. A new candidate gets id "0".
	 */
	private ElevVo composeVo()
	{
		ElevVo vo = new ElevVo();
		// Without a mother tongue, average C is cleared both in the new record and in elevCurent,
		// so the two stay consistent after saving.
		if (elevCurent != null)
		{
			vo.setId(elevCurent.getId());
			vo.setMedieProbaA(elevCurent.getMedieProbaA());
			vo.setMedieProbaB(elevCurent.getMedieProbaB());
			if (cmbProbaC.getSelectedIndex() > 0)
			{
				vo.setMedieProbaC(elevCurent.getMedieProbaC());
			}
			else
			{
				vo.setMedieProbaC(0.0);
				elevCurent.setMedieProbaC(0.0);
			}
			vo.setMedieProbaD(elevCurent.getMedieProbaD());
			vo.setMedieProbaE(elevCurent.getMedieProbaE());
			vo.setMedieProbaF(elevCurent.getMedieProbaF());
			vo.setNotaSpecificaFrancofona1(elevCurent.getNotaSpecificaFrancofona1());
			vo.setNotaSpecificaFrancofona2(elevCurent.getNotaSpecificaFrancofona2());
			vo.setNotaSpecificaFrancofona3(elevCurent.getNotaSpecificaFrancofona3());
		}
		else
		{
			// Id "0" marks the record as not yet stored; btnModifica replaces it with the id
			// addElev returns.
			vo.setId(new String("0"));
		}
		vo.setNume(txtNume.getText().trim().toUpperCase());
		vo.setPrenume(txtPrenume.getText().trim().toUpperCase());
		vo.setInitialaTatalui(txtInitiala.getText().trim().toUpperCase());
		vo.setCnp(txtCNP.getText().trim());
		if (cmbSpecializare.getSelectedIndex() > 0)
		{
			int filiereIndex = cmbFiliera.getSelectedIndex() - 1;
			int profilIndex = cmbProfil.getSelectedIndex() - 1;
			int specializareIndex = cmbSpecializare.getSelectedIndex() - 1;
			vo.setIdSpecializare(
				((SpecializareVo) ((ProfilVo) ((FilieraVo) parent
					.getFiliere()
					.get(filiereIndex))
					.getProfiles()
					.get(profilIndex))
					.getSpecializari()
					.get(specializareIndex))
					.getId());
		}
		else
		{
			vo.setIdSpecializare(0);
		}
		if (cmbLbModerna.getSelectedIndex() > 0)
		{
			vo.setIdLimbaModerna(
				((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
					.get(cmbLbModerna.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			vo.setIdLimbaModerna(0);
		}
		if (cmbLbModerna.getSelectedIndex() > 0
			&& cmbCertificariModerna.getSelectedIndex() > 0)
		{
			ArrayList tempCerts =
				(ArrayList) certificariLingvModerna.get(
					new Integer(
						((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
							.get(cmbLbModerna.getSelectedIndex() - 1))
							.getIdDisciplina()));
			if (tempCerts != null)
			{
				vo.setIdCertModerna(
					((CertificariVo) tempCerts.get(
						cmbCertificariModerna.getSelectedIndex()))
						.getId());
			}
		}
		else
		{
			vo.setIdCertModerna(0);
		}
		if (cmbProbaC.getSelectedIndex() > 0)
		{
			vo.setIdLimbaMaterna(
				((TipSubiectVo) nomenclatorProbeBCDEFDis[1]
					.get(cmbProbaC.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			vo.setIdLimbaMaterna(0);
		}
		if (cmbProbaD.getSelectedIndex() > 0)
		{
			vo.setIdProbaD(
				((TipSubiectVo) nomenclatorProbeBCDEFDis[2]
					.get(cmbProbaD.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			vo.setIdProbaD(0);
		}
		if (cmbProbaE.getSelectedIndex() > 0)
		{
			vo.setIdProbaE(
				((TipSubiectVo) nomenclatorProbeBCDEFDis[3]
					.get(cmbProbaE.getSelectedIndex() - 1))
					.getId());
		}
		else
		{
			vo.setIdProbaE(0);
		}
		vo.setIdProbaF(0);
		vo.setJocSportiv("");
		vo.setIdProbaFBis(0);
		vo.setSustineFBis(false);
		vo.setRecRom(chkRecRom.isSelected());
		vo.setRecRomOral(chkRecRomOral.isSelected());
		vo.setRecMat(chkRecMat.isSelected());
		vo.setRecMatOral(chkRecMatOral.isSelected());
		vo.setRecMod(chkRecMod.isSelected());
		vo.setRecProbaD(chkRecProbaD.isSelected());
		vo.setRecProbaE(chkRecProbaE.isSelected());
		vo.setRecProbaF(chkRecProbaF.isSelected());
		vo.setMatProbaD(chkMatProbaD.isSelected());
		vo.setMatProbaE(chkMatProbaE.isSelected());
		vo.setCorigent(chkCorigent.isSelected());
		setNote(vo);
		vo.setStareRomanaScris(txtStareRomScris.getText());
		vo.setStareRomanaOral(txtStareRomOral.getText());
		vo.setStareMaternaOral(txtStareMatOral.getText());
		vo.setStareMaternaScris(txtStareMatScris.getText());
		vo.setStareModerna(txtStareLimbaModerna.getText());
		vo.setStareRezultatFinal(lblRezFin.getText());
		vo.setStareProbaD(txtStareProbaD.getText());
		vo.setStareProbaE(txtStareProbaE.getText());
		vo.setStareProbaF(txtStareProbaF.getText());
		vo.setPromotieAnterioara(chkPromotieAnterioara.isSelected());
		vo.setSesiuneSpeciala(chkSesiuneSpeciala.isSelected());
		vo.setDisciplinaFrancofona(
			cmbDisciplinaFrancofona.getSelectedIndex() > 0
				? ((DisciplinaVo) disciplineNonLingvistice.get(
					cmbDisciplinaFrancofona.getSelectedIndex() - 1))
					.getIdDisciplina()
				: 0);
		vo.setNotaProbaF(
			((StatusCompetenteVo) statusCompetenteDigitale.get(
				cmbStatusCompetenteDigitale.getSelectedIndex()))
				.getId());
		vo.setNotaLimbaModerna(
			((StatusCompetenteVo) statusCompLingvModerna.get(
				cmbStatusCompModerna.getSelectedIndex()))
				.getId());
		vo.setNotaRomanaOral(
			((StatusCompetenteVo) statusCompLingvMaterna.get(
				cmbStatusCompRomana.getSelectedIndex()))
				.getId());
		vo.setNotaLimbaMaternaOral(
			((StatusCompetenteVo) statusCompLingvMaterna.get(
				cmbStatusCompMaterna.getSelectedIndex()))
				.getId());
		vo.setIdCentru(
			((UnitateInvatamantVo) centre.get(cmbGrupe.getSelectedIndex())).getId());
		vo.setFormaInvatamant((String) cmbFormaInvatamant.getSelectedItem());
		String zi = txtZile.getText();
		String luna = txtLuni.getText();
		if (zi.length() == 1)
			zi = "0" + zi;
		if (luna.length() == 1)
			luna = "0" + luna;
		vo.setDataNasterii(zi + "/" + luna + "/" + txtAni.getText());
		vo.setNumeClasa((String) cmbClasa.getSelectedItem());
		vo.setMediu((String) cmbMediu.getSelectedItem());
		vo.setTipClasa(txtClasa.getText().toUpperCase());
		return vo;
	}

	/**
	 * Accepts letters, hyphen and space and marks the form modified. Enter moves to the father's
	 * initial. Backspace or delete count as an edit only when there is text, and every other key,
	 * or any key with Ctrl or Alt, is consumed.
	 */
	final void txtNume_keyTyped(KeyEvent e)
	{
		
		int modifiers = e.getModifiers();
		String text = ((JTextComponent) e.getSource()).getText();
		if ((modifiers
			& (InputEvent.CTRL_MASK
				| InputEvent.ALT_MASK
				| InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK))
			== 0)
		{
			
			if (Character.isLetter(e.getKeyChar())
				|| e.getKeyChar() == '-'
				|| e.getKeyChar() == ' ')
			{
				setModified();
			}
			else if ('\n' == e.getKeyChar())
			{
				txtInitiala.requestFocus();
			}
			else if (
				(e.getKeyChar() == '\b' || e.getKeyChar() == '\u007F')
					& text.length() > 0)
			{
				setModified();
			}
			else
				e.consume();
		}
		else
			e.consume();
	}

	/**
	 * Accepts letters, '_' and '.' for the initial field, with the same Enter, delete and modifier
	 * handling as the name field. Enter moves on to the first name.
	 */
	final void txtInitiala_keyTyped(KeyEvent e)
	{

		if ((e.getModifiers()
			& (InputEvent.CTRL_MASK
				| InputEvent.ALT_MASK
				| InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK))
			== 0)
		{
			JTextComponent token = (JTextComponent) e.getSource();
			if (Character.isLetter(e.getKeyChar())
				|| e.getKeyChar() == '_'
				|| e.getKeyChar() == '.')
			{
				setModified();
			}
			else if ('\n' == e.getKeyChar())
			{
				txtPrenume.requestFocus();
			}
			else if (
				(e.getKeyChar() == '\b' || e.getKeyChar() == '\u007F')
					&& token.getText().length() > 0)
			{
				setModified();
			}
			else
				e.consume();
		}
		else
			e.consume();
	}

	/**
	 * Same character rules as the surname field; Enter moves on to the CNP.
	 */
	final void txtPrenume_keyTyped(KeyEvent e)
	{
		int modifiers = e.getModifiers();
		String text = ((JTextComponent) e.getSource()).getText();
		if ((modifiers
			& (InputEvent.CTRL_MASK
				| InputEvent.ALT_MASK
				| InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK))
			== 0)
		{
			if (Character.isLetter(e.getKeyChar())
				|| e.getKeyChar() == '-'
				|| e.getKeyChar() == ' ')
			{
				setModified();
			}
			else if ('\n' == e.getKeyChar())
			{
				txtCNP.requestFocus();
			}
			else if (
				(e.getKeyChar() == '\b' || e.getKeyChar() == '\u007F')
					& text.length() > 0)
			{
				setModified();
			}
			else
				e.consume();
		}
		else
			e.consume();
	}

	/**
	 * Accepts digits only, up to 13, and also rejects any key with Shift, Ctrl or Alt. A digit at
	 * full length is still accepted when some text is selected, since it will replace the
	 * selection. Example: with 13 digits and no selection, a 14th digit is consumed.
	 */
	final void txtCNP_keyTyped(KeyEvent e)
	{
		if ((e.getModifiers()
			& (InputEvent.SHIFT_MASK
				| InputEvent.CTRL_MASK
				| InputEvent.ALT_MASK
				| InputEvent.SHIFT_DOWN_MASK
				| InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK))
			== 0)
		{
			if ('\n' == e.getKeyChar())
			{
				txtCNP.getNextFocusableComponent().requestFocus();
			}
			else
			{
				JTextComponent token = (JTextComponent) e.getSource();
				char ch = e.getKeyChar();
				if (Character.isDigit(ch))
				{
					// The selection check pairs with txtCNP_focusGained, which selects the whole
					// text so a full CNP can be retyped.
					if (token.getText().length() < 13
						|| token.getSelectedText() != null)
					{
						setModified();
					}
					else
					{
						e.consume();
					}
				}
				else if (
					(ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_DELETE)
						&& token.getText().length() > 0)
				{
					setModified();
				}
				else
				{
					e.consume();
				}
			}
		}
		else
			e.consume();
	}

	/**
	 * Day field with the same rules as the CNP but at most 2 digits; Enter moves to the month.
	 */
	final void txtZile_keyTyped(KeyEvent e)
	{
		if ((e.getModifiers()
			& (InputEvent.SHIFT_MASK
				| InputEvent.CTRL_MASK
				| InputEvent.ALT_MASK
				| InputEvent.SHIFT_DOWN_MASK
				| InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK))
			== 0)
		{
			if ('\n' == e.getKeyChar())
			{
				txtLuni.requestFocus();
			}
			else
			{
				JTextComponent token = (JTextComponent) e.getSource();
				char ch = e.getKeyChar();
				if (Character.isDigit(ch))
				{
					if (token.getText().length() < 2
						|| token.getSelectedText() != null)
					{
						setModified();
					}
					else
					{
						e.consume();
					}
				}
				else if (
					ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_DELETE)
				{
					// Unlike the name fields, backspace and delete mark the form modified even
					// when the field is already empty.
					setModified();
				}
				else
				{
					e.consume();
				}
			}
		}
		else
			e.consume();
	}

	final void txtLuni_keyTyped(KeyEvent e)
	{
		if ((e.getModifiers()
			& (InputEvent.SHIFT_MASK
				| InputEvent.CTRL_MASK
				| InputEvent.ALT_MASK
				| InputEvent.SHIFT_DOWN_MASK
				| InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK))
			== 0)
		{
			if ('\n' == e.getKeyChar())
			{
				txtAni.requestFocus();
			}
			else
			{
				JTextComponent token = (JTextComponent) e.getSource();
				char ch = e.getKeyChar();
				if (Character.isDigit(ch))
				{
					if (token.getText().length() < 2
						|| token.getSelectedText() != null)
					{
						setModified();
					}
					else
					{
						e.consume();
					}
				}
				else if (
					ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_DELETE)
				{
					setModified();
				}
				else
				{
					e.consume();
				}
			}
		}
		else
			e.consume();
	}

	/**
	 * Year field allowing up to 4 digits. Enter follows the focus chain to the class combo.
	 */
	final void txtAni_keyTyped(KeyEvent e)
	{
		if ((e.getModifiers()
			& (InputEvent.SHIFT_MASK
				| InputEvent.CTRL_MASK
				| InputEvent.ALT_MASK
				| InputEvent.SHIFT_DOWN_MASK
				| InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK))
			== 0)
		{
			if ('\n' == e.getKeyChar())
			{
				txtAni.getNextFocusableComponent().requestFocus();
			}
			else
			{
				JTextComponent token = (JTextComponent) e.getSource();
				char ch = e.getKeyChar();
				if (Character.isDigit(ch))
				{
					if (token.getText().length() < 4
						|| token.getSelectedText() != null)
					{
						setModified();
					}
					else
					{
						e.consume();
					}
				}
				else if (
					ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_DELETE)
				{
					setModified();
				}
				else
				{
					e.consume();
				}
			}
		}
		else
			e.consume();
	}

	/**
	 * Enter moves to the profile combo. Escape closes the open popup first; with no popup open, it
	 * fires the frame root pane's "CloseAction".
	 */
	final void cmbFiliera_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			cmbProfil.requestFocus();
		}
		// Consuming the key only when closing the popup keeps one Escape from both closing the
		// list and closing the window.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbFiliera.isPopupVisible())
			{
				cmbFiliera.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	final void cmbProfil_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			cmbSpecializare.requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbProfil.isPopupVisible())
			{
				cmbProfil.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	final void cmbSpecializare_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			cmbSpecializare.getNextFocusableComponent().requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbSpecializare.isPopupVisible())
			{
				cmbSpecializare.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	/**
	 * Class letter field accepting letters or digits, at most 4 unless text is selected. Enter
	 * follows the focus chain and Ctrl or Alt keys are consumed.
	 */
	final void txtClasa_keyTyped(KeyEvent e)
	{
		if ((e.getModifiers()
			& (InputEvent.CTRL_MASK
				| InputEvent.ALT_MASK
				| InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK))
			== 0)
		{
			JTextComponent token = (JTextComponent) e.getSource();
			if (Character.isLetterOrDigit(e.getKeyChar()))
			{
				if ((token.getText().length() < 4
					|| token.getSelectedText() != null))
					setModified();
				else
					e.consume();
			}
			else if ('\n' == e.getKeyChar())
			{
				txtClasa.getNextFocusableComponent().requestFocus();
			}
			else if (
				(e.getKeyChar() == '\b' || e.getKeyChar() == '\u007F')
					&& token.getText().length() > 0)
			{
				setModified();
			}
			else
				e.consume();
		}
		else
			e.consume();
	}

	/**
	 * Enter skips disabled successors in the focus chain, as the checkbox handlers do; Escape
	 * behaves as in the track combos.
	 */
	final void cmbProbaC_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) cmbProbaC;
			// Example: with no mother tongue chosen, the mother-tongue status combo is disabled,
			// so focus passes over it to the enabled written-grade field or beyond.
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbProbaC.isPopupVisible())
			{
				cmbProbaC.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	final void cmbDisciplinaFrancofona_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) cmbDisciplinaFrancofona;
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbDisciplinaFrancofona.isPopupVisible())
			{
				cmbDisciplinaFrancofona.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	/**
	 * Shared key handler for the status and certificate combos, so they all get the same
	 * Enter-skips-disabled and Escape rules.
	 */
	final void cmbStatus_keyTyped(KeyEvent e, SearchableCombo tempCombo)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) tempCombo;
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (tempCombo.isPopupVisible())
			{
				tempCombo.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	final void cmbProbaD_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) cmbProbaD;
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbProbaD.isPopupVisible())
			{
				cmbProbaD.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	final void cmbProbaE_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) cmbProbaE;
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbProbaE.isPopupVisible())
			{
				cmbProbaE.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	/**
	 * Handler for the modern-language combo, taking a plain JComboBox. Enter and Escape work as in
	 * cmbStatus_keyTyped.
	 */
	final void cmbLbModerna_keyTyped(KeyEvent e, JComboBox tempCombo)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			JComponent c = (JComponent) tempCombo;
			while (c != null && !c.getNextFocusableComponent().isEnabled())
			{
				c = (JComponent) c.getNextFocusableComponent();
			}
			if (c != null)
				c.getNextFocusableComponent().requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (tempCombo.isPopupVisible())
			{
				tempCombo.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	/**
	 * Enter jumps straight to the save button instead of the focus chain's next stop, the
	 * previous-cohort checkbox.
	 */
	final void cmbGrupe_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			btnModifica.requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbGrupe.isPopupVisible())
			{
				cmbGrupe.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	/**
	 * Enter goes to the previous-cohort checkbox directly, skipping the centre combo that follows
	 * in the focus chain.
	 */
	final void cmbFormaInvatamant_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			chkPromotieAnterioara.requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbFormaInvatamant.isPopupVisible())
			{
				cmbFormaInvatamant.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	final void cmbClasa_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			txtClasa.requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbClasa.isPopupVisible())
			{
				cmbClasa.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	final void cmbMediu_keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
		{
			cmbFiliera.requestFocus();
		}
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			if (cmbMediu.isPopupVisible())
			{
				cmbMediu.hidePopup();
				e.consume();
			}
			else
				ClientCache
					.getFrame()
					.getRootPane()
					.getActionMap()
					.get(
					"CloseAction")
					.actionPerformed(
					null);
		}
	}

	private void cmbFormaInvatamant_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
		}
	}

	private void cmbClasa_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
		}
	}

	private void cmbMediu_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
		}
	}

	private void cmbGrupe_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
		}
	}

	/**
	 * On a new filiera, the profile and specialisation combos are reset to a single blank and the
	 * subject combos are cleared. The profiles of the chosen filiera are then listed; index 0
	 * leaves the profile combo blank.
	 */
	private void cmbFiliera_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
			cmbProfil.removeAllItems();
			cmbProfil.addItem("");
			cmbSpecializare.removeAllItems();
			cmbSpecializare.addItem("");
			clearComboBoxes();
			// The profile combo's blank first entry is why cmbProfil index i maps to
			// getProfiles().get(i-1).
			if (cmbFiliera.getSelectedIndex() > 0)
			{
				Iterator ipr =
					((FilieraVo) parent
						.getFiliere()
						.get(cmbFiliera.getSelectedIndex() - 1))
						.getProfiles()
						.iterator();
				while (ipr.hasNext())
					cmbProfil.addItem(((ProfilVo) ipr.next()).getNume());
			}
		}
	}

	/**
	 * On a new profile, the specialisation combo and subjects are reset, then refilled with the
	 * profile's specialisations; the filiera index is read with the same -1 offset.
	 */
	private void cmbProfil_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
			cmbSpecializare.removeAllItems();
			cmbSpecializare.addItem("");
			clearComboBoxes();
			if (cmbProfil.getSelectedIndex() > 0)
			{
				Iterator isp =
					((ProfilVo) ((FilieraVo) parent
						.getFiliere()
						.get(cmbFiliera.getSelectedIndex() - 1))
						.getProfiles()
						.get(cmbProfil.getSelectedIndex() - 1))
						.getSpecializari()
						.iterator();
				while (isp.hasNext())
					cmbSpecializare.addItem(
						((SpecializareVo) isp.next()).getNume());
			}
		}
	}

	/**
	 * The only place that fetches the subject lists. When a real specialisation is chosen, it asks
	 * NomenclatoareDAO for that filiera, profile and specialisation, builds the working copies,
	 * then fills the subject and certificate combos. Choosing the blank entry just clears them.
	 */
	private void cmbSpecializare_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setModified();
			if (cmbSpecializare.getSelectedIndex() > 0)
			{
				clearComboBoxes();
				int filiereIndex = cmbFiliera.getSelectedIndex() - 1;
				int idFiliera =
					((FilieraVo) parent.getFiliere().get(filiereIndex))
						.getId();
				int profilIndex = cmbProfil.getSelectedIndex() - 1;
				// The three ids come from the same -1 offsets used in composeVo, so the fetched
				// lists always match the track shown in the combos.
				nomenclatorProbeBCDEFAll =
					NomenclatoareDAO.getProbeBCDEF(
						idFiliera,
						((ProfilVo) ((FilieraVo) parent
							.getFiliere()
							.get(filiereIndex))
							.getProfiles()
							.get(profilIndex))
							.getId(),
						((SpecializareVo) ((ProfilVo) ((FilieraVo) parent
							.getFiliere()
							.get(filiereIndex))
							.getProfiles()
							.get(profilIndex))
							.getSpecializari()
							.get(cmbSpecializare.getSelectedIndex() - 1))
							.getId());
				// The working copies must exist before buildCombo, since every subject combo is
				// built from nomenclatorProbeBCDEFDis. The modern-language combo is built before
				// its certificates because buildCertificariCombo reads its selected index.
				removeDisjuncte();
				buildCombo(
					cmbLbModerna,
					nomenclatorProbeBCDEFDis[0],
					0);
				buildCertificariCombo(
					cmbCertificariModerna,
					0,
					cmbLbModerna,
					nomenclatorProbeBCDEFDis[0]);
				buildCombo(cmbProbaC, nomenclatorProbeBCDEFDis[1], 0);
				buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2], 0);
				buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3], 0);
			}
			else
				clearComboBoxes();
		}
	}

	/**
	 * Rebuilds the subject combos from the lists already fetched, with no DAO call. A
	 * specialisation can only show index > 0 after cmbSpecializare_itemStateChanged ran, which is
	 * what set nomenclatorProbeBCDEFAll.
	 */
	private void updateComboBoxes()
	{
		if (cmbSpecializare.getSelectedIndex() > 0)
		{
			clearComboBoxes();
			removeDisjuncte();
			buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0], 0);
			buildCombo(cmbProbaC, nomenclatorProbeBCDEFDis[1], 0);
			buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2], 0);
			buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3], 0);
		}
		else
			clearComboBoxes();
	}

	// copies the full nomenclator lists; the sixth list is the modern
	// languages without the currently selected one
	private void removeDisjuncte()
	{
		// A new array is made on each call, so a reference taken earlier through
		// getNomenclatorProbeBCDEFDis keeps the old lists.
		nomenclatorProbeBCDEFDis = new ArrayList[6];
		nomenclatorProbeBCDEFDis[0] =
			new ArrayList(nomenclatorProbeBCDEFAll[0]);
		nomenclatorProbeBCDEFDis[1] =
			new ArrayList(nomenclatorProbeBCDEFAll[1]);
		nomenclatorProbeBCDEFDis[2] =
			new ArrayList(nomenclatorProbeBCDEFAll[2]);
		nomenclatorProbeBCDEFDis[3] =
			new ArrayList(nomenclatorProbeBCDEFAll[3]);
		nomenclatorProbeBCDEFDis[4] =
			new ArrayList(nomenclatorProbeBCDEFAll[4]);
		nomenclatorProbeBCDEFDis[5] =
			new ArrayList(nomenclatorProbeBCDEFAll[0]);
		// Only a real modern-language id is removed. Example: if the stored id is 12, the sixth
		// list holds every modern language except id 12; with 0 it holds them all.
		if (((Integer) currentElevIdProba.get(
			new Integer(7))).intValue()
			> 0)
		{
			nomenclatorProbeBCDEFDis[5].remove(
				new TipSubiectVo(
					(Integer) currentElevIdProba.get(new Integer(7))));
		}
	}
	
	/**
	 * Removes every entry whose discipline id matches. It walks from the end so a removal never
	 * shifts entries the loop still has to visit.
	 */
	private void removeTipSubiect(ArrayList sourceArray, int idDisciplina)
	{
		// Example: with entries at 0 and 1 both matching, index 1 goes first, then index 0, and
		// neither is skipped.
		for (int i = sourceArray.size() - 1; i >= 0; i--)
		{
			if (((TipSubiectVo) sourceArray.get(i)).getIdDisciplina()
				== idDisciplina)
				sourceArray.remove(i);
		}
	}

	/**
	 * Returns the discipline id of the first entry whose TipSubiect id matches, or 0 when none
	 * does.
	 */
	private int getIdDisciplina(ArrayList sourceArray, int idTipSubiect)
	{
		for (int i = 0; i < sourceArray.size(); i++)
			if (((TipSubiectVo) sourceArray.get(i)).getId().intValue()
				== idTipSubiect)
				return ((TipSubiectVo) sourceArray.get(i)).getIdDisciplina();
		return 0;
	}

	/**
	 * Puts a blank at index 0 and then the subject names, so index i maps to target.get(i-1). The
	 * renderer gets the list only if it is a TipSubiectCellRenderer.
	 */
	private void buildCombo(SearchableCombo tempCombo, ArrayList target, int selectedIndex)
	{
		Iterator i = target.iterator();
		tempCombo.removeAllItems();
		if (tempCombo.getRenderer() instanceof TipSubiectCellRenderer)
			((TipSubiectCellRenderer) tempCombo.getRenderer()).setItems(target);
		tempCombo.addItem("");
		while (i.hasNext())
		{
			TipSubiectVo tempVo = (TipSubiectVo) i.next();
			tempCombo.addItem(tempVo.getNume());
		}
		tempCombo.setSelectedIndex(selectedIndex);
	}

	/**
	 * Leaves each subject combo and the certificate combo holding only a blank entry.
	 */
	private void clearComboBoxes()
	{
		cmbProbaC.removeAllItems();
		cmbProbaD.removeAllItems();
		cmbProbaE.removeAllItems();
		cmbLbModerna.removeAllItems();
		cmbCertificariModerna.removeAllItems();
		// disBlock covers the blank additions, so the D, E and modern-language listeners ignore
		// the selections they cause. The mother-tongue listener does not check the flag and still
		// runs.
		disBlock = true;
		cmbProbaC.addItem("");
		cmbProbaD.addItem("");
		cmbProbaE.addItem("");
		cmbLbModerna.addItem("");
		cmbCertificariModerna.addItem("");
		disBlock = false;
	}

	/**
	 * Closes the candidate view; with unsaved edits, parent.treatModified decides whether closing
	 * may go ahead.
	 */
	private void btnRenunta_actionPerformed(ActionEvent e)
	{
		boolean canMove = true;
		if (isModified())
			canMove = parent.treatModified();
		if (canMove)
		{
			clearModified();
			parent.hideCandidatInfo();
		}
	}

	/**
	 * Re-gates every control that depends on a mother tongue: its written grade, oral status and
	 * recognition, the mother-tongue boxes for D and E, and the francophone discipline. The
	 * written grade is zeroed unless it is still recognised and allowed.
	 */
	private void cmbProbaC_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			txtLbMaternaScris.setEnabled(bit013
				&& cmbProbaC.getSelectedIndex() > 0);
			if (!((chkRecMat.isSelected() && bit013)
				&& cmbProbaC.getSelectedIndex() > 0))
			{
				txtLbMaternaScris.setValue(new Double(0.0));
			}
			cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
			// The mother-tongue status returns to index 0 on each change, so a status never stays
			// attached to a different language.
			cmbStatusCompMaterna.setSelectedIndex(0);
			chkRecMatOral.setEnabled(
				((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02)
					|| (!cmbStatusCompMaterna
						.getSelectedItem()
						.equals("Eliminat din examen")
						&& !cmbStatusCompMaterna
							.getSelectedItem()
							.equals("Neprezentat")
						&& ClientCache.getSesiuneaCurenta().equals(
							ClientCache.SESIUNEA_II)
						&& !chkCorigent.isSelected()))
					&& cmbProbaC.getSelectedIndex() > 0);
			chkMatProbaD.setSelected(
				cmbProbaC.getSelectedIndex() > 0 && chkMatProbaD.isSelected());
			chkMatProbaE.setSelected(
				cmbProbaC.getSelectedIndex() > 0 && chkMatProbaE.isSelected());
			chkMatProbaD.setEnabled(
				cmbProbaC.getSelectedIndex() > 0
					&& !chkRecProbaD.isSelected()
					&& cmbProbaD.getSelectedIndex() > 0);
			chkMatProbaE.setEnabled(
				cmbProbaC.getSelectedIndex() > 0
					&& !chkRecProbaE.isSelected()
					&& cmbProbaE.getSelectedIndex() > 0);
			// the francophone discipline is only available for French without a mother tongue
			boolean francofona =
				cmbProbaC != null
					&& cmbProbaC.getSelectedIndex() == 0
					&& cmbLbModerna != null
					&& cmbLbModerna.getSelectedIndex() > 0
					&& ((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
						.get(cmbLbModerna.getSelectedIndex() - 1))
						.getIdDisciplina() == 30;
			if (!francofona && cmbDisciplinaFrancofona.getItemCount() > 0)
				cmbDisciplinaFrancofona.setSelectedIndex(0);
			cmbDisciplinaFrancofona.setEnabled(francofona);
			setModified();
		}
	}

	/**
	 * Records the chosen D subject, rebuilds the E and modern-language combos, and reselects their
	 * stored ids, where a missing id gives -1 + 1, the blank. disBlock stops the rebuilt combos'
	 * listeners from rebuilding D in turn.
	 */
	private void cmbProbaD_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && !disBlock)
		{
			disBlock = true;
			if (cmbProbaD.getSelectedIndex() > 0)
			{
				currentElevIdProba.put(
					new Integer("3"),
					((TipSubiectVo) nomenclatorProbeBCDEFDis[2]
						.get(cmbProbaD.getSelectedIndex() - 1))
						.getId());
			}
			else
			{
				currentElevIdProba.put(new Integer("3"), new Integer(0));
			}
			removeDisjuncte();
			buildCombo(
				cmbProbaE,
				nomenclatorProbeBCDEFDis[3],
				nomenclatorProbeBCDEFDis[3].indexOf(
					new TipSubiectVo(
						(Integer) currentElevIdProba.get(new Integer(4))))
					+ 1);
			buildCombo(
				cmbLbModerna,
				nomenclatorProbeBCDEFDis[0],
				nomenclatorProbeBCDEFDis[0].indexOf(
					new TipSubiectVo(
						(Integer) currentElevIdProba.get(new Integer(7))))
					+ 1);
			// The condition amounts to "a D subject is chosen and D is not recognised". Example: D
			// at index 2 and not recognised enables the mother-tongue box for D only if a mother
			// tongue is chosen; otherwise the box is cleared and disabled.
			if (cmbProbaD.getSelectedIndex() != 0
				&& (cmbProbaD.getSelectedIndex() <= 0
					|| !chkRecProbaD.isSelected()))
			{
				chkMatProbaD.setEnabled(cmbProbaC.getSelectedIndex() > 0);
			}
			else
			{
				chkMatProbaD.setSelected(false);
				chkMatProbaD.setEnabled(false);
			}
			setModified();
			disBlock = false;
		}
	}

	/**
	 * Mirror of the D handler: records the E subject, rebuilds D and the modern language around
	 * it, and applies the same mother-tongue rule to E.
	 */
	private void cmbProbaE_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && !disBlock)
		{
			disBlock = true;
			if (cmbProbaE.getSelectedIndex() > 0)
			{
				currentElevIdProba.put(
					new Integer("4"),
					((TipSubiectVo) nomenclatorProbeBCDEFDis[3]
						.get(cmbProbaE.getSelectedIndex() - 1))
						.getId());
			}
			else
			{
				currentElevIdProba.put(new Integer("4"), new Integer(0));
			}
			removeDisjuncte();
			buildCombo(
				cmbProbaD,
				nomenclatorProbeBCDEFDis[2],
				nomenclatorProbeBCDEFDis[2].indexOf(
					new TipSubiectVo(
						(Integer) currentElevIdProba.get(new Integer(3))))
					+ 1);
			buildCombo(
				cmbLbModerna,
				nomenclatorProbeBCDEFDis[0],
				nomenclatorProbeBCDEFDis[0].indexOf(
					new TipSubiectVo(
						(Integer) currentElevIdProba.get(new Integer(7))))
					+ 1);
			if (cmbProbaE.getSelectedIndex() != 0
				&& (cmbProbaE.getSelectedIndex() <= 0
					|| !chkRecProbaE.isSelected()))
			{
				chkMatProbaE.setEnabled(cmbProbaC.getSelectedIndex() > 0);
			}
			else
			{
				chkMatProbaE.setSelected(false);
				chkMatProbaE.setEnabled(false);
			}
			setModified();
			disBlock = false;
		}
	}

	/**
	 * Records the modern language, rebuilds D and E with their stored selections, re-decides the
	 * francophone discipline (no mother tongue and discipline id 30), and rebuilds the certificate
	 * list for the new language at index 0.
	 */
	private void cmbLbModerna_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && !disBlock)
		{
			disBlock = true;
			if (cmbLbModerna.getSelectedIndex() > 0)
			{
				currentElevIdProba.put(
					new Integer(7),
					((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
						.get(cmbLbModerna.getSelectedIndex() - 1))
						.getId());
			}
			else
			{
				currentElevIdProba.put(new Integer(7), new Integer(0));
			}
			removeDisjuncte();
			buildCombo(
				cmbProbaD,
				nomenclatorProbeBCDEFDis[2],
				nomenclatorProbeBCDEFDis[2].indexOf(
					new TipSubiectVo(
						(Integer) currentElevIdProba.get(new Integer(3))))
					+ 1);
			buildCombo(
				cmbProbaE,
				nomenclatorProbeBCDEFDis[3],
				nomenclatorProbeBCDEFDis[3].indexOf(
					new TipSubiectVo(
						(Integer) currentElevIdProba.get(new Integer(4))))
					+ 1);
			boolean francofona =
				cmbProbaC != null
					&& cmbProbaC.getSelectedIndex() == 0
					&& cmbLbModerna != null
					&& cmbLbModerna.getSelectedIndex() > 0
					&& ((TipSubiectVo) nomenclatorProbeBCDEFDis[0]
						.get(cmbLbModerna.getSelectedIndex() - 1))
						.getIdDisciplina() == 30;
			if (!francofona && cmbDisciplinaFrancofona.getItemCount() > 0)
				cmbDisciplinaFrancofona.setSelectedIndex(0);
			cmbDisciplinaFrancofona.setEnabled(francofona);
			// The certificate list is rebuilt after the modern-language selection is settled,
			// because buildCertificariCombo looks up certificates through the selected index.
			buildCertificariCombo(
				cmbCertificariModerna,
				0,
				cmbLbModerna,
				nomenclatorProbeBCDEFDis[0]);
			setModified();
			disBlock = false;
		}
	}

	/**
	 * Public so other components, such as the grade fields or the contestation dialog, can mark
	 * the form dirty.
	 */
	public void setModified()
	{
		modified = true;
	}

	public void clearModified()
	{
		modified = false;
	}

	public void rebuildLimbiMaterneCache()
	{
	}

	public ElevVo getElevCurent()
	{
		return elevCurent;
	}

	public JTextField getTxtNume()
	{
		return txtNume;
	}

	/**
	 * Opens the contestation dialog for a saved candidate. It passes this panel so the dialog can
	 * reach the form. show blocks until the modal dialog closes, after which the dialog is
	 * disposed.
	 */
	private void btnContestatie_actionPerformed(ActionEvent e)
	{
		if (elevCurent != null)
		{
			ContestatieDialog dialog =
				new ContestatieDialog(
					ClientCache.getFrame(),
					"",
					true,
					elevCurent,
					this);
			ClientCache.centerDialog(dialog);
			// The dialog is modal, so the dispose call below runs only after the user closes it.
			dialog.show();
			dialog.dispose();
		}
		else
		{
			Show.error("Candidatul nu a fost inca salvat!");
		}
	}

	/**
	 * Returns the live working array, not a copy. removeDisjuncte replaces the array, so callers
	 * should fetch it again after the subject combos change.
	 */
	public ArrayList[] getNomenclatorProbeBCDEFDis()
	{
		return nomenclatorProbeBCDEFDis;
	}

	public SearchableCombo getCmbProbaC()
	{
		return cmbProbaC;
	}

	public SearchableCombo getCmbProbaD()
	{
		return cmbProbaD;
	}

	public SearchableCombo getCmbProbaE()
	{
		return cmbProbaE;
	}

	/**
	 * This is the row the Prev and Next buttons step from; the parent sets it and changes the
	 * buttons' enabled states through the methods below.
	 */
	public int getTableRow()
	{
		return tableRow;
	}

	public void setTableRow(int tableRow)
	{
		this.tableRow = tableRow;
	}

	public void changeStateNextButton(boolean state)
	{
		btnNext.setEnabled(state);
	}

	public void changeStatePrevButton(boolean state)
	{
		btnPrev.setEnabled(state);
	}

	/**
	 * Refilling the filiere fires the filiera listener, which marks the form modified;
	 * clearModified undoes that.
	 */
	public void clearFormAndPopulateFiliere()
	{
		clearForm();
		populateFiliereCombo();
		clearModified();

	}

	/**
	 * After a session change, it updates only the corigent box's visibility and the focus step
	 * after the previous-cohort box. The enabled and ticked state and the bits are left as they
	 * were.
	 */
	public void sesionChanged()
	{
		chkCorigent.setVisible(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
			chkPromotieAnterioara.setNextFocusableComponent(chkCorigent);
		else
			chkPromotieAnterioara.setNextFocusableComponent(chkSesiuneSpeciala);
		
	}

	public SearchPanel getSearchParent()
	{
		return parent;
	}

	private void jCheckBox1_actionPerformed(ActionEvent e) {

	}

	/**
	 * Maps a grade to "Respins" for values above 0 and below 5, "Reuşit" for 5 to 10 inclusive,
	 * and an empty string otherwise. Example: 4.99 gives "Respins", 5.00 "Reuşit", and 0 or 10.5
	 * give "".
	 */
	private String getStare(double nota)
	{
		String ret = "";
		if (nota > 0 && nota < 5)
			ret = "Respins";
		else if (nota >= 5 && nota <= 10)
			ret = "Reu\u015fit";
		return ret;
	}

	/**
	 * For the Romanian, mother-tongue, D and E written grades, the candidate's final flag is
	 * passed to the field. When that result is final, the state label and the field's state are
	 * set from the contestation grade through getStare.
	 */
	private void setStariFromContestatie(ElevVo elev)
	{
		txtLbRomanaScris.setFinala(elev.isFinalaRomana());
		if (elev.isFinalaRomana())
		{
			txtStareRomScris.setText(
				getStare(elev.getNotaContestatieRomana()));
			txtLbRomanaScris.setStare(
				getStare(elev.getNotaContestatieRomana()));
		}
		// Each field's value is set to itself, so the field's setValue handling runs with the new
		// final flag and state.
		txtLbRomanaScris.setValue(txtLbRomanaScris.getValue());

		txtLbMaternaScris.setFinala(elev.isFinalaMaterna());
		if (elev.isFinalaMaterna())
		{
			txtStareMatScris.setText(
				getStare(elev.getNotaContestatieMaterna()));
			txtLbMaternaScris.setStare(
				getStare(elev.getNotaContestatieMaterna()));
		}
		txtLbMaternaScris.setValue(txtLbMaternaScris.getValue());
		txtNotaProbaD.setFinala(elev.isFinalaProbaD());
		if (elev.isFinalaProbaD())
		{
			txtStareProbaD.setText(getStare(elev.getNotaContestatieProbaD()));
			txtNotaProbaD.setStare(getStare(elev.getNotaContestatieProbaD()));
		}
		txtNotaProbaD.setValue(txtNotaProbaD.getValue());
		txtNotaProbaE.setFinala(elev.isFinalaProbaE());
		if (elev.isFinalaProbaE())
		{
			txtStareProbaE.setText(getStare(elev.getNotaContestatieProbaE()));
			txtNotaProbaE.setStare(getStare(elev.getNotaContestatieProbaE()));
		}
		txtNotaProbaE.setValue(txtNotaProbaE.getValue());
	}

	public JPanel getButtonsPanel()
	{
		return buttonsPanel;
	}

	/**
	 * Handles Shift+Tab pressed in the day field by moving focus back to the CNP. Returning true
	 * marks the event handled; returning false lets every other key event go through normal
	 * dispatch.
	 */
	private class CPKeyEventDispatcher implements KeyEventDispatcher
	{
		public boolean dispatchKeyEvent(KeyEvent e)
		{
			int modifiers = e.getModifiers();
			// The dispatcher sees events for every component, so it acts only when the event comes
			// from this panel's day field.
			if (e
				.getSource()
				.equals(txtZile))
			{
				if ((modifiers & (InputEvent.SHIFT_MASK
					| InputEvent.SHIFT_DOWN_MASK))
					!= 0)
				{
					if (e.getKeyCode() == KeyEvent.VK_TAB
						&& e.getID() == KeyEvent.KEY_PRESSED)
					{
						txtCNP.requestFocus();
						e.consume();
						return true;
					}
				}
			}
			return false;
		}
	}
}
