package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.FormLayout;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.model.CertificariVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.StatusCompetenteVo;
import ro.dalviro.bac.client.liceu.utils.CertificariCellRenderer;
import ro.dalviro.bac.client.liceu.utils.DisciplinaCellRenderer;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.StatusCellRenderer;

/**
 * Panel with the form fields and combo boxes for a candidate's data, grades
 * and language evaluations.
 */
public class CandidatPanel extends javax.swing.JPanel {
	static Logger logger = Logger.getLogger(CandidatPanel.class.getName());

	private JLabel lblNume = new ApplicationLabel("Numele");
	private JTextField txtNume = new ApplicationTextfield();
	private JTextField txtInitiala = new ApplicationTextfield();
	private JLabel lblPrenume = new ApplicationLabel("Prenumele");
	private JTextField txtPrenume = new ApplicationTextfield();
	private JLabel lblCNP = new ApplicationLabel("CNP");
	private JTextField txtCNP = new ApplicationTextfield();
	private JLabel lblDataNasterii = new ApplicationLabel("<html>Data naşterii<br>(zz/ll/aaaa)</html>");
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
	private JLabel lblFormaInvatamant = new ApplicationLabel("Forma de învăţământ");
	private SearchableCombo cmbFormaInvatamant = new SearchableCombo();
	private SearchableCombo cmbGrupe = new SearchableCombo();	
	private JLabel lblGrupe = new ApplicationLabel("Subcomisia");
	private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox("Promoţia anterioară");
	private JCheckBox chkSesiuneSpeciala = new ApplicationCheckbox("Sesiune specială");
	private JCheckBox chkCorigent = new ApplicationCheckbox("Prima susţinere/corigent");
	
	private JLabel lblLimbaRomana = new ApplicationLabel("Limba Română");
	// prima evaluare
	private JLabel lblLbRomanaOral = new ApplicationLabel("A)");
	private JLabel lblStareRomanaOral = new ApplicationLabel();
	private JCheckBox chkRecRomOral = new ApplicationCheckbox("Recunoscută");
	SearchableCombo cmbStatusCompRomana = new SearchableCombo();
    // a 2-a evaluare
	private JLabel lblLbRomanaScris = new ApplicationLabel("E)a)");
	private JLabel lblStareRomanaScris = new ApplicationLabel();
	private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscută");
	/**
	 * Field initializers run in textual order, so chkPromotieAnterioara and chkCorigent must be
	 * declared above every NumberFormattedTextField that receives them. Otherwise null is passed
	 * in their place.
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
	SearchableCombo cmbStatusCompMaterna = new SearchableCombo();	
	// a 2-a evaluare
	private JLabel lblLbMaternaScris = new ApplicationLabel("E)b)");
	private JLabel lblStareMaternaScris = new ApplicationLabel();
	private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscută");
	private NumberFormattedTextField txtLbMaternaScris = new NumberFormattedTextField("0.00",
			lblStareMaternaScris, false, chkRecMat, chkPromotieAnterioara, chkCorigent, 2);
	
	/** combo la Disciplina nelingvistica din sectiunea francofona  */
	private JLabel lblSectieFrancofona = new ApplicationLabel("Disciplină francofonă");
	private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();
	
