/*
 * Runs the candidate search screen: name fields, filter combos and option checkboxes above a
 * CandidatTable, with a row of action buttons below. A search turns each combo's selected index
 * into an id by reading the filiere, unitatiAsociate, subcomisii and clase lists, passes these to
 * CandidatDAO.getCandidates, and puts the result into both candidati and the table model. Most
 * list-backed combos start with one "Toate" entry, cmbSubcomisie with two, so a list and its combo
 * must be rebuilt together. Double-click or Enter on a row opens the shared CandidatPanel in place
 * of the button row. Before any search or row change, unsaved edits there go through
 * treatModified.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.Main;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.CandidatTable;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class SearchPanel extends JPanel {

    static Logger logger = Logger.getLogger(SearchPanel.class.getName());
    private JLabel lblNume = new ApplicationLabel("Numele");
    private JTextField txtNume = new ApplicationTextfield();
    private JLabel lblPrenume = new ApplicationLabel("Prenumele");
    private JTextField txtPrenume = new ApplicationTextfield();
    private SearchableCombo cmbProfil = new SearchableCombo();
    private SearchableCombo cmbUnitate = new SearchableCombo();
    private SearchableCombo cmbSubcomisie = new SearchableCombo();
    private JLabel lblProfil = new ApplicationLabel("Profilul");
    private SearchableCombo cmbFiliera = new SearchableCombo();
    private JLabel lblFiliera = new ApplicationLabel("Filiera");
    private JLabel lblSpecializare = new ApplicationLabel("Specializarea");
    private SearchableCombo cmbSpecializare = new SearchableCombo();
    private JButton btnCauta = new ConfigurableButton("&Caut\u0103");
    private JCheckBox chkAuto = new ApplicationCheckbox("Auto");
    /**
     * Detail form shared by every row. It is built in the constructor with this panel as owner,
     * and its buttons panel sits in the same grid cell as the button row.
     */
    private CandidatPanel pnlCandidat = null;
    /**
     * Created by createCandidatTable. Row i always shows candidati.get(i), which is why handlers
     * index the list by the selected row.
     */
    private CandidatTable tblCandidati = null;

    private JScrollPane candidatiScrollPane = new JScrollPane();
    /**
     * FilieraVo tree (filiere, their profiles, their specializari). cmbFiliera index i is element
     * i-1, because index 0 is "Toate".
     */
    private ArrayList filiere = new ArrayList();
    /**
     * ElevVo rows of the last successful search. The table and the results, averages and notes
     * dialogs all work on this list.
     */
    ArrayList candidati = new ArrayList();
    private JButton btnCandidatNou = new ConfigurableButton("Can&didat nou");
    private JButton btnStergeCandidati = new ConfigurableButton(
            "\u015eter&ge candida\u0163ii");
    /**
     * Keeps showCandidatInfo and hideCandidatInfo from adding or removing pnlCandidat twice.
     */
    private boolean isPnlCandidatVisible = false;
    private JCheckBox chkCandIncompleti = new ApplicationCheckbox(
            "Candida\u0163ii cu op\u0163iuni incomplete");

    private JCheckBox chkCandIncompletiPlusLimbaMaterna = new ApplicationCheckbox(
            "Inclusiv cei cu limba matern\u0103 necompletat\u0103");
    /**
     * Text of txtNume at the last search. The key handler compares against it so keys that leave
     * the text unchanged start no query.
     */
    private String nume = "";
    private String prenume = "";
    ElevComparator elevComp = new ElevComparator();
    private JLabel lblUnitate = new ApplicationLabel("Unitatea de provenien\u0163\u0103");
    private JLabel lblSubcomisie = new ApplicationLabel("Subcomisia");
    /**
     * UnitateInvatamantVo list behind cmbUnitate. Combo index i is element i-1.
     */
    private ArrayList unitatiAsociate = new ArrayList();
    /**
     * UnitateInvatamantVo entries behind cmbSubcomisie. The combo has two leading items, so combo
     * index i is element i-2.
     */
    private ArrayList subcomisii = new ArrayList();
    private JButton btnAsignareSubcomisie = new ConfigurableButton("Setea&z\u0103 subcomisia");
    private JButton btnRezultate = new ConfigurableButton("Introd&u rezultatele");
    private JButton btnMedii = new ConfigurableButton("Introdu &mediile");
    private JButton btnNoteSpecifice = new ConfigurableButton("Note specifice");
    private SearchableCombo cmbClasa = new SearchableCombo();
    private JLabel lblClasa = new ApplicationLabel("Clasa");
    /**
     * ClasaVo list kept one-to-one with cmbClasa items, with a "Toate" ClasaVo of id 0 at index 0.
     * A search reads clase.get(index) with no offset.
     */
    ArrayList clase = new ArrayList();
    private SearchableCombo cmbAdmisi = new SearchableCombo();
    private JLabel lblAdmisi = new ApplicationLabel("Starea final\u0103");
    private SearchableCombo cmbSex = new SearchableCombo();
    private JLabel lblSex = new ApplicationLabel("Sex");
    private SearchableCombo cmbPromotie = new SearchableCombo();
    private JLabel lblPromotie = new ApplicationLabel("Promo\u0163ia");
    /**
     * Selected index of cmbPromotie at the last search: 0, 1 or 2 in the order of its items. It
     * keeps its old value if nothing is selected.
     */
    private int promotie = 0;
    
    /**
     * Button row of six buttons in the odd columns, separated by 2dlu gaps. It is hidden while
     * pnlCandidat is shown, because both use the same cell in row 12.
     */
    public final JPanel panel =
        new JPanel(
            new FormLayout(
                "pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref",
                "12dlu"));
    /**
     * Main grid. Even columns 2–14 hold controls and odd columns are thin gaps. Rows 1/3 hold the
     * first label/field line and rows 5/7 the second. Row 9 grows for the table, row 10 (pref)
     * takes pnlCandidat, and row 12 holds the buttons.
     */
    public final FormLayout formLayout =
        new FormLayout(
            "2dlu,39dlu:grow,1dlu,39dlu:grow,1dlu,40dlu:grow,"
                + "1dlu,37dlu:grow,1dlu,37dlu:grow,1dlu,37dlu:grow,3dlu,45dlu,2dlu",
            "12dlu,1dlu,12dlu,1dlu,10dlu,1dlu,12dlu,"
                + "1dlu,0dlu:grow,pref,1dlu,20px");
    /**
     * Assigned in jbInit and reused by showCandidatInfo, so jbInit must have run before the form
     * is shown.
     */
    CellConstraints cc ;
    
    /**
     * Chooses between the two name-matching modes. Its selected text itself is passed to
     * getCandidates.
     */
    private SearchableCombo cmbSearchNume;
    
    private SearchableCombo cmbSearchPrenume;

    /**
     * Replaces only the list. cmbFiliera keeps its items, so the caller has to rebuild the combo
     * (for example with buildCombo) before the next search maps indexes back into this list.
     */
    public void setFiliere(ArrayList filiere) {
		this.filiere = filiere;
	}
    
    public SearchPanel() {
        // A DBException leaves centru empty, so the three lists stay empty and the combos show
        // only their leading entries. A non-numeric value makes Integer.parseInt throw out of the
        // constructor.
        String centru = "";
        try {
            centru = ConfigDAO.getConfigParameter("ID_CENTRU");
        } catch (DBException e) {
        }
        if (!"".equals(centru)) {
            filiere =
                NomenclatoareDAO.getFiliereAsociateCentru(
                    Integer.parseInt(centru));
            unitatiAsociate =
                ConfigDAO.getUnitatiArondate(Integer.parseInt(centru));
            subcomisii = ConfigDAO.getSubcomisii(Integer.parseInt(centru));
        }
        // Created before jbInit, which adds pnlCandidat's buttons panel to the grid and wires
        // handlers that call into it.
        pnlCandidat = new CandidatPanel(this);
        try {
            // Failures during layout are only logged, so the panel may be shown partly built.
            jbInit();
        } catch (Exception e) {
            logger.error("Eroare initializare SearchPanel", e);
        }
    }

    /**
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // The minimum size and the preferred-looking setSize are fixed pixel values. The
        // FormLayout columns marked grow share any extra width.
        this.setLayout(formLayout);
        this.setMinimumSize(new Dimension(800, 600));
        this.setSize(new Dimension(788, 501));
        this.setFont(Globals.TAHOMA);
        // Tab order forms one cycle: name, first name, filiera, profil, specializare, final state,
        // Auto, incomplete, incomplete plus mother tongue, unit, class, subcommission, sex,
        // promotion, Caută, and back to name. The Enter handlers follow the same path.
        txtNume.setNextFocusableComponent(txtPrenume);
        txtNume.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                txtNume_keyReleased(e);
            }
        });
        txtPrenume.setNextFocusableComponent(cmbFiliera);
        txtPrenume.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                txtPrenume_keyReleased(e);
            }
        });
        btnCauta.setNextFocusableComponent(txtNume);
        btnCauta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCauta_actionPerformed(e);
            }
        });
        btnCauta.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                btnCauta_keyReleased(e);
            }
        });
        chkAuto.setNextFocusableComponent(chkCandIncompleti);
        // Must run before setViewportView and before the table listeners further down, because it
        // creates tblCandidati.
        createCandidatTable();
        candidatiScrollPane.setFont(Globals.TAHOMA);

        chkCandIncompleti.setNextFocusableComponent(
            chkCandIncompletiPlusLimbaMaterna);
        chkCandIncompleti.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkCandIncompleti_actionPerformed(e);
            }
        });
        chkCandIncompleti.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                chkCandIncompleti_keyReleased(e);
            }
        });

        chkAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkAuto_actionPerformed(e);
            }
        });
        chkAuto.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                chkAuto_keyReleased(e);
            }
        });

        chkCandIncompletiPlusLimbaMaterna.setNextFocusableComponent(cmbUnitate);
        // Stays hidden until chkCandIncompleti is ticked (see chkCandIncompleti_actionPerformed).
        chkCandIncompletiPlusLimbaMaterna.setVisible(false);
        chkCandIncompletiPlusLimbaMaterna.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkCandIncompletiPlusLimbaMaterna_actionPerformed(e);
            }
        });
        chkCandIncompletiPlusLimbaMaterna.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                chkCandIncompletiPlusLimbaMaterna_keyReleased(e);
            }
        });

        btnAsignareSubcomisie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAsignareSubcomisie_actionPerformed(e);
            }
        });

        btnRezultate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRezultate_actionPerformed(e);
            }
        });

        btnMedii.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnMedii_actionPerformed(e);
            }
        });

        btnNoteSpecifice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNoteSpecifice_actionPerformed(e);
            }
        });

        cmbPromotie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbPromotie_keyReleased(e);
            }
        });
        cmbPromotie.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbPromotie_itemStateChanged(e);
            }
        });

        // Gives clase and cmbClasa their "Toate" entry before any search reads
        // clase.get(cmbClasa.getSelectedIndex()).
        populateClaseCombo();

        btnCandidatNou.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCandidatNou_actionPerformed(e);
            }
        });
        btnStergeCandidati.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnStergeCandidati_actionPerformed(e);
            }
        });
        candidatiScrollPane.setViewportView(tblCandidati);
        // Runs before the item listeners below are added, so filling the filiera, unit and
        // subcommission combos starts no handler and no search.
        populateControls();
        cmbFiliera.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbFiliera_itemStateChanged(e);
            }
        });
        cmbFiliera.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbFiliera_keyReleased(e);
            }
        });
        cmbProfil.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbProfil_itemStateChanged(e);
            }
        });
        cmbUnitate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbUnitate_itemStateChanged(e);
            }
        });
        cmbClasa.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbClasa_itemStateChanged(e);
            }
        });
        cmbSubcomisie.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbSubcomisie_itemStateChanged(e);
            }
        });

        cmbAdmisi.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbAdmisi_itemStateChanged(e);
            }
        });

        cmbSex.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbSex_itemStateChanged(e);
            }
        });

        cmbProfil.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbProfil_keyReleased(e);
            }
        });
        cmbUnitate.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbUnitate_keyReleased(e);
            }
        });
        cmbClasa.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbClasa_keyReleased(e);
            }
        });
        cmbSubcomisie.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbSubcomisie_keyReleased(e);
            }
        });
        cmbAdmisi.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbAdmisi_keyReleased(e);
            }
        });
        cmbSex.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbSex_keyReleased(e);
            }
        });

        cmbSpecializare.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbSpecializare_itemStateChanged(e);
            }
        });
        cmbSpecializare.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cmbSpecializare_keyReleased(e);
            }
        });
        tblCandidati.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                tblCandidati_mouseClicked(e);
            }
        });
        // Skips events already consumed by an earlier listener.
        tblCandidati.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (!evt.isConsumed())
                    doKeyPressed(evt);
            }
        });
        cmbFiliera.setUI(ClientCache.getSteppedUI(200, 100, cmbFiliera));
        cmbFiliera.setNextFocusableComponent(cmbProfil);
        cmbFiliera.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmbFiliera_actionPerformed(e);
            }
        });
        cmbProfil.setUI(ClientCache.getSteppedUI(200, 100, cmbProfil));
        cmbAdmisi.setUI(ClientCache.getSteppedUI(200, 100, cmbAdmisi));
        cmbPromotie.setUI(ClientCache.getSteppedUI(200, 100, cmbPromotie));
        cmbPromotie.setNextFocusableComponent(btnCauta);
        cmbClasa.setUI(ClientCache.getSteppedUI(200, 100, cmbClasa));
        cmbAdmisi.setNextFocusableComponent(chkAuto);
        cmbSex.setUI(ClientCache.getSteppedUI(200, 100, cmbSex));
        cmbSex.setNextFocusableComponent(cmbPromotie);
        cmbUnitate.setUI(ClientCache.getSteppedUI(200, 100, cmbUnitate));
        cmbUnitate.setNextFocusableComponent(cmbClasa);
        cmbSubcomisie.setNextFocusableComponent(cmbSex);
        cmbSubcomisie.setUI(ClientCache.getSteppedUI(200, 100, cmbSubcomisie));
        cmbProfil.setNextFocusableComponent(cmbSpecializare);
        cmbSpecializare.setUI(ClientCache.getSteppedUI(200, 100, cmbSpecializare));
        cmbSpecializare.setNextFocusableComponent(cmbAdmisi);
        cmbClasa.setNextFocusableComponent(cmbSubcomisie);
        // Item order matters. The promotion index is sent as a number, while a non-zero
        // final-state or sex choice is sent as its item text.
        cmbPromotie.addItem("Toate");
        cmbPromotie.addItem("Curent\u0103");
        cmbPromotie.addItem("Anterioar\u0103");
        cmbAdmisi.addItem("To\u0163i");
        cmbAdmisi.addItem("Eliminat din examen");
        cmbAdmisi.addItem("Neprezentat");
        cmbAdmisi.addItem("Respins");
        cmbAdmisi.addItem("Ceilal\u0163i");
        cmbSex.addItem("To\u0163i");
        cmbSex.addItem("M");
        cmbSex.addItem("F");

	// The same CellConstraints is reused for every add. Each cc.xy call sets it afresh before it
	// is passed.
	cc = new CellConstraints();
	
	// Its item listener is added only at the end of jbInit, so adding these items starts no
	// search.
	cmbSearchNume = new SearchableCombo();
    cmbSearchNume.setUI(ClientCache.getSteppedUI(200, 100, cmbSearchNume));
	cmbSearchNume.addItem("Numele con\u0163ine");
	cmbSearchNume.addItem("Numele \u00eencepe cu");
	this.add(cmbSearchNume, cc.xy(2,1));
	this.add(txtNume, cc.xy(2,3,CellConstraints.FILL,CellConstraints.FILL));
	
	cmbSearchPrenume = new SearchableCombo();
    cmbSearchPrenume.setUI(ClientCache.getSteppedUI(200, 100, cmbSearchPrenume));
    cmbSearchPrenume.addItem("Prenumele con\u0163ine");
    cmbSearchPrenume.addItem("Prenumele \u00eencepe cu");
    this.add(cmbSearchPrenume, cc.xy(4,1));
    this.add(txtNume, cc.xy(2,3,CellConstraints.FILL,CellConstraints.FILL));
    this.add(txtPrenume, cc.xy(4,3,CellConstraints.FILL,CellConstraints.FILL));
	this.add(lblFiliera,cc.xy(6,1));
	this.add(cmbFiliera, cc.xy(6,3));
	this.add(lblProfil,cc.xy(8,1));
	this.add(cmbProfil,cc.xy(8,3));
	this.add(lblSpecializare,cc.xy(10,1));
	this.add(cmbSpecializare,cc.xy(10,3));
	this.add(lblAdmisi,cc.xy(12,1));
	this.add(cmbAdmisi,cc.xy(12,3));
	this.add(chkAuto,cc.xy(14,3));
	this.add(lblUnitate,cc.xy(6,5));
	this.add(cmbUnitate, cc.xy(6,7));
	this.add(lblSubcomisie,cc.xy(8,5));
	this.add(cmbSubcomisie,cc.xy(8,7));
	
	// Nested grid with three equal growing columns (sex, promotion, class). It spans grid columns
	// 10–12 over rows 5–7, beside the unit and subcommission combos.
	JPanel cmbPanel = new JPanel(
	        new FormLayout(
	            "0dlu:grow,1dlu,0dlu:grow,1dlu,0dlu:grow", "10dlu,1dlu,12dlu"));
	cmbPanel.add(lblSex,cc.xy(1,1));
	cmbPanel.add(cmbSex,cc.xy(1,3));
	cmbPanel.add(lblPromotie,cc.xy(3,1));
	cmbPanel.add(cmbPromotie,cc.xy(3,3));
	cmbPanel.add(lblClasa, cc.xy(5,1));
	cmbPanel.add(cmbClasa, cc.xy(5,3));
	this.add(cmbPanel, cc.xywh(10,5,3,3,CellConstraints.FILL,CellConstraints.FILL));	
	this.add(chkCandIncompleti, cc.xyw(2,5,3,CellConstraints.LEFT,CellConstraints.BOTTOM));
	this.add(chkCandIncompletiPlusLimbaMaterna, cc.xyw(2,7,3,CellConstraints.LEFT,CellConstraints.TOP));
	this.add(btnCauta, cc.xy(14,7,CellConstraints.FILL,CellConstraints.FILL));
	// Spans columns 2 to 14 in row 9, the only row marked grow, so the table takes any extra
	// height.
	this.add(candidatiScrollPane, cc.xyw(2,9,13,CellConstraints.FILL,CellConstraints.FILL));
	
	panel.add(btnMedii,
	        cc.xy(1, 1, CellConstraints.FILL, CellConstraints.FILL));
	panel.add(btnNoteSpecifice,
	        cc.xy(3, 1, CellConstraints.FILL, CellConstraints.FILL));
	panel.add(btnRezultate,
	        cc.xy(5, 1, CellConstraints.FILL, CellConstraints.FILL));
	  panel.add(btnAsignareSubcomisie,
	          cc.xy(7, 1, CellConstraints.FILL, CellConstraints.FILL));
	  panel.add(btnStergeCandidati,
	          cc.xy(9, 1, CellConstraints.FILL, CellConstraints.FILL));
	  panel.add(btnCandidatNou,
	          cc.xy(11, 1, CellConstraints.FILL, CellConstraints.FILL));
  // The button row and pnlCandidat's buttons panel are added to the same cell. showCandidatInfo
  // and hideCandidatInfo make exactly one of them visible at a time.
  this.add(panel, cc.xyw(2,12,13,CellConstraints.RIGHT,CellConstraints.FILL));
	pnlCandidat.getButtonsPanel().setVisible(false);
	this.add(pnlCandidat.getButtonsPanel(),cc.xyw(2,12,13,CellConstraints.RIGHT,CellConstraints.FILL));
        cmbSearchNume.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbSearchNume_itemStateChanged(e);
            }
        });
        cmbSearchPrenume.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbSearchPrenume_itemStateChanged(e);
            }
        });
    }
	
	/**
	 * Enter moves focus one step along the tab cycle. The first Escape closes an open popup and
	 * consumes the event. An Escape with no popup runs the "CloseAction" from the main frame's
	 * root pane ActionMap with a null event.
	 */
	final void cmbSex_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
        this.cmbPromotie.requestFocus();
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        if (cmbSex.isPopupVisible()) {
            cmbSex.hidePopup();
            e.consume();
        } else {
            ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
        }
    }
}

    /**
     * Reacts only to SELECTED events with a real selection, so the DESELECTED half of a change and
     * an emptied combo (index -1) start nothing. It searches only when Auto is ticked.
     */
    private void cmbSex_itemStateChanged(ItemEvent e) {
        if (cmbSex.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED && chkAuto.isSelected()) {
            btnCauta_actionPerformed(null);
        }
    }

    /**
     * Same Escape handling as cmbSex. Enter moves to the Auto checkbox.
     */
    final void cmbAdmisi_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.chkAuto.requestFocus();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbAdmisi.isPopupVisible()) {
                cmbAdmisi.hidePopup();
                e.consume();
            } else {
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
            }
        }
    }
	
	/**
	 * Enter moves to Caută, which ends the tab cycle.
	 */
	final void cmbPromotie_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.btnCauta.requestFocus();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbPromotie.isPopupVisible()) {
                cmbPromotie.hidePopup();
                e.consume();
            } else {
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Picking a final state searches only under Auto. Index 0 later means no final-state filter.
     */
    private void cmbAdmisi_itemStateChanged(ItemEvent e) {
        if (cmbAdmisi.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED && chkAuto.isSelected()) {
            btnCauta_actionPerformed(null);
        }
    }

    /**
     * The class list is rebuilt with Auto turned off (see rebuildClaseCombo), so only choices the
     * user makes reach this search.
     */
    private void cmbClasa_itemStateChanged(ItemEvent e) {
        if (cmbClasa.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED && chkAuto.isSelected()) {
            btnCauta_actionPerformed(null);
        }
    }
    
    /**
     * Reloads the classes of the selected unit (unit at unitatiAsociate index cmbUnitate-1) after
     * the "Toate" placeholder. With unit "Toate" only the placeholder remains. Auto is off during
     * the rebuild, so the item events from clearing and refilling cmbClasa start no searches. The
     * old selection is put back by its text. With search true, a search runs when the old text
     * could not be restored. Example: the last candidate of class "12 A" was deleted, that class
     * is gone, the selection differs and the table is queried again.
     */
    public void rebuildClaseCombo(boolean search) {
        clase = new ArrayList();
        clase.add(new ClasaVo(0, "Toate", ""));
        if (cmbUnitate.getSelectedIndex() > 0) {
            clase.addAll(
                CandidatDAO.getClaseUnitate(
                    ((UnitateInvatamantVo)unitatiAsociate.get( cmbUnitate.getSelectedIndex()-1)).getId().
                    intValue()));
        }
        boolean wasSelected = false;
        wasSelected = chkAuto.isSelected();
        chkAuto.setSelected(false);
        Object obj = cmbClasa.getSelectedItem();
        cmbClasa.removeAllItems();
        for (Iterator itClase = clase.iterator(); itClase.hasNext();) {
            ClasaVo clasaVo = (ClasaVo) itClase.next();
            cmbClasa.addItem(
                clasaVo.getNumeClasa() + " " + clasaVo.getTipClasa());
        }
        cmbClasa.setSelectedItem(obj);
        // btnCauta_actionPerformed does not look at chkAuto, so this search runs even while Auto
        // is switched off.
        if (search) {
        if (!cmbClasa.getSelectedItem().equals(obj)) {
            btnCauta_actionPerformed(null);
        }
    }
        // Restores the user's Auto setting only after every item change is done.
        chkAuto.setSelected(wasSelected);
    }

    /**
     * Resets classes to the single placeholder. Its item text is "Toate " with a trailing space,
     * because an empty tip is joined with a space.
     */
    public void populateClaseCombo() {
        clase = new ArrayList();
        clase.add(new ClasaVo(0, "Toate", ""));
        cmbClasa.removeAllItems();
        for (Iterator itClase = clase.iterator(); itClase.hasNext();) {
            ClasaVo clasaVo = (ClasaVo) itClase.next();
            cmbClasa.addItem(
                clasaVo.getNumeClasa() + " " + clasaVo.getTipClasa());
        }
    }

    /**
     * Ticking Auto runs a search at once so the table matches the current filters. Unticking does
     * nothing.
     */
    private void chkAuto_actionPerformed(ActionEvent e) {
        if (chkAuto.isSelected())
            btnCauta_actionPerformed(null);
    }

    /**
     * Ignores clicks while the checkbox is hidden, which happens when chkCandIncompleti is off.
     */
    private void chkCandIncompletiPlusLimbaMaterna_actionPerformed(
        ActionEvent e) {
        if (chkCandIncompletiPlusLimbaMaterna.isVisible()
            && chkAuto.isSelected())
            btnCauta_actionPerformed(null);
    }

    /**
     * Hiding the dependent checkbox also unticks it, so a hidden checkbox never carries a filter
     * into the next search.
     */
    private void chkCandIncompleti_actionPerformed(ActionEvent e) {
        chkCandIncompletiPlusLimbaMaterna.setVisible(
            chkCandIncompleti.isSelected());
        chkCandIncompletiPlusLimbaMaterna.setSelected(false);
        if (chkAuto.isSelected())
            btnCauta_actionPerformed(null);
    }

    /**
     * Only cmbFiliera is filled from data here. cmbProfil and cmbSpecializare get just "Toate"
     * until a filiera is picked.
     */
    private void populateControls() {
        Iterator i = filiere.iterator();
        cmbFiliera.addItem("Toate");
        cmbProfil.addItem("Toate");
        cmbSpecializare.addItem("Toate");
        while (i.hasNext()) {
            cmbFiliera.addItem(((FilieraVo) i.next()).getNume());
        }
        buildUnitatiControls();
    }

    /**
     * Rebuilds the unit and subcommission combos from the current lists, which sets their
     * selection back to the start. Subcommission items read "unit name-subcommission name" after
     * the two fixed entries "Toate" and "Ne asignat".
     */
    public void buildUnitatiControls() {
        cmbUnitate.removeAllItems();
        Iterator i = unitatiAsociate.iterator();
        cmbUnitate.addItem("Toate");
        while (i.hasNext()) {
            cmbUnitate.addItem(((UnitateInvatamantVo) i.next()).getNume());
        }
        i = subcomisii.iterator();
        cmbSubcomisie.removeAllItems();
        cmbSubcomisie.addItem("Toate");
        cmbSubcomisie.addItem("Ne asignat");
        while (i.hasNext()) {
            UnitateInvatamantVo unitateInvatamantVo =
                (UnitateInvatamantVo) i.next();
            cmbSubcomisie.addItem(
                unitateInvatamantVo.getNume()
                    + "-"
                    + unitateInvatamantVo.getNumeSubcomisie());
        }
    }

    /**
     * Reloads the centre data and runs one search. With no centre configured the lists keep their
     * old contents, yet cmbFiliera is still rebuilt from them.
     */
    public void rebuildAndSearch() {
        String centru = "";
        try {
            centru = ConfigDAO.getConfigParameter("ID_CENTRU");
        } catch (DBException e) {
        }
        if (!"".equals(centru)) {
            filiere =
                NomenclatoareDAO.getFiliereAsociateCentru(
                    Integer.parseInt(centru));
            unitatiAsociate =
                ConfigDAO.getUnitatiArondate(Integer.parseInt(centru));
            subcomisii = ConfigDAO.getSubcomisii(Integer.parseInt(centru));
            buildUnitatiControls();
            populateClaseCombo();
        }
        // Refilling cmbFiliera can fire its item listener, which resets cmbProfil and
        // cmbSpecializare to match the new selection.
        buildCombo(cmbFiliera, filiere, 1);
        btnCauta_actionPerformed(null);
    }

    /**
     * Runs only a search. No control is cleared.
     */
    public void clearControls() {
        btnCauta_actionPerformed(null);
    }

    private void createCandidatTable() {
        // Column widths come from the "maintableCL" preference that MainFrame saves on exit, with
        // the same five defaults used as a fallback.
        String mainTable =
            Main.preferences.get("maintableCL", "10, 50, 50, 50, 30");
        // Falls back to the default width array when the saved preference string cannot supply
        // widths.
        int dim[] = Show.createColumnsDims(mainTable, new int[] { 10, 50, 50, 50, 30 });
        ArrayList columns = new ArrayList();
        ArrayList editable = new ArrayList();
        columns.add("Nr.Crt.");
        columns.add("Numele");
        columns.add("Prenumele");
        columns.add("CNP");
        columns.add("Data na\u015fterii");
        // One "0" flag per column, five in all, to match the column list.
        for (int i = 0; i < columns.size(); i++)
            editable.add("0");
        try {
            // On a database error the table starts with the initial empty list. The search of
            // Caută with no filter, so that the rows carry their unit and subcommission (which
            // the form and the saves of the grids write back) as after any search.
            candidati =
                CandidatDAO.getCandidates("", "", 0, 0, 0, 0, 0, -1, 0, null, null, null, 0, null, null);
        } catch (Exception e) {
            // The catch covers every exception, not only DBException. The error is logged and
            // shown, and the table is built from whatever candidati holds.
            logger.error("Eroare baza de date - SearchPanel - createCandidatTable", e);
            Show.error("Eroare baza de date");
        }
        // Later searches replace the rows through setModel rather than building a new table.
        tblCandidati = new CandidatTable(candidati, editable, columns, dim);

    }

    /**
     * Acts on double-clicks only. Unsaved edits in the form must be saved or discarded first, and
     * Cancel keeps the form as it is. The selected row's ElevVo is loaded, and the previous/next
     * buttons are disabled at the ends. Example: with 3 rows and row 2 chosen, previous stays on
     * and next is off. clearModified runs last so that filling the form is not counted as an edit.
     */
    public void tblCandidati_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            boolean proced = true;
            if (pnlCandidat.isModified())
                proced = treatModified();

            if (proced) {
                pnlCandidat.clearForm();
                showCandidatInfo();
                pnlCandidat.setCandidat(
                    (ElevVo) candidati.get(tblCandidati.getSelectedRow()));
                pnlCandidat.setTableRow(tblCandidati.getSelectedRow());
                if (tblCandidati.getSelectedRow() == 0)
                    pnlCandidat.changeStatePrevButton(false);
                else
                    pnlCandidat.changeStatePrevButton(true);
                if (tblCandidati.getSelectedRow() == candidati.size() - 1)
                    pnlCandidat.changeStateNextButton(false);
                else
                    pnlCandidat.changeStateNextButton(true);
                pnlCandidat.getTxtNume().requestFocus();
                pnlCandidat.clearModified();
            }
        }

    }

    /**
     * Table keys. Delete closes the detail form and hands over to the delete handler, which asks
     * for its own confirmation. Enter opens the selected row like a double-click, but only when a
     * row is selected and the list is not empty. Escape runs the frame's close action.
     */
    final void doKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            boolean proced = true;
            if (pnlCandidat.isModified())
                proced = treatModified();

            if (proced) {
                hideCandidatInfo();
                pnlCandidat.clearModified();
                btnStergeCandidati_actionPerformed(null);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            boolean proced = true;
            if (pnlCandidat.isModified())
                proced = treatModified();

            if (proced && tblCandidati.getSelectedRow() >= 0 && candidati.size() > 0) {
                pnlCandidat.clearForm();
                showCandidatInfo();
                pnlCandidat.setCandidat(
                    (ElevVo) candidati.get(tblCandidati.getSelectedRow()));
                pnlCandidat.setTableRow(tblCandidati.getSelectedRow());
                if (tblCandidati.getSelectedRow() == 0)
                    pnlCandidat.changeStatePrevButton(false);
                else
                    pnlCandidat.changeStatePrevButton(true);
                if (tblCandidati.getSelectedRow() == candidati.size() - 1)
                    pnlCandidat.changeStateNextButton(false);
                else
                    pnlCandidat.changeStateNextButton(true);
                pnlCandidat.getTxtNume().requestFocus();
                pnlCandidat.clearModified();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
        }

    }
    
    

    /**
     * Puts pnlCandidat into grid row 10 across columns 2–14 and swaps the button row for the
     * form's own buttons. The flag stops a second add when the form is already open.
     */
    public void showCandidatInfo() {
        if (!isPnlCandidatVisible) {
            isPnlCandidatVisible = true;

            panel.setVisible(false);
            this.add(pnlCandidat, cc.xyw(2,10,13,CellConstraints.FILL,CellConstraints.FILL));
            pnlCandidat.getButtonsPanel().setVisible(true);
            this.revalidate();
            this.repaint();
            pnlCandidat.clearModified();
        }
    }

    /**
     * Undoes showCandidatInfo: removes the form from the container and its layout, then shows the
     * button row again. The revalidate and repaint apply the change.
     */
    public void hideCandidatInfo() {
        if (isPnlCandidatVisible) {
            isPnlCandidatVisible = false;
            this.remove(pnlCandidat);
            formLayout.removeLayoutComponent(pnlCandidat);
            pnlCandidat.getButtonsPanel().setVisible(false);
            panel.setVisible(true);
            this.revalidate();
            this.repaint();
        }
    }

    private void btnCauta_actionPerformed(ActionEvent e) {
        // Cancel, or a save that fails, returns false from treatModified, and the search is
        // abandoned with the form left open.
        boolean proced = true;
        if (pnlCandidat.isModified()) {
            proced = treatModified();
        }
        if (proced) {
            // Stores the texts the key handlers compare against to decide whether typing changed
            // anything.
            nume = txtNume.getText();
            prenume = txtPrenume.getText();
            pnlCandidat.clearModified();
            hideCandidatInfo();

            // In the query, 0 means no filter for filiera, profil, specializare and unit. For
            // subcommission, -1 means all and 0 means unassigned.
            int profil_id = 0;
            int specializare_id = 0;
            int filiera_id = 0;
            int subcomisie_id = -1;
            int unitate_id = 0;

            if (cmbFiliera.getSelectedIndex() > 0) {
                filiera_id =
                    ((FilieraVo) filiere.get(
                        cmbFiliera.getSelectedIndex() - 1)).getId();
            }
            // cmbProfil has entries past "Toate" only after a filiera is selected, so the filiera
            // index here is at least 1. Example: filiera index 2 and profil index 1 read
            // filiere.get(1).getProfiles().get(0).
            if (cmbProfil.getSelectedIndex() > 0) {
                profil_id =
                    ((ProfilVo) (
                        (FilieraVo) filiere.get(
                            cmbFiliera.getSelectedIndex() - 1))
                            .getProfiles()
                            .get(
                            cmbProfil.getSelectedIndex() - 1))
                            .getId();
            }
            // Walks the same tree one level deeper, with each combo index minus one for its
            // "Toate" entry.
            if (cmbSpecializare.getSelectedIndex() > 0) {
                specializare_id =
                    ((SpecializareVo) (
                        (ProfilVo) ((FilieraVo) filiere.get(
                            cmbFiliera.getSelectedIndex() - 1))
                            .getProfiles()
                            .get(
                            cmbProfil.getSelectedIndex() - 1))
                            .getSpecializari()
                            .get(
                            cmbSpecializare.getSelectedIndex() - 1))
                            .getId();
            }
            /**
             * 0 = toate
             * 1 = ne asignati
             * 2 = subcomisii
             */
            if (cmbSubcomisie.getSelectedIndex() > 1) {
                // Example: index 3 reads subcomisii.get(1).getIdSubcomisie(), which skips "Toate"
                // and "Ne asignat".
                subcomisie_id =
                    ((UnitateInvatamantVo) subcomisii.get(cmbSubcomisie.getSelectedIndex() - 2)).getIdSubcomisie();
            }
            if (cmbSubcomisie.getSelectedIndex() == 1) //neasignate
                subcomisie_id = 0;
            if (cmbSubcomisie.getSelectedIndex() > 1) {
                subcomisie_id =
                    ((UnitateInvatamantVo) subcomisii.get(cmbSubcomisie.getSelectedIndex() - 2)).getIdSubcomisie();
            }
            // getId returns an object, so intValue gives the int the query takes.
            if (cmbUnitate.getSelectedIndex() > 0) {
                unitate_id =
                    ((UnitateInvatamantVo) unitatiAsociate.get(cmbUnitate.getSelectedIndex() - 1)).getId().intValue();
            }

            String stareFinala = null;

            // The item text itself, such as "Respins", is sent. A null means any final state.
            if (cmbAdmisi.getSelectedIndex() > 0) {
                stareFinala = (String) cmbAdmisi.getSelectedItem();
            }
            if (cmbPromotie.getSelectedIndex() >= 0) {
                promotie = cmbPromotie.getSelectedIndex();
            }
            String sex = null;
            // Sends "M" or "F" as text, or null for "Toate".
            if (cmbSex.getSelectedIndex() > 0) {
                sex = (String) cmbSex.getSelectedItem();
            }
            int candIncompletiPlusLimbaMaterna = 0;
            // 1 or 0 flags. The mother-tongue variant is sent as 1 only when the
            // incomplete-options box is also ticked.
            int candIncompleti = chkCandIncompleti.isSelected() ? 1 : 0;
            if (candIncompleti > 0)
                candIncompletiPlusLimbaMaterna =
                    chkCandIncompletiPlusLimbaMaterna.isSelected() ? 1 : 0;
            try {
                // candidati is replaced only when the query succeeds. On a DBException the table
                // and the list keep the previous rows.
                candidati =
                    CandidatDAO.getCandidates(
                        txtNume.getText(),
                        txtPrenume.getText(),
                        filiera_id,
                        profil_id,
                        specializare_id,
                        candIncompleti,
                        candIncompletiPlusLimbaMaterna,
                        subcomisie_id,
                        unitate_id,
                        (ClasaVo) clase.get(cmbClasa.getSelectedIndex()),
                        stareFinala,
                        sex,
                        promotie,
                        (String)cmbSearchNume.getSelectedItem(),
                        (String)cmbSearchPrenume.getSelectedItem());
                tblCandidati.setModel(candidati);
            } catch (DBException e1) {
            	e1.printStackTrace();
                logger.debug("Eroare citire candidati din baza de date", e1);
                Show.info("Eroare citire candidati din baza de date");
            }
        }
    }

    /**
     * Enter moves to the first-name field. Any other key searches under Auto only when the text
     * differs from the last searched value. Example: the last search used "Pop", and an arrow key
     * leaves "Pop" unchanged, so no query runs.
     */
    final void txtNume_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.txtPrenume.requestFocus();
        else if (!nume.equals(this.txtNume.getText()) && chkAuto.isSelected())
            btnCauta_actionPerformed(null);
    }

    /**
     * Same rule for the first name, with Enter moving on to cmbFiliera.
     */
    final void txtPrenume_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.cmbFiliera.requestFocus();
        else if (!prenume.equals(this.txtPrenume.getText())
            && chkAuto.isSelected())
            btnCauta_actionPerformed(null);
    }

    /**
     * Enter moves to cmbProfil. Escape works as in the other combos.
     */
    final void cmbFiliera_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.cmbProfil.requestFocus();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbFiliera.isPopupVisible()) {
                cmbFiliera.hidePopup();
                e.consume();
            } else {
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to cmbSpecializare.
     */
    final void cmbProfil_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.cmbSpecializare.requestFocus();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProfil.isPopupVisible()) {
                cmbProfil.hidePopup();
                e.consume();
            } else {
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to cmbClasa.
     */
    final void cmbUnitate_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.cmbClasa.requestFocus();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbUnitate.isPopupVisible()) {
                cmbUnitate.hidePopup();
                e.consume();
            } else {
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to cmbSubcomisie.
     */
    final void cmbClasa_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.cmbSubcomisie.requestFocus();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbClasa.isPopupVisible()) {
                cmbClasa.hidePopup();
                e.consume();
            } else {
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
            }
        }
    }
    /**
     * Enter moves to cmbSex.
     */
    final void cmbSubcomisie_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.cmbSex.requestFocus();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbSubcomisie.isPopupVisible()) {
                cmbSubcomisie.hidePopup();
                e.consume();
            } else {
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to cmbAdmisi.
     */
    final void cmbSpecializare_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.cmbAdmisi.requestFocus();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbSpecializare.isPopupVisible()) {
                cmbSpecializare.hidePopup();
                e.consume();
            } else {
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to chkCandIncompleti.
     */
    final void chkAuto_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.chkCandIncompleti.requestFocus();
    }

    /**
     * Enter skips the dependent checkbox while it is hidden and goes straight to cmbUnitate.
     */
    final void chkCandIncompleti_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            if (this.chkCandIncompletiPlusLimbaMaterna.isVisible())
                this.chkCandIncompletiPlusLimbaMaterna.requestFocus();
            else
                this.cmbUnitate.requestFocus();
    }

    final void chkCandIncompletiPlusLimbaMaterna_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.cmbUnitate.requestFocus();
    }

    final void btnCauta_keyReleased(KeyEvent e) {

    }

    /**
     * Refills cmbProfil with the profiles of the chosen filiera (element index-1), or with just
     * "Toate". cmbSpecializare is emptied here and gets new items from cmbProfil_itemStateChanged.
     * Neither handler searches, even under Auto.
     */
    private void cmbFiliera_itemStateChanged(ItemEvent e) {
        if (cmbFiliera.getSelectedIndex() != -1
            && e.getStateChange() == ItemEvent.SELECTED) {
            cmbProfil.removeAllItems();
            cmbSpecializare.removeAllItems();
            cmbProfil.addItem("Toate");
            Iterator it;
            if (cmbFiliera.getSelectedIndex() > 0) {
                it =
                    ((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1))
                        .getProfiles()
                        .iterator();
                while (it.hasNext()) {
                    cmbProfil.addItem(((ProfilVo) it.next()).getNume());
                }
            }

        }
    }

    /**
     * Refills cmbSpecializare from the profile at index-1 of the selected filiera. Its items only
     * start a search once cmbSpecializare's own selection event arrives.
     */
    private void cmbProfil_itemStateChanged(ItemEvent e) {
        if (cmbProfil.getSelectedIndex() != -1
            && e.getStateChange() == ItemEvent.SELECTED) {
            Iterator it;
            cmbSpecializare.removeAllItems();
            cmbSpecializare.addItem("Toate");
            if (cmbProfil.getSelectedIndex() > 0) {
                it =
                    ((ProfilVo) (
                        (FilieraVo) filiere.get(
                            cmbFiliera.getSelectedIndex() - 1))
                            .getProfiles()
                            .get(
                            cmbProfil.getSelectedIndex() - 1))
                            .getSpecializari()
                            .iterator();
                while (it.hasNext()) {
                    cmbSpecializare.addItem(
                        ((SpecializareVo) it.next()).getNume());
                }
            }

        }
    }

    /**
     * Rebuilds classes with search false, then searches once under Auto. This avoids running two
     * queries for one unit change.
     */
    private void cmbUnitate_itemStateChanged(ItemEvent e) {
        if (cmbUnitate.getSelectedIndex() != -1
            && e.getStateChange() == ItemEvent.SELECTED) {
            rebuildClaseCombo(false);
            if (chkAuto.isSelected())
                btnCauta_actionPerformed(null);
        }
    }

    /**
     * A subcommission choice searches under Auto. The index is mapped to an id in
     * btnCauta_actionPerformed.
     */
    private void cmbSubcomisie_itemStateChanged(ItemEvent e) {
        if (cmbSubcomisie.getSelectedIndex() != -1
            && e.getStateChange() == ItemEvent.SELECTED && chkAuto.isSelected()) {
            btnCauta_actionPerformed(null);
        }
    }

    /**
     * Specialisation is the only level of the filiera tree whose change starts an Auto search.
     */
    private void cmbSpecializare_itemStateChanged(ItemEvent e) {
        if (cmbSpecializare.getSelectedIndex() != -1
            && e.getStateChange() == ItemEvent.SELECTED && chkAuto.isSelected()) {
            btnCauta_actionPerformed(null);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getFiliere() {
        return filiere;
    }

    /**
     * Orders ElevVo by getNume with String.compareTo, which is case-sensitive and throws on a null
     * name.
     */
    private class ElevComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            ElevVo e1 = (ElevVo) o1;
            ElevVo e2 = (ElevVo) o2;
            return e1.getNume().compareTo(e2.getNume());
        }

    }
    /**
     * Opens a blank form for a new candidate. If a row is selected, previous/next follow that row
     * as on a double-click. With rows but no selection, the form gets row -1 with previous off and
     * next on. With an empty table both buttons are off.
     */
    private void btnCandidatNou_actionPerformed(ActionEvent e) {

        showCandidatInfo();
        pnlCandidat.clearCandidatNouForm();
        pnlCandidat.getTxtNume().requestFocus();
        if (candidati.size() > 0) {
            if (tblCandidati.getSelectedRow() >= 0) {
                pnlCandidat.setTableRow(tblCandidati.getSelectedRow());
                if (tblCandidati.getSelectedRow() == 0)
                    pnlCandidat.changeStatePrevButton(false);
                else
                    pnlCandidat.changeStatePrevButton(true);
                if (tblCandidati.getSelectedRow() == candidati.size() - 1)
                    pnlCandidat.changeStateNextButton(false);
                else
                    pnlCandidat.changeStateNextButton(true);
            } else {
                // niciun element selectat
                pnlCandidat.changeStatePrevButton(false);
                pnlCandidat.changeStateNextButton(true);
                pnlCandidat.setTableRow(-1);
            }
        } else {
            pnlCandidat.changeStatePrevButton(false);
            pnlCandidat.changeStateNextButton(false);

        }
        pnlCandidat.clearModified();
    }

    /**
     * Returns whether the caller may go on. Yes saves and returns the save's result, No discards
     * and returns true, and any other answer (Cancel or closing the dialog) returns false.
     */
    public boolean treatModified() {
        boolean result = false;
        int result_exit =
            Show.yesNoCancelDialog("Datele nu sunt salvate. Dori\u0163i s\u0103 salva\u0163i datele?");
        if (result_exit == JOptionPane.YES_OPTION) {
            result = pnlCandidat.btnModifica_actionPerformed(null);
        } else if (result_exit == JOptionPane.NO_OPTION) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Deletes every selected row after a confirmation. An answer of 0 counts as confirming.
     */
    private void btnStergeCandidati_actionPerformed(ActionEvent e) {
        if (tblCandidati.getSelectedRowCount() == 0) {
            Show.info("Selecta\u0163i candida\u0163ii");
            return;
        }
        if (0
            == Show.yesNoDialog(
                "Sunte\u0163i sigur c\u0103 vre\u0163i s\u0103 \u015fterge\u0163i?")) {
            int[] rows = tblCandidati.getSelectedRows();
            // Ids are collected before any list change, while the row indexes still match
            // candidati.
            ArrayList ids = new ArrayList();
            for (int i = 0; i < rows.length; i++) {
                ids.add(((ElevVo) candidati.get(rows[i])).getId());
            }
            try {
                CandidatDAO.removeElevi(ids);
                // JTable reports selected rows in ascending order. Removing from the last one
                // keeps the smaller indexes valid. Example: rows [1, 3] remove index 3 first and
                // then 1. Going forward, removing 1 would shift the old row 3 to 2.
                for (int i = rows.length - 1; i >= 0; i--) {
                    // Each removed candidate is logged with code 2 before it leaves the list.
                    LogDAO.addLog((ElevVo) candidati.get(rows[i]), 2);
                    candidati.remove(rows[i]);
                }
                if (ids.size() > 0)
                    pnlCandidat.updatePIN();
                tblCandidati.revalidate();
                tblCandidati.clearSelection();
                // With search true, a new query runs if the selected class vanished with the
                // deleted candidates.
                rebuildClaseCombo(true);
                candidatiScrollPane.repaint();
            } catch (DBException e1) {
                logger.error("Eroare baza de date - SearchPanel - btnStergeCandidati_actionPerformed", e1);
                Show.error("Eroare baza de date");
                e1.printStackTrace();
            }
        }
    }
	
	public ArrayList getSubcomisii() {
		return subcomisii;
	}

    /**
     * Reloads the filiera tree while keeping the user's choices. The ids (-1 for none) are saved
     * first, because the combo indexes may point elsewhere after the reload. They are then looked
     * up again with indexOf on id-only value objects. Example: filiera id 7 was at combo index 3,
     * now sits at list index 0, and is restored to combo index 1. Auto is off while the three
     * combos cascade, and one search runs afterwards if Auto was on.
     */
    public void rebuildFiliereCache() {
        int specializare_id = -1;
        int filiera_id = -1;
        int profil_id = -1;
        if (cmbFiliera.getSelectedIndex() > 0) {
            filiera_id = ((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1)).getId();
            if (cmbProfil.getSelectedIndex() > 0) {
                profil_id = ((ProfilVo) ((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1))
                        .getProfiles().get(cmbProfil.getSelectedIndex() - 1)).getId();
                if (cmbSpecializare.getSelectedIndex() > 0) {
                    specializare_id = ((SpecializareVo) ((ProfilVo) ((FilieraVo) filiere.get(cmbFiliera
                            .getSelectedIndex() - 1)).getProfiles().get(cmbProfil.getSelectedIndex() - 1))
                            .getSpecializari().get(cmbSpecializare.getSelectedIndex() - 1)).getId();
                }
            }

        }
        String centru = "";
        try {
            centru = ConfigDAO.getConfigParameter("ID_CENTRU");
        } catch (DBException e) {
        }
        // With no centre configured the lists keep their contents, but the combos below are still
        // rebuilt from them.
        if (!"".equals(centru)) {
            filiere = NomenclatoareDAO.getFiliereAsociateCentru(Integer.parseInt(centru));
            unitatiAsociate = ConfigDAO.getUnitatiArondate(Integer.parseInt(centru));
            subcomisii = ConfigDAO.getSubcomisii(Integer.parseInt(centru));
            buildUnitatiControls();
        }
        buildCombo(cmbFiliera, filiere, 1);
        // When no filiera was selected, nothing is restored and no search runs, even under Auto.
        if (filiera_id != -1) {
            boolean wasSelected = false;
            wasSelected = chkAuto.isSelected();
            chkAuto.setSelected(false);
            int index = filiere.indexOf(new FilieraVo(new Integer(filiera_id)));
            if (index != -1) {
                cmbFiliera.setSelectedIndex(1 + index);
                // The profil lookup runs only after cmbFiliera is set, because cmbFiliera's
                // listener must first refill cmbProfil for index 1+index to exist.
                index = (((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1)).getProfiles()
                        .indexOf(new ProfilVo(new Integer(profil_id))));
                if (index != -1) {
                    cmbProfil.setSelectedIndex(1 + index);
                    index = ((ProfilVo) ((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1)).getProfiles()
                            .get(cmbProfil.getSelectedIndex() - 1)).getSpecializari()
                            .indexOf(new SpecializareVo(new Integer(specializare_id)));
                    if (index != -1) {
                        cmbSpecializare.setSelectedIndex(1 + index);
                    }
                }
            }
            chkAuto.setSelected(wasSelected);
            if (wasSelected)
                btnCauta_actionPerformed(null);
        }
    }

    /**
     * Type 1 reads FilieraVo, 2 ProfilVo and 3 SpecializareVo. Any other type leaves only "Toate".
     * The calls in this class pass 1.
     */
    private void buildCombo(SearchableCombo cmb, ArrayList elements,
                            int type) {
        Iterator it = elements.iterator();
        cmb.removeAllItems();
        cmb.addItem("Toate");
        switch (type) {
        case 1:
            while (it.hasNext())
                cmb.addItem(
                    ((FilieraVo) it.next()).getNume());
            break;
        case 2:
            while (it.hasNext())
                cmb.addItem(
                    ((ProfilVo) it.next()).getNume());
            break;
        case 3:
            while (it.hasNext())
                cmb.addItem(
                    ((SpecializareVo) it.next()).getNume());
            break;
        }

    }

	public CandidatPanel getPnlCandidat() {
		return pnlCandidat;
	}

	/**
	 * Swaps only the reference. The component already placed in the grid, and its buttons panel in
	 * row 12, stay in place.
	 */
	public void setPnlCandidat(CandidatPanel pnlCandidat) {
		this.pnlCandidat = pnlCandidat;
	}

    /**
     * Auto is off during the reset, so clearing fields and moving cmbFiliera to index 0 (which
     * also resets profil and specializare through its listener) starts no searches. Unit,
     * subcommission, class, sex, promotion, final state and the name-mode combos are left as they
     * are.
     */
    public void clearForm() {
        boolean wasSelected = chkAuto.isSelected();
        chkAuto.setSelected(false);
        txtNume.setText("");
        txtPrenume.setText("");
        cmbFiliera.setSelectedIndex(0);
        chkCandIncompleti.setSelected(false);
        chkCandIncompletiPlusLimbaMaterna.setSelected(false);
        chkCandIncompletiPlusLimbaMaterna.setVisible(false);
        if (wasSelected)
            chkAuto.setSelected(true);
    }

    /**
     * Resets the name and option filters, then runs exactly one search.
     */
    public void cauta() {
        clearForm();
        btnCauta_actionPerformed(null);
    }
    
    /**
     * Searches with the filters as they stand.
     */
    public void cautaNormal() {
        btnCauta_actionPerformed(null);
    }
    
    public int countTableRows() {
        return tblCandidati.getRowCount();
    }
    
    /**
     * Re-runs the search and, if the row count changed, selects the given candidate and scrolls it
     * into view. The match uses indexOf, so it depends on ElevVo equality. Example: 10 rows before
     * and 11 after, so the new row is found and selected.
     */
    public void addAndSelect(ElevVo elev) {
        int i = countTableRows();
        btnCauta_actionPerformed(null);
        if (i != countTableRows()) {
            int row0 = candidati.indexOf(elev);
            if (row0 >= 0) {
                tblCandidati.setRowSelectionInterval(row0,row0);
            }
            CandidatPanel.scrollToCenter(tblCandidati, row0, 3);
        }
    }
    
    public void btnCandidatNouRequestFocus() {
        btnCandidatNou.requestFocus();
    }

	private void cmbFiliera_actionPerformed(ActionEvent e) {

	}

	public ArrayList getUnitatiAsociate() {
		return unitatiAsociate;
	}

    /**
     * Opens SubcomisiiDialog, centered, with the current rows and subcommissions. An empty table
     * gets a message instead.
     */
    private void btnAsignareSubcomisie_actionPerformed(ActionEvent e) {
        if (candidati.size() > 0) {
            SubcomisiiDialog d =
                new SubcomisiiDialog(ClientCache.getFrame(), "", true);
            d.setData(candidati, subcomisii);
            ClientCache.centerDialog(d);
            d.setVisible(true);
        } else
            Show.info("Nici un candidat \u00een tabel!");
    }
	
	/**
	 * Reloads only units and subcommissions. With no centre the lists are emptied in place, which
	 * also empties any list a caller got earlier from getUnitatiAsociate or getSubcomisii. The
	 * combos are then rebuilt.
	 */
	public void rebuildCentreCache() {
	    String centru = "";
	    try {
	        centru = ConfigDAO.getConfigParameter("ID_CENTRU");
	    } catch (DBException e) {
	    }
	    if (!"".equals(centru)) {
	        unitatiAsociate = ConfigDAO.getUnitatiArondate(Integer.parseInt(centru));
	        subcomisii = ConfigDAO.getSubcomisii(Integer.parseInt(centru));
	    } else {
	        unitatiAsociate.clear();
	        subcomisii.clear();
	    }
	    buildUnitatiControls();
	}

	/**
	 * Reloads everything that hangs on the exam centre (config ID_CENTRU, which a restore or the
	 * deletion of centres may have changed or removed): the specialisation tree, the units and
	 * the subcommissions, their combos back on "Toate", and the classes. It runs no search of its
	 * own; the callers search next.
	 */
	public void rebuildCentre() {
	    int centru = 0;
	    try {
	        centru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
	    } catch (Exception e) {
	        // DBException, or no (numeric) centre: nothing is associated
	    }
	    // Centre 0, from a failed read or a non-numeric value, means an empty tree rather than a
	    // query for centre 0.
	    filiere = centru > 0 ? NomenclatoareDAO.getFiliereAsociateCentru(centru) : new ArrayList();
	    rebuildCentreCache();
	    buildCombo(cmbFiliera, filiere, 1);
	    populateClaseCombo();
	}

	/**
	 * The groups are the subcommissions (candidat.id_grupa): reloads them, with the units that
	 * come along, after the unit configuration or a network update changed them.
	 */
	public void rebuildGrupeCache() {
	    rebuildCentreCache();
	}

    /**
     * Hands the current rows to RezultateDialog. show() returns only when a modal dialog closes,
     * and dispose then frees it.
     */
    private void btnRezultate_actionPerformed(ActionEvent e) {
        if (candidati.size() > 0) {
            RezultateDialog d = new RezultateDialog(ClientCache.getFrame(), "", true, this);
            d.setCandidati(candidati);
            d.show();
            d.dispose();
        } else
            Show.info("Nici un candidat \u00een tabel!");
    }

	/**
	 * Same pattern as the results dialog, using MediiDialog.
	 */
	private void btnMedii_actionPerformed(ActionEvent e) {
	    if (candidati.size() > 0) {
	        MediiDialog d = new MediiDialog(ClientCache.getFrame(), "", true, this);
	        d.setCandidati(candidati);
	        d.show();
	        d.dispose();
	    } else
	        Show.info("Nici un candidat \u00een tabel!");
	}
	
	/**
	 * Sets the list and the table model together so row indexes stay aligned with candidati.
	 */
	public void setCandidati(ArrayList candidati) {
		this.candidati = candidati;
		tblCandidati.setModel(candidati);
	}
	
	public ArrayList getCandidati() {
		return candidati;
	}

	/**
	 * Same pattern, using NoteSpecialeDialog.
	 */
	private void btnNoteSpecifice_actionPerformed(ActionEvent e) {
	    if (candidati.size() > 0) {
	        NoteSpecialeDialog d = new NoteSpecialeDialog(ClientCache.getFrame(), "", true, this);
	        d.setCandidati(candidati);
	        d.show();
	        d.dispose();
	    } else
	        Show.info("Nici un candidat \u00een tabel!");
	}

	public CandidatTable getTblCandidati() {
		return tblCandidati;
	}

    /**
     * A promotion choice searches under Auto. The index itself becomes the promotie argument.
     */
    private void cmbPromotie_itemStateChanged(ItemEvent e) {
        if (cmbPromotie.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED && chkAuto.isSelected()) {
            btnCauta_actionPerformed(null);
        } 
    }

    /**
     * Switching the name-matching mode searches under Auto, even with the name field empty.
     */
    private void cmbSearchNume_itemStateChanged(ItemEvent e) {
        if (cmbSearchNume.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED && chkAuto.isSelected()) {
            btnCauta_actionPerformed(null);
        } 
    }

    /**
     * Same as the name mode, applied to the first name.
     */
    private void cmbSearchPrenume_itemStateChanged(ItemEvent e) {
        if (cmbSearchPrenume.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED && chkAuto.isSelected()) {
            btnCauta_actionPerformed(null);
        } 
    }

}
