/*
 * Lets the user pick a locality and one of its education units, then edit which specializations
 * and mother tongues are linked to that unit, saving each change through ConfigDAO at once.
 * Changing the locality or unit sets idUnitateCurenta and calls rebuildForm, which reloads the
 * unit's links and rebuilds the filiera and profile combos and the four lists. The arrow buttons
 * and list double-clicks move rows between the left (available) and right (linked) lists. Each
 * move edits an in-memory list, writes the whole list for the unit, and on a DBException restores
 * the in-memory state and redraws. Closing refreshes the candidate panel's filiere before
 * disposing.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Each JList model is rebuilt from an ArrayList kept in step with it, so a selected row index is
 * also an index into that list: specializariActive for lstToateSpecializarile, specializari for
 * lstSpecializari, limbiMaterne and limbiMaterneAsoc for the two language lists.
 */
public class ConfigurareUnitatiDialog extends ResizableDialog{

    static Logger logger = Logger.getLogger(ConfigurareUnitatiDialog.class.getName());

    private JLabel       lblUnitate              = new JLabel();
    private SearchableCombo       cmbUnitate              = new SearchableCombo();
    private SearchableCombo cmbLocalitate           = new SearchableCombo();
    private JLabel       lblToateFilierele       = new JLabel();
    private JButton      btnRightSpecializare    = new JButton();
    private JButton      btnLeftSpecializare     = new JButton();
    private JLabel       lblProfiluri            = new JLabel();
    private JScrollPane  spneToateSpecializarile = new JScrollPane();
    private JScrollPane  spneSpecializari        = new JScrollPane();
    private JList<String>        lstToateSpecializarile  = new JList<>();
    private JList<String>        lstSpecializari         = new JList<>();

    private JButton      btnRenunta              = new JButton();
    /**
     * SpecializareVo entries linked to the current unit, each holding an id and a candidate count;
     * names are looked up in specializariAll by id.
     */
    private ArrayList    specializari;
    /**
     * Maps a specialization id to its SpecializareVo across every filiera and profile; it is only
     * added to, and repeated fills overwrite the same keys.
     */
    private HashMap      specializariAll         = new HashMap();
    private ArrayList    filiere;
    private SearchableCombo      cmbFiliere              = new SearchableCombo();
    private SearchableCombo      cmbProfiluri            = new SearchableCombo();
    /**
     * The specializations of the selected profile that are not yet linked, in the same order as
     * the rows of lstToateSpecializarile.
     */
    private ArrayList    specializariActive;
    /**
     * Maps a locality name to an ArrayList of UnitateInvatamantVo for that locality.
     */
    private HashMap      localitatiUnitati;
    private Integer      idUnitate = new Integer(0);
    private JLabel       jLabel1                 = new JLabel();
    private JLabel       jLabel2                 = new JLabel();

    private ArrayList    localitati;
    private ArrayList    unitati;
    private JLabel       lblLocalitate           = new JLabel();
    private String       numeLocalitate          = "";
    private JLabel       jLabel3                 = new JLabel();
    private JLabel       jLabel4                 = new JLabel();
    private JScrollPane  spneSpecializari1       = new JScrollPane();
    private JList<String>        lstLimbiMaterneAsoc     = new JList<>();
    private JScrollPane  spneToateSpecializarile1 = new JScrollPane();
    private JList<String>        lstLimbiMaterne         = new JList<>();
    private JButton      btnLeftLbMaterna        = new JButton();
    private JButton      btnRightLbMaterna       = new JButton();
    private JList        lstLimbiMaterneAsoc1    = new JList();
    private JList        lstLimbiMaterne1        = new JList();
    /**
     * Id of the unit whose specializations and mother tongues are loaded and saved; every
     * ConfigDAO call in this dialog passes it.
     */
    private int          idUnitateCurenta = 0;
    /**
     * The unlinked and linked mother tongues, kept in step with the rows of lstLimbiMaterne and
     * lstLimbiMaterneAsoc.
     */
    private ArrayList    limbiMaterne = new ArrayList();
    private ArrayList    limbiMaterneAsoc = new ArrayList();

