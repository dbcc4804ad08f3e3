/*
 * Lets the user choose the current exam centre, by locality and then by centre, and edit the
 * school units assigned to it and its subcommissions. The constructor groups every centre under an
 * upper-cased "LOCALITATE-JUDET" key and fills both combos and the four lists from the stored
 * ID_CENTRU parameter before the listeners are attached. Picking a locality or a centre reloads
 * the unit lists from ConfigDAO and writes the new centre back to ID_CENTRU. The move, add and
 * delete buttons change the in-memory lists, save through ConfigDAO, and undo or reload when
 * saving fails. Once any loaded unit or subcommission has candidates, both combos are disabled for
 * the life of the dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Folosit pentru schimbarea centrului de examinare curent
 */
public class ConfigCentruExaminareDialog extends ResizableDialog {

    /**
     * The top pair of scroll panes holds the units not yet assigned and the assigned ones; the
     * bottom pair holds every unit of the centre and its subcommissions.
     */
    private JScrollPane spneUnitati1 = new JScrollPane();
    private JScrollPane spneUnitatiArondate = new JScrollPane();
    private JScrollPane spneUnitati2 = new JScrollPane();
    private JScrollPane spneSubcomisii = new JScrollPane();
    private JList lstUnitati1 = new JList();
    private JList lstUnitati2 = new JList();
    private JList lstUnitatiArondate = new JList();
    private JList lstSubcomisii = new JList();
    private SearchableCombo cmbLocalitate = new SearchableCombo();
    private SearchableCombo cmbCentru = new SearchableCombo();
    private JLabel jLabel1 = new JLabel();
    private JLabel lblCentru = new JLabel();
    private JLabel lblUnitati1 = new JLabel();
    private JLabel lblUnitatiArondate = new JLabel();
    private JLabel lblUnitati2 = new JLabel();
    private JLabel lblSubcomisii = new JLabel();
    private JButton btnRightUnitatiArondate = new JButton();
    private JButton btnLeftUnitatiArondate = new JButton();
    private JButton btnAdauga = new JButton();
    private JTextField txtNumeSubcomisie = new JTextField();
    private JLabel lblNumeSubcomisie = new JLabel();
    private JButton btnSterge = new JButton();

    /**
     * Each list keeps the order in which the centres arrived, and the centre combo is filled in
     * that same order, so a combo index is also an index into this list.
     */
    private HashMap localitatiWithCentre; // map<String(localitate-judet),ArrayList<UnitateInvatamantVo>> pentru combo
    private ArrayList centreExaminare; //toate centrele de examen
    /**
     * While true, cmbCentru_itemStateChanged does nothing, so the item events fired while
     * populateCmbCentru refills the centre combo do not reload the lists or save a centre.
     */
    private boolean onPopulate = true; // previne fortarea listenerelor pe evenimente de combos
    private ArrayList unitatiArondate; // lista de unitati UnitateInvatamantVo arondate
    private ArrayList subcomisii; // lista de unitati UnitateInvatamantVo in subcomisie
    private ArrayList unitatiAll; // lista de unitati UnitateInvatamantVo nearondate primei liste
    private ArrayList subcomisiiAll; // lista de unitati UnitateInvatamantVo pentru a doua lista
    /**
     * Holds the centre that every assign, unassign and subcommission call in ConfigDAO is made
     * for; it is set by populateCombos, populateCmbCentru and cmbCentru_itemStateChanged.
     */
    private int idCentruSelectat = 0;
    private JButton btnInchide = new JButton();
    /**
     * Holds the first non-zero candidate count met while the lists are filled and is never reset,
     * so once it is positive it stays positive; the constructor checks it to lock the combos.
     */
    private int flag = 0;

    /**
     * Constructorul default
     */
    public ConfigCentruExaminareDialog() {
        // With a null centre list the centres are read through ConfigDAO.getCentreExamen, and the
        // dialog has no owner frame.
        this(null, "", false, null);
    }