	private JLabel lblLbModerna = new ApplicationLabel("C)");	
	// titluri evaluari
	private JLabel lblNotaModerna1 = new ApplicationLabel("Scris ITC");
	private JLabel lblNotaModerna2 = new ApplicationLabel("Scris PMS");
	private JLabel lblNotaModerna3 = new ApplicationLabel("ITA");
	private JLabel lblNotaModerna4 = new ApplicationLabel("Oral PMO");
	private JLabel lblNotaModerna5 = new ApplicationLabel("Oral IO");
	private JLabel lblTxtModerna = new ApplicationLabel("Evaluarea competenţelor în limba modernă");
	private SearchableCombo cmbLbModerna = new SearchableCombo();
	private JLabel txtStareLimbaModerna = new ApplicationLabel();	
	private JCheckBox chkRecMod = new ApplicationCheckbox("Recunoscută");
	SearchableCombo cmbStatusCompModerna = new SearchableCombo();
	SearchableCombo cmbCertificariModerna = new SearchableCombo();
	SearchableCombo cmbNotaModerna1 = new SearchableCombo();
	SearchableCombo cmbNotaModerna2 = new SearchableCombo();
	SearchableCombo cmbNotaModerna3 = new SearchableCombo();
	SearchableCombo cmbNotaModerna4 = new SearchableCombo();
	SearchableCombo cmbNotaModerna5 = new SearchableCombo();
	// end lbModerna
	// start sectiune D)
	private JLabel lblProbaD = new ApplicationLabel("E)c)");
	private SearchableCombo cmbProbaD = new SearchableCombo();
	private JLabel lblStareProbaD = new ApplicationLabel();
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
	SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();
	private JCheckBox chkRecProbaF = new ApplicationCheckbox("Recunoscută");
	// end sectiune F)
	private JLabel lblMediaFinala = new ApplicationLabel("Media finală");
	private JLabel lblRezFin = new ApplicationLabel();
	private JLabel lblRezultatFinal = new ApplicationLabel("Rezultatul final:");	
	/**
	 * Unlike the grade fields, this one gets null instead of a recognition checkbox and passes
	 * true and 0 where those pass false and 2.
	 */
	private NumberFormattedTextField txtMediaFinala = new NumberFormattedTextField("0.00",
			lblRezFin, true, null, chkPromotieAnterioara, chkCorigent, 0);
	
	/**
	 * The same ConfigurableButton type is used for every button here. The & in Contestaţie,
	 * Renunţă and Modifică is part of the text passed in; the arrow buttons have none.
	 */
	private JButton btnNext = new ConfigurableButton(">");
	private JButton btnPrev = new ConfigurableButton("<");
	private JButton btnContestatie = new ConfigurableButton("Con&testaţie");
	private JButton btnRenunta = new ConfigurableButton("&Renunţă");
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
	private ElevVo elevCurent;

	/**
	 * contine disciplinele nelingvistice
	 */
	private ArrayList disciplineNonLingvistice;

	/**
	 * The combos not marked private are reachable from the rest of the package, so their contents
	 * can change outside this class.
	 */
	private boolean disBlock = false;
	
	/** mapeaza (id_proba, id_ordine_nomenclator) */
	private HashMap probe2Nomenclatoare = new HashMap();

	/**
	 * mapeaza (id_proba, id_elev) elevii recunoscuti la probe
	 */
	private HashMap currentElevIdProba = new HashMap();

	private ArrayList grupe = null;
	private boolean modified = false;
	private JLabel lblUnitate = new ApplicationLabel("Unitatea");
	private ArrayList filiere = new ArrayList();
	private SearchableCombo cmbUnitate = new SearchableCombo();
	private CPKeyEventDispatcher cpk = null;
	boolean bit0;
	boolean bit1;
	boolean bit2;
	boolean bit3;
	/**
	 * These are evaluated once, while the instance is built. At that point bit0 to bit3 still hold
	 * their default false, so all four start false and do not change when bit0 to bit3 are
	 * assigned later.
	 */
	boolean bit01 = bit0 || bit1;
	boolean bit02 = bit0 || bit2;
	boolean bit13 = bit1 || bit3;
	boolean bit013 = bit01 || bit3;
    
	  /**
	   * Seturi de date din nomenclator
	   */
	  private ArrayList statusCompetenteDigitale;

	  private ArrayList statusCompLingvModerna;
	  private Map certificariLingvModerna;
	  private ArrayList statusNoteModerna;
	  private ArrayList statusCompLingvMaterna;
	  
	  
	  /** Shift+Tab in campul zilelor muta focusul pe CNP */
	  private class CPKeyEventDispatcher implements KeyEventDispatcher {