    /**
     * Opens a modal dialog with an empty title over the frame held by ClientCache.
     */
    public ConfigurareUnitatiDialog(HashMap localitatiUnitati) {
        this(ClientCache.getFrame(), "", true,localitatiUnitati);
    }

    public ConfigurareUnitatiDialog(Frame parent, String title, boolean modal,HashMap localitatiUnitati) {
        super(parent, title, modal);
        this.localitatiUnitati = localitatiUnitati;
        // Binds Escape on key release, while focus is anywhere in the dialog, to the same close
        // path as the Close button.
        final KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction",
                                         new AbstractAction() {
                                             public void actionPerformed(ActionEvent ae) {
                                                 btnRenunta_actionPerformed(null);
                                             }
                                         });

        try {
            // The parsed value is not kept, but a non-numeric parameter makes parseInt throw,
            // which skips every later step in this block and goes to the catch.
            Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
            filiere = NomenclatoareDAO.getFiliere();
             // Localities are sorted by name and the dialog starts on the first unit of the first
             // one; for keys "Cluj" and "Arad", unitati is the list for "Arad".
             localitati = new ArrayList(localitatiUnitati.keySet());
             Collections.sort(localitati);
             unitati = (ArrayList)localitatiUnitati.get(localitati.get(0));
             idUnitateCurenta = ((UnitateInvatamantVo)unitati.get(0)).getId();
            // The localities combo is filled before jbInit adds its item listener, so these
            // additions do not trigger a reload. makeCmbUnitate runs after jbInit, so selection
            // changes it causes reach cmbUnitate_itemStateChanged. rebuildForm is not called
            // directly here; the lists fill when a listener reacts to a selection.
            makeCmbLocalitate();
            jbInit();
            makeCmbUnitate();
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error("Eroare initializare ConfigurareUnitatiDialog",e);
        }
        // Centering runs even when setup failed, so the dialog is still placed on screen.
        ClientCache.centerDialog(this);
    }

    /**
     * The order matters: specializari must be loaded before makeSpecializariList filters against
     * it, and specializariAll must be filled before makeSpecializariSelectateList looks names up
     * in it.
     */
    public void rebuildForm(){
      specializari = ConfigDAO.getSpecializariAsociate(idUnitateCurenta);
      extractSpecializariList();
      makeFiliereCombo();
      makeSpecializariSelectateList();
      makeLists(ConfigDAO.getLimbiMaterne(),ConfigDAO.getLimbiMaterneAsociate(idUnitateCurenta));
    }

    /**
     * Splits all mother tongues into linked and unlinked using indexOf, so matching depends on
     * TipSubiectVo.equals. A linked entry takes the count from the linked list and is shown as
     * "name / count". An unlinked one has its count set to 0. For all [A, B, C] and linked [B with
     * count 5], the left list shows A and C and the right list shows "B / 5". The TipSubiectVo
     * objects from limbiMat are changed in place and stored in both fields.
     */
    private void makeLists(ArrayList limbiMat, ArrayList limbiMatAsociate){
      DefaultListModel modelLbMaterne = new DefaultListModel();
      DefaultListModel modelLbMaterneAsociate = new DefaultListModel();
      limbiMaterneAsoc = new ArrayList();
      limbiMaterne = new ArrayList();

      for(int k = 0; k  < limbiMat.size(); k++){
        TipSubiectVo tmp = (TipSubiectVo) limbiMat.get(k);
        int i = limbiMatAsociate.indexOf(tmp);
        if(i != -1){
          tmp.setCount(((TipSubiectVo)limbiMatAsociate.get(i)).getCount());
          modelLbMaterneAsociate.addElement(tmp.getNume() +" / " +tmp.getCount());
          limbiMaterneAsoc.add(limbiMat.get(k));
        }
        else{
          tmp.setCount(0);
          modelLbMaterne.addElement(tmp.getNume());
          limbiMaterne.add(tmp);
        }
      }
      lstLimbiMaterneAsoc.setModel(modelLbMaterneAsociate);
      lstLimbiMaterne.setModel(modelLbMaterne);
     }

     /**
      * Shows names only; used to redraw the unlinked mother-tongue list after a move.
      */
     private void makeListA(JList list,ArrayList elements){
        DefaultListModel dlm = new DefaultListModel();
        for(int k = 0; k < elements.size(); k++)
          dlm.addElement(((TipSubiectVo)elements.get(k)).getNume());
        list.setModel(dlm);
      }


     /**
      * Shows "name / count"; used to redraw the linked mother-tongue list after a move.
      */
     private void makeListB(JList list,ArrayList elements){
      DefaultListModel dlm = new DefaultListModel();
      for(int k = 0; k < elements.size(); k++)
        dlm.addElement(((TipSubiectVo)elements.get(k)).getNume() + " / " +((TipSubiectVo)elements.get(k)).getCount());
      list.setModel(dlm);
     }

    /**
     * Items are appended, so the combo is expected to be empty when this runs. numeLocalitate is
     * selected, and unitati switched to its units, only when that name is one of the localities.
     */
    private void makeCmbLocalitate(){
      for(int i = 0; i < localitati.size(); i++)
        cmbLocalitate.addItem(localitati.get(i));

      int index = localitati.indexOf(numeLocalitate);
      if(index >= 0){
        cmbLocalitate.setSelectedIndex(index);
        unitati = (ArrayList)localitatiUnitati.get(numeLocalitate);
      }
    }

    /**
     * Each item reads "name(sirues)". The row whose unit id equals idUnitate is selected, or row 0
     * when none matches. Items are appended, so callers clear the combo first.
     */
    private void makeCmbUnitate(){
        int selectedIndex = 0;
        for (int i = 0; i < unitati.size(); i++) {
          UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo)unitati.get(i);  
            cmbUnitate.addItem(unitateInvatamantVo.getNume() + "("+unitateInvatamantVo.getSirues()+")");
            if (((UnitateInvatamantVo)unitati.get(i)).getId().equals(idUnitate))
                selectedIndex = i;
        }
        cmbUnitate.setSelectedIndex(selectedIndex);
    }

    /**
     * Rebuilding the filiere also rebuilds the profiles and the available specializations, because
     * each step calls the next.
     */
    private void makeFiliereCombo(){
      cmbFiliere.removeAllItems();
     for(int i = 0; i < filiere.size(); i++)
       cmbFiliere.addItem(((FilieraVo)filiere.get(i)).getNume());
      makeProfiluriCombo();
    }

    /**
     * Reads the profiles of the filiera at the combo's selected index, so cmbFiliere must already
     * have a selection. Adding items can also fire the profile listener, and the explicit call at
     * the end builds the list even when no event fires.
     */
    private void makeProfiluriCombo(){
      cmbProfiluri.removeAllItems();
      ArrayList profiluri = ((FilieraVo)filiere.get(cmbFiliere.getSelectedIndex())).getProfiles();
      for(int i = 0; i < profiluri.size(); i++)
          cmbProfiluri.addItem(((ProfilVo)profiluri.get(i)).getNume());
       cmbProfiluri.setSelectedIndex(0);
      makeSpecializariList();
    }

    /**
     * Lists the specializations of the selected profile that are not in specializari, matched by
     * indexOf and so by SpecializareVo.equals. specializariActive is rebuilt in the same loop, so
     * its positions match the rows.
     */
    private void makeSpecializariList(){
      ArrayList profiluri = ((FilieraVo)filiere.get(cmbFiliere.getSelectedIndex())).getProfiles();
      ArrayList _specializari = ((ProfilVo) profiluri.get(cmbProfiluri.getSelectedIndex())).getSpecializari();
      DefaultListModel modelSpecializari = new DefaultListModel();
      specializariActive = new ArrayList();

      for(int k = 0; k < _specializari.size(); k++){
          int index  = specializari.indexOf(_specializari.get(k));
          if(index == -1){
            modelSpecializari.addElement(((SpecializareVo)_specializari.get(k)).getNume());
             specializariActive.add(_specializari.get(k));
          }
      }
      lstToateSpecializarile.setModel(modelSpecializari);
    }

   /**
    * The name comes from the full catalogue by id and the count from the linked entry, so a row
    * reads "name / 12" when 12 candidates use that link.
    */
   private void makeSpecializariSelectateList(){
     DefaultListModel modelSpecializari = new DefaultListModel();
     for(int k = 0; k < specializari.size(); k++){
       SpecializareVo specializareVo = ((SpecializareVo)specializari.get(k));
       modelSpecializari.addElement(((SpecializareVo)specializariAll.get(specializareVo.getId())).getNume() +" / " +specializareVo.getCount());
     }
      lstSpecializari.setModel(modelSpecializari);
   }

    /**
     * Walks every filiera, then each of its profiles, then each specialization.
     */
    private void extractSpecializariList(){
        for (int i = 0; i < filiere.size(); i++) {
            ArrayList profile = ((FilieraVo)filiere.get(i)).getProfiles();
            for (int j = 0; j < profile.size(); j++) {
                ArrayList _specializari = ((ProfilVo)profile.get(j)).getSpecializari();
                for (int k = 0; k < _specializari.size(); k++) {
                    specializariAll.put(((SpecializareVo)_specializari.get(k)).getId(),
                                        _specializari.get(k));
                }
            }
        }
    }

    /**
     * The FormLayout places labels in column 2, combos and the left lists from column 4, the arrow
     * buttons in the narrow column 6, and the right lists in columns 8 to 10. The specialization
     * lists span rows 12 to 16 with buttons in rows 13 and 15, the language lists span rows 20 to
     * 24 with buttons in rows 21 and 23, and Close sits in row 26.
     */
    private void jbInit() throws Exception  {
        initResizableConstraints(new Dimension(600, 550),null, new Dimension(600, 550));
        getContentPane().setLayout(new FormLayout(
            "5dlu,60dlu,1dlu,0dlu:grow,2dlu,30dlu,2dlu,60dlu,1dlu,0dlu:grow,5dlu", "5dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,4dlu,pref,1dlu,10dlu:grow,20px,1dlu,20px,10dlu:grow,4dlu,pref,1dlu,10dlu:grow,20px,1dlu,20px,10dlu:grow,3dlu,20px,5dlu"));
        setTitle("Configurează unitatea de învăţământ");
        lblUnitate.setText("Unitatea");
        lblUnitate.setBounds(new Rectangle(10, 45, 50, 15));
        lblUnitate.setFont(Globals.TAHOMA);
        cmbUnitate.setBounds(new Rectangle(65, 40, 440, 20));
        cmbUnitate.setUI(ClientCache.getSteppedUI(500, 400));
        cmbUnitate.setFont(Globals.TAHOMA);
        cmbLocalitate.setBounds(new Rectangle(65, 15, 245, 20));
        cmbLocalitate.setUI(ClientCache.getSteppedUI(300, 400));
        cmbLocalitate.setFont(Globals.TAHOMA);
        cmbLocalitate.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbLocalitate_itemStateChanged(e);
            }
        });
        cmbUnitate.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbUnitate_itemStateChanged(e);
            }
        });
        lblToateFilierele.setText("Filiera");

        lblToateFilierele.setBounds(new Rectangle(10, 70, 35, 15));
        lblToateFilierele.setFont(Globals.TAHOMA);
        btnRightSpecializare.setText(">");
        btnRightSpecializare.setMnemonic(KeyEvent.VK_RIGHT);
        btnRightSpecializare.setBounds(new Rectangle(235, 190, 45, 25));
        btnRightSpecializare.setFont(Globals.TAHOMA);
        btnRightSpecializare.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRightSpecializare_actionPerformed(e);
            }
        });
        btnLeftSpecializare.setText("<");
        btnLeftSpecializare.setMnemonic(KeyEvent.VK_LEFT);
        btnLeftSpecializare.setBounds(new Rectangle(235, 225, 45, 25));
        btnLeftSpecializare.setFont(Globals.TAHOMA);
        btnLeftSpecializare.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLeftSpecializare_actionPerformed(e);
            }
        });
        lblProfiluri.setText("Profilul");

        lblProfiluri.setBounds(new Rectangle(10, 90, 35, 15));
        lblProfiluri.setFont(Globals.TAHOMA);
        spneToateSpecializarile.setBounds(new Rectangle(10, 135, 220, 170));
        spneToateSpecializarile.setFont(Globals.TAHOMA);
        spneSpecializari.setBounds(new Rectangle(285, 135, 245, 170));
        spneSpecializari.setFont(Globals.TAHOMA);
        lstToateSpecializarile.setFont(Globals.TAHOMA);
        // With the next focusable components set below, Tab moves cmbProfiluri,
        // lstToateSpecializarile, lstSpecializari, lstLimbiMaterne, lstLimbiMaterneAsoc and then
        // back to cmbLocalitate.
        lstToateSpecializarile.setNextFocusableComponent(lstSpecializari);
        lstToateSpecializarile.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstToateSpecializarile_mouseClicked(e);
            }
        });
        lstSpecializari.setFont(Globals.TAHOMA);
        lstSpecializari.setNextFocusableComponent(lstLimbiMaterne);
        lstSpecializari.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstSpecializari_mouseClicked(e);
            }
        });
        btnRenunta.setText("Închide");

        btnRenunta.setBounds(new Rectangle(455, 500, 75, 25));
        btnRenunta.setFont(Globals.TAHOMA);
        btnRenunta.setMnemonic('n');
        btnRenunta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRenunta_actionPerformed(e);
            }
        });
        cmbFiliere.setBounds(new Rectangle(85, 65, 145, 20));
        cmbFiliere.setUI(ClientCache.getSteppedUI(150, 200));
        cmbFiliere.setFont(Globals.TAHOMA);
        cmbFiliere.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbFiliere_itemStateChanged(e);
            }
        });
        cmbProfiluri.setBounds(new Rectangle(85, 90, 145, 20));
        cmbProfiluri.setUI(ClientCache.getSteppedUI(150, 200));
        cmbProfiluri.setFont(Globals.TAHOMA);
        cmbProfiluri.setNextFocusableComponent(lstToateSpecializarile);
        cmbProfiluri.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbProfiluri_itemStateChanged(e);
            }
        });
        jLabel1.setText("Specializările");

        jLabel1.setBounds(new Rectangle(10, 120, 65, 15));
        jLabel1.setFont(Globals.TAHOMA);
        jLabel2.setText("Specializările alocate unităţii / număr de candidaţi");

        jLabel2.setBounds(new Rectangle(285, 120, 245, 15));
        jLabel2.setFont(Globals.TAHOMA);
        lblLocalitate.setText("Localitatea");
        lblLocalitate.setBounds(new Rectangle(10, 20, 60, 15));
        lblLocalitate.setFont(Globals.TAHOMA);
        jLabel3.setText("Limbile materne asociate / număr de candidaţi");

        jLabel3.setBounds(new Rectangle(285, 310, 245, 15));
        jLabel3.setFont(Globals.TAHOMA);
        jLabel4.setText("Limbile materne");

        jLabel4.setBounds(new Rectangle(10, 310, 110, 15));
        jLabel4.setFont(Globals.TAHOMA);
        spneSpecializari1.setBounds(new Rectangle(285, 325, 245, 170));
        spneSpecializari1.setFont(Globals.TAHOMA);
        lstLimbiMaterneAsoc.setFont(Globals.TAHOMA);
        lstLimbiMaterneAsoc.setBounds(new Rectangle(0, 0, 0, 0));
        lstLimbiMaterneAsoc.setNextFocusableComponent(cmbLocalitate);
        lstLimbiMaterneAsoc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstLimbiMaterneAsoc_mouseClicked(e);
            }
        });
        spneToateSpecializarile1.setBounds(new Rectangle(10, 325, 220, 170));
        spneToateSpecializarile1.setFont(Globals.TAHOMA);
        lstLimbiMaterne.setFont(Globals.TAHOMA);
        lstLimbiMaterne.setBounds(new Rectangle(0, 0, 0, 0));
        lstLimbiMaterne.setNextFocusableComponent(lstLimbiMaterneAsoc);
        lstLimbiMaterne.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstLimbiMaterne_mouseClicked(e);
            }
        });
        btnLeftLbMaterna.setText("<");
        btnLeftLbMaterna.setMnemonic(KeyEvent.VK_NUMPAD4);
        btnLeftLbMaterna.setBounds(new Rectangle(235, 420, 45, 25));
        btnLeftLbMaterna.setFont(Globals.TAHOMA);
        btnLeftLbMaterna.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLeftMaterna_actionPerformed(e);
            }
        });
        btnRightLbMaterna.setText(">");
        btnRightLbMaterna.setMnemonic(KeyEvent.VK_NUMPAD6);
        btnRightLbMaterna.setBounds(new Rectangle(235, 385, 45, 25));
        btnRightLbMaterna.setFont(Globals.TAHOMA);
        btnRightLbMaterna.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRightMaterna_actionPerformed(e);
            }
        });
        lstLimbiMaterneAsoc1.setFont(Globals.TAHOMA);
        lstLimbiMaterne1.setFont(Globals.TAHOMA);
        spneSpecializari1.getViewport();
        spneToateSpecializarile1.getViewport();
        CellConstraints cc = new CellConstraints();
        // The lists are put into the scroll panes' viewports, and the scroll panes, not the lists,
        // are added to the content pane.
        getContentPane().add(btnRightLbMaterna, cc.xy(6, 21));
        getContentPane().add(btnLeftLbMaterna, cc.xy(6, 23));
        spneToateSpecializarile1.getViewport().add(lstLimbiMaterne);
        getContentPane().add(spneToateSpecializarile1,cc.xywh(2, 20, 3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        spneSpecializari.getViewport().add(lstSpecializari);
        spneSpecializari1.getViewport().add(lstLimbiMaterneAsoc);
        getContentPane().add(spneSpecializari1,cc.xywh(8, 20, 3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(jLabel4, cc.xyw(2, 18, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(jLabel3, cc.xyw(8, 18, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(lblLocalitate, cc.xy(2, 2));
        getContentPane().add(jLabel2, cc.xyw(8, 10, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(jLabel1, cc.xyw(2, 10, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(btnRenunta, cc.xyw(8, 26, 3, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        getContentPane().add(cmbProfiluri, cc.xyw(4, 8, 7));
        getContentPane().add(cmbFiliere, cc.xyw(4, 6, 7));
        getContentPane().add(spneSpecializari, cc.xywh(8, 12, 3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        spneToateSpecializarile.getViewport().add(lstToateSpecializarile, null);
        getContentPane().add(spneToateSpecializarile,cc.xywh(2, 12, 3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(lblProfiluri, cc.xy(2, 8));
        getContentPane().add(btnLeftSpecializare, cc.xy(6, 15));
        getContentPane().add(btnRightSpecializare, cc.xy(6, 13));
        getContentPane().add(lblToateFilierele, cc.xy(2, 6));
        getContentPane().add(cmbLocalitate, cc.xyw(4, 2, 7));
        getContentPane().add(cmbUnitate, cc.xyw(4, 4, 7));
        getContentPane().add(lblUnitate, cc.xy(2, 4));
        }

    /**
     * A double-click moves the selected rows to the other list, exactly as the matching arrow
     * button does; the single clicks of a double-click have already set the selection.
     */
    final void lstLimbiMaterne_mouseClicked(MouseEvent e) {
      if(e.getClickCount() == 2)
        btnRightMaterna_actionPerformed(null);
    }

    final void lstLimbiMaterneAsoc_mouseClicked(MouseEvent e) {
      if(e.getClickCount() == 2)
        btnLeftMaterna_actionPerformed(null);
    }

    final void lstSpecializari_mouseClicked(MouseEvent e) {
      if(e.getClickCount() == 2)
            btnLeftSpecializare_actionPerformed(null);
    }

    final void lstToateSpecializarile_mouseClicked(MouseEvent e) {
      if(e.getClickCount() == 2)
        btnRightSpecializare_actionPerformed(null);
    }

    /**
     * Only SELECTED events are handled, so the DESELECTED event of the old item does not trigger a
     * second reload. The units combo is cleared because makeCmbUnitate appends, and the form is
     * then reloaded for the first unit of the new locality.
     */
    private void cmbLocalitate_itemStateChanged(ItemEvent e) {
      if(e.getStateChange() == ItemEvent.SELECTED){
        unitati = (ArrayList)localitatiUnitati.get(cmbLocalitate.getSelectedItem());
        cmbUnitate.removeAllItems();
        makeCmbUnitate();
        idUnitateCurenta = ((UnitateInvatamantVo)unitati.get(0)).getId();
        rebuildForm();
      }
    }

    /**
     * The combo rows are in the same order as unitati, so the selected index picks the unit
     * directly.
     */
    private void cmbUnitate_itemStateChanged(ItemEvent e) {
       if(e.getStateChange() == ItemEvent.SELECTED){
          idUnitateCurenta = ((UnitateInvatamantVo)unitati.get(cmbUnitate.getSelectedIndex())).getId();
          rebuildForm();
       }
    }
    /**
     * Shared by the Close button, Escape and the window close box. The candidate panel's filiere
     * are refreshed before the dialog goes away.
     */
    final void btnRenunta_actionPerformed(ActionEvent e) {
      ((MainFrame)ClientCache.getFrame()).getPanelCenter().getPnlCandidat().clearFormAndPopulateFiliere();
      dispose();
    }

    /**
     * WINDOW_CLOSING is handled here and not passed on, so closing from the title bar takes the
     * same path as Close. All other window events go to the superclass.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID()==WindowEvent.WINDOW_CLOSING)
          btnRenunta_actionPerformed(null);
        else
          super.processWindowEvent(e);
    }

    /**
     * The -1 check skips events fired while the combo is being emptied and has no selection, when
     * reading the filiera list would fail.
     */
    private void cmbFiliere_itemStateChanged(ItemEvent e) {
        if (cmbFiliere.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED)
            makeProfiluriCombo();
    }

    private void cmbProfiluri_itemStateChanged(ItemEvent e) {
        if (cmbProfiluri.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED)
            makeSpecializariList();
    }

  /**
   * Each selected row is appended with count 0, and the whole list is written after every single
   * addition. On a DBException the last addition is dropped, the error is shown and the lists are
   * redrawn from the in-memory state.
   */
  private void btnRightSpecializare_actionPerformed(ActionEvent e) {
    // Selected indices index specializariActive, whose order matches the rows of the available
    // list. For 2 linked specializations and 3 selected rows, the DAO receives lists of 3, 4 and 5
    // entries.
    int[] indices = lstToateSpecializarile.getSelectedIndices();
    for (int i = 0; i < indices.length; i++) {
      SpecializareVo specializareVo = (SpecializareVo)specializariActive.get(indices[i]);
      specializari.add(new SpecializareVo(specializareVo.getId(), 0));
        //insert /update in baza de date
        try{
            ConfigDAO.updateSpecializari(specializari,idUnitateCurenta);
        }
        catch (DBException e1) {
          e1.printStackTrace();
          specializari.remove(specializari.size() - 1);
          Show.info("Eroare la salvarea specializărilor în baza de date");
          // After a failure the remaining selected rows are not tried, so only the additions saved
          // before it stay.
          break;
        }
    }
    makeSpecializariList();
    makeSpecializariSelectateList();
  }

  /**
   * A snapshot is taken first so that a failed save can restore the list as it was before this
   * click.
   */
  private void btnLeftSpecializare_actionPerformed(ActionEvent e) {
    int[] indices = lstSpecializari.getSelectedIndices();
    ArrayList specializariVechi = new ArrayList(specializari);
    StringBuffer sb = new StringBuffer();
    // Indices are walked from highest to lowest so removing a row does not shift the rows still to
    // be handled. Only rows with a candidate count of 0 are removed. The others stay and add a
    // line to the message.
    for (int i = indices.length-1; i >= 0; i--){
      SpecializareVo specializareVo = (SpecializareVo)specializari.get(indices[i]);
      if(specializareVo.getCount() == 0){
        specializari.remove(specializari.get(indices[i]));
        
      }else{
          sb.append("Specializarea:"+((SpecializareVo)specializariAll.get(specializareVo.getId())).getNume()+" nu se poate şterge deoarece este asociată unor candidaţi "+"\n");
      }
    }       

    //delete / update in baza de date
    try {
      // The whole list is written once after all removals, even when every selected row was kept.
      ConfigDAO.updateSpecializari(specializari,idUnitateCurenta);
    }
    catch (DBException e1) {
      e1.printStackTrace();
      specializari = specializariVechi;
      sb.append("Eroare la salvarea specializărilor în baza de date"+"\n");
    }
    makeSpecializariList();
    makeSpecializariSelectateList();
    // Refusals and the save error are shown together in one dialog after the lists are redrawn.
    if(sb.length() > 0){
      Show.info(sb.toString());
    }    
  }

  /**
   * The snapshots are new lists holding the same elements, so a failed save can restore both lists
   * by swapping the references back.
   */
  private void btnRightMaterna_actionPerformed(ActionEvent e) {
    int[] indices = lstLimbiMaterne.getSelectedIndices();
    ArrayList limbiMaterneVechi = new ArrayList(limbiMaterne);
    ArrayList limbiMaterneAsocVechi = new ArrayList(limbiMaterneAsoc);
      
    // Rows are taken from highest index down so earlier removals do not shift later ones. Moved
    // items are appended to the linked list in that reverse order: selecting rows 1 and 3 of [A,
    // B, C, D] leaves [A, C] and appends D and then B.
    for(int i = indices.length -1; i >= 0; i--)
      limbiMaterneAsoc.add(limbiMaterne.remove(indices[i]));

      try {
          ConfigDAO.updateLimbiMaterneAsoc(limbiMaterneAsoc,idUnitateCurenta);
      }
      catch (DBException e1) {
        e1.printStackTrace();
        limbiMaterne = limbiMaterneVechi;
        limbiMaterneAsoc = limbiMaterneAsocVechi;
        Show.info("Eroare la salvarea limbilor materne în baza de date");
      }     
    // Both lists are redrawn from the fields, which after a failure hold the snapshots.
    makeListA(lstLimbiMaterne,limbiMaterne);
    makeListB(lstLimbiMaterneAsoc,limbiMaterneAsoc);
  }

  /**
   * Only mother tongues with a candidate count of 0 go back to the unlinked list, appended at its
   * end. Each refused one adds a line to the message, and the order of the unlinked list is not
   * restored until rebuildForm runs.
   */
  private void btnLeftMaterna_actionPerformed(ActionEvent e) {
    int[] indices = lstLimbiMaterneAsoc.getSelectedIndices();
    ArrayList limbiMaterneVechi = new ArrayList(limbiMaterne);
    ArrayList limbiMaterneAsocVechi = new ArrayList(limbiMaterneAsoc);
    StringBuffer sb = new StringBuffer();
    for(int i = indices.length -1; i >= 0; i--){
      TipSubiectVo tmp = (TipSubiectVo)limbiMaterneAsoc.get(indices[i]);
      if(tmp.getCount() == 0){
        limbiMaterne.add(limbiMaterneAsoc.remove(indices[i]));
      }else{
          sb.append("Limba modernă:"+tmp.getNume()+" nu poate fi ştearsă deoarece este asociată unor candidaţi "+"\n");
      }
     
    }        

    // The linked list is saved once after the loop. On failure both fields return to their
    // snapshots and the error joins the message.
    try {
      ConfigDAO.updateLimbiMaterneAsoc(limbiMaterneAsoc,idUnitateCurenta);
    }
    catch (DBException e1) {
    e1.printStackTrace();
    limbiMaterne = limbiMaterneVechi;
    limbiMaterneAsoc = limbiMaterneAsocVechi;
    sb.append("Eroare la salvarea limbilor materne în baza de date"+"\n");
    }
    makeListA(lstLimbiMaterne,limbiMaterne);
    makeListB(lstLimbiMaterneAsoc,limbiMaterneAsoc);
    if(sb.length() > 0){
    Show.info(sb.toString());
    } 
  }
}