    /**
     * @param frame padintele formei
     * @param title titlul formei
     * @param modal o valoare boolean
     * @param centre lista cu toate centrele de examen
     */
    public ConfigCentruExaminareDialog(Frame frame, String title, boolean modal, ArrayList centre) {
        super(frame, title, modal);
        // The Escape binding fires on key release, because the last argument is true, and ends in
        // the same close path as the Close button.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                btnInchide_actionPerformed(null);
            }
        });

        // A caller may pass centres it has already loaded; otherwise they are read from the
        // database here.
        if (centre == null) {
            this.centreExaminare = ConfigDAO.getCentreExamen();
        } else {
            this.centreExaminare = centre;
        }
        localitatiWithCentre = new HashMap();

        // se parcurge toate centrele de examen si se aranjeaza pe map in functie de localitate
        for (Iterator i = centreExaminare.iterator(); i.hasNext();) {
            UnitateInvatamantVo centru = (UnitateInvatamantVo) i.next();
            // The key joins locality and county code in upper case, so "Cluj-Napoca" in county
            // "cj" gives "CLUJ-NAPOCA-CJ"; the same locality name in two counties gives two
            // separate keys.
            String key = new StringBuffer().append(centru.getLocalitate().toUpperCase()).append("-").append(centru.getCodJudet().toUpperCase()).toString();
            ArrayList arr = (ArrayList) localitatiWithCentre.get(key);
            if (arr == null) {
                arr = new ArrayList();
                localitatiWithCentre.put(key, arr);
            }
            arr.add(centru);
        }

        // The combos and lists are filled before jbInit attaches the listeners, so selecting the
        // starting locality and centre here triggers no reload and no save.
        populateCombos();
        try {
            jbInit();
            // The flag was set while populateCombos filled the lists; any positive value means
            // students already exist for this centre, so its locality and centre stay fixed.
            if (flag > 0) { //daca s-a incarcat localitatea cu candidati centrul nu mai poate fi schimbat
                cmbCentru.setEnabled(false);
                cmbLocalitate.setEnabled(false);
            }
        } catch (Exception e) {
            // A layout failure is only printed, and the dialog is still centred and can still be
            // shown.
            e.printStackTrace();
        }
        ClientCache.centerDialog(this);
    }

    /**
     * Populeaza cele 2 combos
     */
    private void populateCombos() {
        // Stays empty when reading the parameter throws; the failure is then recorded so that no
        // centre is written over the stored one.
        String idCentru = "";
        // Reports whether ID_CENTRU was read without a database error; it decides whether 0 or -1
        // is passed to populateCmbCentru below.
        boolean idCentruCitit = true;
        try {
            idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
        } catch (DBException e) {
            idCentruCitit = false;
            e.printStackTrace();
            Show.info("Centrul de examinare salvat nu a putut fi citit!");
        }

        // The keys are sorted as strings, so the locality combo lists them alphabetically by
        // "LOCALITATE-JUDET".
        List localitati = new ArrayList(localitatiWithCentre.keySet());
        Collections.sort(localitati);
        for (Iterator i = localitati.iterator(); i.hasNext();)
            cmbLocalitate.addItem(i.next());

        // The first sorted locality is the fallback, so at least one centre must exist; it is kept
        // when the stored centre's locality cannot be read.
        String localitate = (String) localitati.get(0);
        // An empty value becomes "0". populateCmbCentru then picks the first centre of the
        // locality and stores it; after a failed read -1 is passed instead, so nothing is stored.
        if (!"".equals(idCentru)) {
            // A stored id is also recorded as the selected centre before its locality is looked
            // up.
            this.idCentruSelectat = Integer.parseInt(idCentru);
            try {
                // The locality returned here must match one of the map keys for the matching
                // centre to be selected in the combo.
                localitate = ConfigDAO.getLocalitateForIdConfig(Integer.parseInt(idCentru));
            } catch (DBException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            idCentru = "0";
        }
        cmbLocalitate.setSelectedItem(localitate);
        populateCmbCentru(localitate, idCentruCitit ? Integer.parseInt(idCentru) : -1);
        // Loading uses the centre selected in the combo, so retriveData must follow
        // populateCmbCentru and must come before populateLists.
        retriveData();
        populateLists();
    }

    /**
     * metoda prin care se preiau datele pentru centrul selectat
     */
    public void retriveData() {
        // The centre is found by taking the locality key from the first combo and the index from
        // the second; this relies on populateCmbCentru having added names in the same order as the
        // map's list.
        int idNumericCentru = ((UnitateInvatamantVo) ((ArrayList) localitatiWithCentre.get(cmbLocalitate.getSelectedItem())).get(cmbCentru.getSelectedIndex())).getId();
        this.unitatiArondate = ConfigDAO.getUnitatiArondate(idNumericCentru);
        this.unitatiAll = ConfigDAO.getUnitatiInvatamant(idNumericCentru);
        // The copy is taken before the assigned units are removed, so the bottom list offers every
        // unit of the centre, including those already assigned.
        this.subcomisiiAll = new ArrayList(this.unitatiAll);
        // removeAll matches by the equals of UnitateInvatamantVo, so what is left is the units not
        // yet assigned to the centre.
        this.unitatiAll.removeAll(this.unitatiArondate);
        this.subcomisii = ConfigDAO.getSubcomisii(idNumericCentru);
    }

    /**
     * Populeaza primele 2 liste
     */
    private void populateTopLists() {
        // Rows are added in list order, so a selected row index in lstUnitati1 is also the index
        // in unitatiAll; the move handlers depend on this.
        DefaultListModel listModel = new DefaultListModel();
        for (Iterator i = unitatiAll.iterator(); i.hasNext();)
            listModel.addElement(((UnitateInvatamantVo) i.next()).getNume());
            
        lstUnitati1.setModel(listModel);

        listModel = new DefaultListModel();
        for (Iterator i = this.unitatiArondate.iterator(); i.hasNext();) {
            UnitateInvatamantVo unitate = (UnitateInvatamantVo) i.next();
            // A row reads, for example, "Liceul X / 12 candidati", showing how many candidates the
            // unit has in this centre.
            listModel.addElement(new StringBuffer().append(unitate.getNume()).append(" / ").append(unitate.getCount()).append(" candidati").toString());
            // Only the first non-zero count is kept; a unit with 0 candidates leaves flag at 0, so
            // the next unit can still set it.
            if (flag == 0) {
                flag = unitate.getCount();
            }
        }
        lstUnitatiArondate.setModel(listModel);
    }

    /**
     * Populeaza ultimele 2 liste
     */
    private void populateBottomLists() {
        DefaultListModel listModel = new DefaultListModel();
        // The rows follow subcomisiiAll, so the selected index in lstUnitati2 picks the unit that
        // btnAdauga_actionPerformed uses.
        for (Iterator i = this.subcomisiiAll.iterator(); i.hasNext();)
            listModel.addElement(((UnitateInvatamantVo) i.next()).getNume());

        lstUnitati2.setModel(listModel);

        listModel = new DefaultListModel();
        for (Iterator i = this.subcomisii.iterator(); i.hasNext();) {
            UnitateInvatamantVo unitate = (UnitateInvatamantVo) i.next();
            // A row reads "unit name-subcommission name / N candidati", and its index matches the
            // subcomisii list that btnSterge_actionPerformed removes from.
            listModel.addElement(new StringBuffer().append(unitate.getNume()).append("-").append(unitate.getNumeSubcomisie()).append(" / ").append(unitate.getCount()).append(" candidati").toString());
            if (flag == 0) {
                flag = unitate.getCount();
            }
        }
        lstSubcomisii.setModel(listModel);
    }

    /**
     * Metoda generala pentru popularea tuturor listelor
     */
    private void populateLists() {
        populateTopLists();
        populateBottomLists();
    }

    /**
     * @param localitate denumirea localitatii
     * @param idCentru id-ul centrului de examinare(poate sa si lipseasca)
     */
    private void populateCmbCentru(String localitate, int idCentru) {
        // The guard is set first because removeAllItems, addItem and setSelectedItem can fire item
        // events on the centre combo.
        onPopulate = true;
        
        ArrayList arrayList = (ArrayList) localitatiWithCentre.get(localitate);
        
        // A value of 0 means no centre was stored, so the locality's first centre is chosen and
        // also saved as ID_CENTRU; a save error is only printed.
        if (idCentru == 0) {
            idCentru = ((UnitateInvatamantVo) arrayList.get(0)).getId();
            try {
                ConfigDAO.updateParameter("ID_CENTRU", new StringBuffer().append(idCentru).append("").toString());
            } catch (DBException e) {
                e.printStackTrace();
            }
        }
        
        // A value of -1, sent after a failed read or a locality change, also takes the first
        // centre but stores nothing.
        if (idCentru == -1) {
            idCentru = ((UnitateInvatamantVo) arrayList.get(0)).getId();
        }
        this.idCentruSelectat = idCentru;
        Iterator j = arrayList.iterator();
        cmbCentru.removeAllItems();
        while (j.hasNext()) {
            UnitateInvatamantVo unitate = (UnitateInvatamantVo) j.next();
            cmbCentru.addItem(unitate.getNume());
            // getId returns an Integer and is compared by its int value; the matching centre's
            // name becomes the combo selection.
            if (unitate.getId().intValue() == idCentru) {
                cmbCentru.setSelectedItem(unitate.getNume());
            }
        }
        // The guard is cleared only after all items are in place, so later user choices in the
        // centre combo reload the lists again.
        onPopulate = false;
    }

    /**
     * Metoda generala pentru configurarea componentelor
     * @throws Exception ex
     */
    private void jbInit() throws Exception {
        // The window's size limits come from ResizableDialog; the lists and combos then share the
        // space through the FormLayout columns and rows below.
        initResizableConstraints(new Dimension(710, 580), null, new Dimension(710, 580));
        // Eleven columns and twenty-two rows: the two columns that grow hold the lists side by
        // side, and the two 20px rows in each band hold the arrow buttons between the lists.
        this.getContentPane().setLayout(new FormLayout("5dlu,60dlu,1dlu,0dlu:grow,2dlu,30dlu,2dlu,60dlu,1dlu,0dlu:grow,5dlu", "5dlu,pref,3dlu,pref,4dlu,pref,1dlu,10dlu:grow,20px,1dlu,20px,10dlu:grow,4dlu,pref,10dlu:grow,20px,1dlu,20px,10dlu:grow,3dlu,20px,5dlu"));
        JPanel buttonsPanel = new JPanel(new FormLayout("50dlu,1dlu,50dlu,1,50dlu:grow", "20px"));
        buttonsPanel.setBorder(null);
        CellConstraints cc = new CellConstraints();
        this.setTitle("Configurarea centrului de examinare");
        spneUnitati1.setBounds(new Rectangle(5, 85, 315, 160));
        spneUnitati1.setFont(Globals.TAHOMA);
        spneUnitatiArondate.setBounds(new Rectangle(385, 85, 290, 160));
        spneUnitatiArondate.setFont(Globals.TAHOMA);
        spneUnitati2.setBounds(new Rectangle(5, 295, 315, 145));
        spneUnitati2.setFont(Globals.TAHOMA);
        spneSubcomisii.setBounds(new Rectangle(385, 295, 290, 145));
        spneSubcomisii.setFont(Globals.TAHOMA);
        lstUnitati1.setFont(Globals.TAHOMA);
        lstUnitati1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstUnitati1_mouseClicked(e);
            }
        });
        cmbLocalitate.setBounds(new Rectangle(5, 30, 210, 20));
        cmbLocalitate.setFont(Globals.TAHOMA);
        // A locality change refills the centre combo and then reloads and saves through
        // cmbCentru_itemStateChanged.
        cmbLocalitate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbLocalitate_itemStateChanged(e);
            }
        });
        cmbCentru.setBounds(new Rectangle(225, 30, 435, 20));
        cmbCentru.setFont(Globals.TAHOMA);
        cmbCentru.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbCentru_itemStateChanged(e);
            }
        });
        cmbLocalitate.setUI(ClientCache.getSteppedUI(210, 100));
        cmbCentru.setUI(ClientCache.getSteppedUI(500, 100));
        jLabel1.setText("Localitatea");
        jLabel1.setBounds(new Rectangle(5, 15, 95, 15));
        jLabel1.setFont(Globals.TAHOMA);
        lblCentru.setText("Centrul de examinare");
        lblCentru.setBounds(new Rectangle(225, 15, 145, 15));
        lblCentru.setFont(Globals.TAHOMA);
        lblUnitati1.setText("Unităţile din judeţul centrului de examen");
        lblUnitati1.setBounds(new Rectangle(5, 70, 195, 15));
        lblUnitati1.setFont(Globals.TAHOMA);
        lblUnitatiArondate.setText("Unităţile arondate centrului de examen");
        lblUnitatiArondate.setBounds(new Rectangle(385, 70, 215, 15));
        lblUnitatiArondate.setFont(Globals.TAHOMA);
        lblUnitati2.setText("Unitaţile din judeţul centrului de examen");
        lblUnitati2.setBounds(new Rectangle(5, 280, 215, 15));
        lblUnitati2.setFont(Globals.TAHOMA);
        lblSubcomisii.setText("Subcomisiile centrului de examen");
        lblSubcomisii.setBounds(new Rectangle(385, 280, 185, 15));
        lblSubcomisii.setFont(Globals.TAHOMA);
        btnRightUnitatiArondate.setText(">");
        btnRightUnitatiArondate.setMnemonic('\'');
        btnRightUnitatiArondate.setBounds(new Rectangle(330, 135, 45, 25));
        btnRightUnitatiArondate.setFont(Globals.TAHOMA);
        btnRightUnitatiArondate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRightUnitatiArondate_actionPerformed(e);
            }
        });
        btnLeftUnitatiArondate.setText("<");
        btnLeftUnitatiArondate.setMnemonic('%');
        btnLeftUnitatiArondate.setBounds(new Rectangle(330, 170, 45, 25));
        btnLeftUnitatiArondate.setFont(Globals.TAHOMA);
        btnLeftUnitatiArondate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLeftUnitatiArondate_actionPerformed(e);
            }
        });
        btnAdauga.setText("Adaugă");
        btnAdauga.setMnemonic('A');
        btnAdauga.setBounds(new Rectangle(385, 445, 73, 23));
        btnAdauga.setFont(Globals.TAHOMA);
        btnAdauga.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdauga_actionPerformed(e);
            }
        });
        btnSterge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSterge_actionPerformed(e);
            }
        });
        // Single selection is needed because btnAdauga_actionPerformed reads only one selected
        // index.
        lstUnitati2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstUnitati2.setFont(Globals.TAHOMA);
        lstUnitatiArondate.setFont(Globals.TAHOMA);
        // Double-clicking an assigned unit runs the same removal as the "<" button.
        lstUnitatiArondate.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstUnitatiArondate_mouseClicked(e);
            }
        });
        lstSubcomisii.setFont(Globals.TAHOMA);
        txtNumeSubcomisie.setBounds(new Rectangle(110, 445, 210, 20));
        txtNumeSubcomisie.setFont(Globals.TAHOMA);
        lblNumeSubcomisie.setText("Numele subcomisiei");
        lblNumeSubcomisie.setBounds(new Rectangle(5, 445, 100, 20));
        lblNumeSubcomisie.setFont(Globals.TAHOMA);
        btnSterge.setText("Şterge");
        btnSterge.setMnemonic('t');
        btnSterge.setBounds(new Rectangle(470, 445, 73, 23));
        btnSterge.setFont(Globals.TAHOMA);
        btnInchide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnInchide_actionPerformed(e);
            }
        });
        btnInchide.setText("Închide");
        btnInchide.setMnemonic('n');
        btnInchide.setBounds(new Rectangle(605, 445, 73, 23));
        btnInchide.setFont(Globals.TAHOMA);
        // Close sits in the growing right column and is right-aligned, with Add and Delete on its
        // left.
        buttonsPanel.add(btnInchide, cc.xy(5, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        buttonsPanel.add(btnSterge, cc.xy(3, 1));
        buttonsPanel.add(btnAdauga, cc.xy(1, 1));
        this.getContentPane().add(lblNumeSubcomisie, cc.xy(2, 21));
        this.getContentPane().add(txtNumeSubcomisie, cc.xy(4, 21));
        this.getContentPane().add(buttonsPanel, cc.xyw(8, 21, 3));
        this.getContentPane().add(btnLeftUnitatiArondate, cc.xy(6, 11));
        this.getContentPane().add(btnRightUnitatiArondate, cc.xy(6, 9));
        this.getContentPane().add(lblSubcomisii, cc.xyw(8, 14, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(lblUnitati2, cc.xyw(2, 14, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(lblUnitatiArondate, cc.xyw(8, 6, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(lblUnitati1, cc.xyw(2, 6, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(lblCentru, cc.xy(2, 4));
        this.getContentPane().add(jLabel1, cc.xy(2, 2));
        this.getContentPane().add(cmbCentru, cc.xyw(4, 4, 7));
        this.getContentPane().add(cmbLocalitate, cc.xyw(4, 2, 7));
        // Each list is placed in its scroll pane's viewport, and each pane spans five layout rows,
        // two of them growing.
        spneUnitati2.getViewport().add(lstUnitati2, null);
        this.getContentPane().add(spneUnitati2, cc.xywh(2, 15, 3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        spneUnitatiArondate.getViewport().add(lstUnitatiArondate, null);
        this.getContentPane().add(spneUnitatiArondate, cc.xywh(8, 8, 3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        spneUnitati1.getViewport().add(lstUnitati1, null);
        this.getContentPane().add(spneUnitati1, cc.xywh(2, 8, 3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        spneSubcomisii.getViewport().add(lstSubcomisii, null);
        this.getContentPane().add(spneSubcomisii, cc.xywh(8, 15, 3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));

        // The lists were filled before jbInit, so a first row exists whenever there is data;
        // selecting it gives the Add button a unit to work on right away.
        if (lstUnitati1.getModel().getSize() > 0) {
            lstUnitati1.setSelectedIndex(0);
        }
        if (lstUnitati2.getModel().getSize() > 0) {
            lstUnitati2.setSelectedIndex(0);
        }
    }

    /**
     * La dublu click se scot unitatile selectate din lista unitatilor arondate
     * @param e MouseEvent
     */
    final void lstUnitatiArondate_mouseClicked(MouseEvent e) {
        // Only a double click moves the units; a single click just changes the selection.
        if (e.getClickCount() == 2) {
            btnLeftUnitatiArondate_actionPerformed(null);
        }
    }

    /**
     * La dublu click se adauga unitatile selectate in lista unitatilor arondate
     * @param e MouseEvent
     */
    final void lstUnitati1_mouseClicked(MouseEvent e) {
        // Double-clicking an unassigned unit assigns every unit selected in that list, as the ">"
        // button does.
        if (e.getClickCount() == 2) {
            btnRightUnitatiArondate_actionPerformed(null);
        }
    }

    /**
     * Inchiderea formei
     * @param e ActionEvent
     */
    final void btnInchide_actionPerformed(ActionEvent e) {
        ((MainFrame) ClientCache.getFrame()).getPanelCenter().rebuildCentreCache();
        ((MainFrame) ClientCache.getFrame()).getPanelCenter().getPnlCandidat().clearFormAndPopulateFiliere();
        // Disposal comes last, after the main frame's centre cache is rebuilt and its candidate
        // form is cleared and refilled, so the main window reflects any centre change made here.
        this.dispose();
    }

    /**
     * @param e WindowEvent
     */
    protected void processWindowEvent(WindowEvent e) {
        // The closing event is handled here and is not passed to the superclass, so the title-bar
        // close goes through the same refresh-then-dispose path as the button.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            btnInchide_actionPerformed(null);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Se actualizeaza listele in functie de centru de examinare
     * @param e ItemEvent
     */
    private void cmbCentru_itemStateChanged(ItemEvent e) {
        // A null event comes from cmbLocalitate_itemStateChanged; DESELECTED events are skipped,
        // so each user change reloads the lists once.
        if ((e == null || e.getStateChange() == ItemEvent.SELECTED) && !onPopulate) {
            retriveData();
            populateLists();
            try {
                // The selection is persisted only after the lists are reloaded. A database failure
                // is logged and reported, and the lists can then show a centre different from the
                // stored one.
                int idCentru = ((UnitateInvatamantVo) ((ArrayList) localitatiWithCentre.get(cmbLocalitate.getSelectedItem())).get(cmbCentru.getSelectedIndex())).getId();
                // From here on, assigning units and adding or removing subcommissions apply to
                // this centre.
                this.idCentruSelectat = idCentru;
                ConfigDAO.updateParameter("ID_CENTRU", new StringBuffer().append(idCentru).append("").toString());
                ConfigDAO.updateIdCandidati(idCentru);
            } catch (DBException e1) {
                e1.printStackTrace();
                Show.info("Centrul de examinare selectat nu a putut fi salvat!");
            }
        }
    }

    /**
     * Se populeaza listele in functie de localitate
     * @param e ItemEvent
     */
    private void cmbLocalitate_itemStateChanged(ItemEvent e) {
        // The locality's first centre is chosen with -1, so nothing is saved there; the call with
        // null then reloads the lists and saves that centre.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            populateCmbCentru((String) cmbLocalitate.getSelectedItem(), -1);
            cmbCentru_itemStateChanged(null);
        }
    }

    /**
     * Se sterge din lista unitatilor nearondate si se adauga in lista unitatilor arondate
     * @param e ActionEvent
     */
    private void btnRightUnitatiArondate_actionPerformed(ActionEvent e) {
        // The indices come back in ascending order, so the loop below removes the highest index
        // first.
        int[] leftIndices = lstUnitati1.getSelectedIndices();
        ArrayList ids = new ArrayList();
        // se parcurge in ordine descrescatoare pentru ca stergerea sa nu modifice indicii ramasi
        for (int i = leftIndices.length - 1; i >= 0; i--) {
            // Walking backwards keeps earlier indices valid: with rows 1 and 3 selected, row 3 is
            // removed first, so row 1 still points to the same unit.
            UnitateInvatamantVo unitate = (UnitateInvatamantVo) unitatiAll.get(leftIndices[i]);
            unitatiAll.remove(leftIndices[i]);
            unitatiArondate.add(unitate);
            ids.add(unitate.getId());
            try {
                // Each unit is saved on its own inside the loop. A failed save is logged and
                // reported, and the unit is moved back in memory.
                ConfigDAO.arondeazaUnitate(idCentruSelectat, unitate.getId().intValue());
            } catch (DBException e1) {
                e1.printStackTrace();
                // The unit just appended is the last element, so it is removed from the end; it is
                // put back at its old index, which is still right because only higher indices have
                // been removed so far.
                unitatiArondate.remove(unitatiArondate.size() - 1);
                unitatiAll.add(leftIndices[i], unitate);
                Show.info("Unitatea nu a putut fi arondată!");
            }
        }
        // The lists are rebuilt once after the loop, and a failed unit shows again in the left
        // list.
        populateTopLists();
    }

    /**
     * Se sterge din lista unitatilor arondate si se adauga in lista unitatilor nearondate
     * @param e ActionEvent
     */
    private void btnLeftUnitatiArondate_actionPerformed(ActionEvent e) {
        int[] rightIndices = lstUnitatiArondate.getSelectedIndices();
        ArrayList ids = new ArrayList();
        // se parcurge in ordine descrescatoare pentru ca stergerea sa nu modifice indicii ramasi
        for (int i = rightIndices.length - 1; i >= 0; i--) {
            // Units with candidates stay selected and in place without any message; with rows 0
            // and 2 selected and row 2 having 5 candidates, only row 0 moves.
            UnitateInvatamantVo unitate = (UnitateInvatamantVo) unitatiArondate.get(rightIndices[i]);
            // câmpul count reprezintă numă candidaților din unitatea respectivă
            // o unitate nu poate fi dezarondată dacă are elevi
            if (unitate.getCount() == 0) {
                unitatiArondate.remove(rightIndices[i]);
                // The freed unit is appended to the end of the unassigned list, not put back at
                // its earlier position.
                unitatiAll.add(unitate);
                ids.add(unitate.getId());
            }
        }
        if (ids.size() > 0) {
            try {
                // Every selected unit is unassigned in one database call, after the in-memory
                // lists have already changed.
                ConfigDAO.removeArondari(ids, idCentruSelectat);
            } catch (DBException e1) {
                e1.printStackTrace();
                // On failure the in-memory changes are dropped by reloading both lists from the
                // database, and the unassigned list is rebuilt by removing the assigned units
                // again.
                this.unitatiArondate = ConfigDAO.getUnitatiArondate(idCentruSelectat);
                this.unitatiAll = ConfigDAO.getUnitatiInvatamant(idCentruSelectat);
                this.unitatiAll.removeAll(this.unitatiArondate);
                Show.info("Unităţile nu au putut fi dezarondate!");
            }
            populateTopLists();
        }
    }

    /**
     * Adauga o subcomisie
     * @param e ActionEvent
     */
    private void btnAdauga_actionPerformed(ActionEvent e) {
        // The index points into subcomisiiAll, because lstUnitati2 was filled from that list.
        int index = lstUnitati2.getSelectedIndex();
        //eliminare spatii albe
        this.txtNumeSubcomisie.setText(this.txtNumeSubcomisie.getText().trim());
        // With no unit selected the method returns after trimming and shows no message.
        if (index < 0) {
            return;
        }
        if (txtNumeSubcomisie.getText().length() > 0) { //verificare numar caractere
            UnitateInvatamantVo tmp = (UnitateInvatamantVo) subcomisiiAll.get(index);
            // A name is refused only when the same unit already has a subcommission of that exact
            // name, matched case-sensitively; the same name under another unit is allowed.
            if (unitateExista(txtNumeSubcomisie.getText(), tmp.getId()) == false) { //verificare unitate
                // A new value object is built from the chosen unit's id and name, so the shared
                // entry in subcomisiiAll is not changed.
                UnitateInvatamantVo unitate = new UnitateInvatamantVo();

                unitate.setId(tmp.getId());
                unitate.setNume(tmp.getNume());
                try {
                    // The database returns the new subcommission id, which is stored on the entry
                    // so that btnSterge_actionPerformed can later delete it by that id.
                    int idSubcomisie = ConfigDAO.addSubcomisie(idCentruSelectat, unitate.getId(), txtNumeSubcomisie.getText());
                    unitate.setIdSubcomisie(new Integer(idSubcomisie));
                    unitate.setNumeSubcomisie(txtNumeSubcomisie.getText());
                    this.subcomisii.add(unitate);
                    populateBottomLists();
                    txtNumeSubcomisie.setText("");
                } catch (DBException e1) {
                    // On a database error the lists and the typed name stay as they were, and only
                    // a stack trace is printed.
                    e1.printStackTrace();
                }
            } else {
                Show.info("Mai există o subcomisie cu acest nume!");
            }
        } else {
            Show.info("Introduceţi numele subcomisiei!");
        }
    }

    /**
     * Verifica daca unitatea are deja o subcomisie cu acest nume
     * @param nume denumirea subcomisiei
     * @param id id-ul unitatii
     * @return true/false in functie de existenta subcomisiei
     */
    private boolean unitateExista(String nume, Integer id) {
        // Walks every subcommission in memory and stops at the first one whose name and unit id
        // both match.
        boolean ret = false;
        for (int i = 0; i < this.subcomisii.size(); i++) {
            UnitateInvatamantVo tmp = (UnitateInvatamantVo) this.subcomisii.get(i);
            // Integer.equals compares by value, so two separate Integer objects with the same id
            // match.
            if (tmp.getNumeSubcomisie().equals(nume) && tmp.getId().equals(id)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Se sterg subcomisiile
     * @param e ActionEvent
     */
    private void btnSterge_actionPerformed(ActionEvent e) {
        // Selected rows line up with the subcomisii list, since populateBottomLists adds them in
        // the same order.
        int[] rightIndices = lstSubcomisii.getSelectedIndices();
        ArrayList ids = new ArrayList();
        // se parcurge in ordine descrescatoare pentru ca stergerea sa nu modifice indicii ramasi

        for (int i = rightIndices.length - 1; i >= 0; i--) {
            // Walking from the highest index down keeps the lower selected indices valid while
            // entries are removed.
            UnitateInvatamantVo unitate = (UnitateInvatamantVo) this.subcomisii.get(rightIndices[i]);
            // câmpul count reprezintă numă candidaților din unitatea respectivă
            // o unitate nu poate fi ștearsă dacă are elevi
            if (unitate.getCount() == 0) {
                this.subcomisii.remove(rightIndices[i]);
                // Deletion uses the subcommission id, not the unit id, because one unit can have
                // several subcommissions.
                ids.add(unitate.getIdSubcomisie());
            }
        }
        if (ids.size() > 0) {
            try {
                ConfigDAO.removeSubcomisii(ids);
            } catch (DBException e1) {
                e1.printStackTrace();
                // On failure the list is reloaded from the database for the current centre, so
                // deleted entries come back when the lists are rebuilt.
                this.subcomisii = ConfigDAO.getSubcomisii(idCentruSelectat);
                Show.info("Subcomisiile nu au putut fi şterse!");
            }
            populateBottomLists();
        }
    }
}