		public boolean dispatchKeyEvent(KeyEvent e) {
			int modifiers = e.getModifiers();
			// Compares by equals with the txtZile instance, so events from any other field fall
			// through to return false.
			if (e.getSource().equals(CandidatPanel.this.txtZile)) {
				// getModifiers returns the legacy modifier bits. Testing both the legacy and the
				// extended shift masks means either form of Shift is accepted.
				if ((modifiers & (KeyEvent.SHIFT_DOWN_MASK | KeyEvent.SHIFT_MASK)) != 0) {
					if (e.getKeyCode() == KeyEvent.VK_TAB) {
						// Only KEY_PRESSED is handled. The matching KEY_RELEASED and KEY_TYPED
						// events return false and go on to normal dispatch.
						if (e.getID() == KeyEvent.KEY_PRESSED) {
							txtCNP.requestFocus();
							e.consume();
							// Returning true tells the focus manager the event is handled, so the
							// default backward focus traversal does not also run from txtZile.
							return true;
						}
					}
				}
			}
			// False lets the focus manager dispatch the event as usual.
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
	 * Stores the given array reference as it is; later changes to that array are seen through the
	 * getter.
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
	 * throws. Any exception inside the try is logged and swallowed, so the panel can end up built
	 * only in part. A failure before jbInit leaves the later combos empty and the layout never
	 * built.
	 */
	public CandidatPanel(final SearchPanel searchPanel) {
		this.parent = searchPanel;
		fillProbe2Nomenclatoare();
		try {
			
			populateGrupeCombo();
			
			cmbFormaInvatamant.addItem("Zi");
			cmbFormaInvatamant.addItem("Seral");
			cmbFormaInvatamant.addItem("Distanţă");
			cmbFormaInvatamant.addItem("Fără frecvenţă");
			cmbFormaInvatamant.addItem("Frecvenţă redusă");


			cmbClasa.addItem("XII");
			cmbClasa.addItem("XIII");
			cmbClasa.addItem("XIV");
			// Only Mediu gets an empty first item, so it alone can be left with no value chosen.
			cmbMediu.addItem("");
			cmbMediu.addItem("Urban");
			cmbMediu.addItem("Rural");
			
			// This is the first lookup that can fail at run time. If it throws, none of the status
			// combos, the certificate map or jbInit below are set up.
			disciplineNonLingvistice = NomenclatoareDAO.getDiscipline();			
			cmbDisciplinaFrancofona.setRenderer(new DisciplinaCellRenderer());
			buildDisciplineCombo(cmbDisciplinaFrancofona, disciplineNonLingvistice, 0);
			
			// sectiunea D
	        statusCompetenteDigitale = StatusCompetenteVo.statusCompetenteDigitate;
	        // end sectiunea D
	        // sectiunea C
	        statusCompLingvModerna = StatusCompetenteVo.statusCompLingvModerna;
	        // The keys are Integer ids, so lookups must also use Integer; a Long or String key
	        // never matches. There is no entry for 32, so a lookup for it returns null.
	        certificariLingvModerna = new HashMap();
	        certificariLingvModerna.put(new Integer(29), CertificariVo.ENGLISH);
	        certificariLingvModerna.put(new Integer(30), CertificariVo.FRENCH);
	        certificariLingvModerna.put(new Integer(31), CertificariVo.GERMAN);
	        certificariLingvModerna.put(new Integer(33), CertificariVo.SPANISH);
	        certificariLingvModerna.put(new Integer(34), CertificariVo.PORTUGUESE);
	        certificariLingvModerna.put(new Integer(35), CertificariVo.ITALIAN);
	        statusNoteModerna = StatusCompetenteVo.statusNoteModerna;
	        
	        statusCompLingvMaterna = StatusCompetenteVo.statusCompLingvMaterna;
	        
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
	        

			// Every proba id starts mapped to 0. new Integer("3") parses the text, giving the same
			// key as new Integer(3).
			currentElevIdProba.put(new Integer("3"), new Integer(0));
			currentElevIdProba.put(new Integer("4"), new Integer(0));
			currentElevIdProba.put(new Integer("6"), new Integer(0));
			currentElevIdProba.put(new Integer("7"), new Integer(0));
			currentElevIdProba.put(new Integer("2"), new Integer(0)); 
			currentElevIdProba.put(new Integer("10"), new Integer(0));

			
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Eroare initializare CandidatPanel",e);			
		}
	}
	
	/**
	 * Maps each proba id to an index into the nomenclator arrays. For example, proba 4 gives index
	 * 3 and proba 6 gives index 4, so any array indexed this way needs at least five entries.
	 * Proba 10 has no entry here, so looking it up returns null.
	 */
	private void fillProbe2Nomenclatoare() {
		// id_proba -> idx_nomenclator curent
		probe2Nomenclatoare.put(new Integer(7), new Integer(0));
		probe2Nomenclatoare.put(new Integer(2), new Integer(1));
		probe2Nomenclatoare.put(new Integer(3), new Integer(2));
		probe2Nomenclatoare.put(new Integer(4), new Integer(3));
		probe2Nomenclatoare.put(new Integer(6), new Integer(4));
	}
}
