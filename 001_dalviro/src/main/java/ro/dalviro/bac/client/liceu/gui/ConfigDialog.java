/*
 * Modal dialog where the user picks a locality and a school unit, and then decides which of the
 * county's exam centres belong to that unit. The constructor loads a locality-to-units map,
 * preselects the locality of the unit id held in ClientCache, and loads that county's centres.
 * Each unit selection reloads the associated centres, and the left list shows the county centres
 * not yet associated. The arrow buttons and double-clicks move centres between the two lists and
 * set the modified flag. Every close path asks whether to save, and saving writes the unit id, the
 * centres and refreshes the main frame panels.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ConfigDialog extends ResizableDialog
{
    /**
     * Caches the Class object looked up through classForName so the logger is named after this
     * class's fully qualified name.
     */
    static Class configDialogClass;
    static Logger logger = Logger.getLogger((configDialogClass == null ?
            (configDialogClass = classForName("ro.dalviro.bac.client.liceu.gui.ConfigDialog")) :
            configDialogClass).getName());

    private JLabel lblUnitate = new JLabel();
    private SearchableCombo cmbUnitate = new SearchableCombo();
    private SearchableCombo cmbLocalitate = new SearchableCombo();
    private JButton btnModifica = new JButton();
    private JButton btnRenunta = new JButton();
    private JScrollPane spneCentreJudet = new JScrollPane();
    private JScrollPane spneCentreAsociate = new JScrollPane();
    private JList lstCentreJudet = new JList();
    private JList lstCentreAsociate = new JList();
    /**
     * Maps each locality value shown in cmbLocalitate to an ArrayList of UnitateInvatamantVo, and
     * is read again on every locality change.
     */
    private HashMap localitatiUnitati;

    /**
     * Id-ul unitatii care va fi salvat
     * atunci cand apasam butonul de <code>Modifica</code>
     */
    private Integer idUnitate = new Integer(0);

    private ArrayList localitati;

    /**
     * Lista cu Unitati de Invatamant asociate localitatii selectate in cmbLocalitate
     */
    private ArrayList unitati;
    private JLabel lblLocalitate = new JLabel();
    private String numeLocalitate = "";
    private String codJudet = "";
    /**
     * All centres of county codJudet, reloaded whenever the locality changes; centreJudet and
     * centreJudetAlocate are built from it and back the left and right lists row for row.
     */
    private ArrayList centreJudetAll;
    private ArrayList centreJudet ;
    private ArrayList centreJudetAlocate = new ArrayList();
    private JButton btnLeft = new JButton();
    private JButton btnRight = new JButton();
    private JLabel lblCentreJudet = new JLabel();
    private JLabel lblCentreAsociate = new JLabel();
    /**
     * Ends up holding the first nonzero candidate count seen by makeListB and is never reset, so
     * once positive it stays positive; the constructor uses it to lock both combos.
     */
    private int flag = 0;
    private boolean modified = false;

    public ConfigDialog()
    {
        this(ClientCache.getFrame(),"",true);

    }

    public ConfigDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // Esc is bound on key release and sent through the same close path as the Închide button,
        // so unsaved changes are still offered for saving.
        KeyStroke esc=KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE,
            0, true);
        this.getRootPane().getInputMap(JComponent.
            WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(esc, "CloseAction");
        this.getRootPane().getActionMap().put("CloseAction",new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRenunta_actionPerformed(null);
            }
        });
        try
        {
            // If the map is empty, get(0) below throws, the outer catch only logs it, and the
            // dialog is centred without its components being built.
            localitatiUnitati = ConfigDAO.getUnitatiInvatamant();
            localitati = new ArrayList(localitatiUnitati.keySet());
            Collections.sort(localitati);

            // Defaults to the first sorted locality so codJudet is known even when the saved
            // unit's locality is not found.
            unitati = (ArrayList) localitatiUnitati.get(localitati.get(0));

            codJudet = ( (UnitateInvatamantVo) unitati.get(0)).getCodJudet();
            // If reading the cached id throws NumberFormatException, idUnitate stays 0 and
            // numeLocalitate stays empty, so makeCmbLocalitate keeps the first locality.
            try
            {
                idUnitate = new Integer(ClientCache.getIdUnitate());
                numeLocalitate = ConfigDAO.getLocalitateForIdConfig(idUnitate);
            }
            catch (NumberFormatException ex)
            {
                logger.error("Eroare ConfigDialog getConfigParameter", ex);
            }
            // The order matters: the localities are added before jbInit attaches their listener,
            // so filling that combo does not trigger a reload, while makeCmbUnitate runs after
            // jbInit so its selection events fill both centre lists.
            makeCmbLocalitate();
            jbInit();
            makeCmbUnitate();

            // This test relies on those selection events having reached makeListB; when the saved
            // unit already has candidates on its centres, the locality and unit can no longer be
            // changed.
            if(flag>0){
                cmbLocalitate.setEnabled(false);
                cmbUnitate.setEnabled(false);
            }
            // Setup selection events call setModified, so the flag is cleared here to start the
            // dialog with no pending changes.
            clearModified();
        }
        catch (Exception ex)
        {
            logger.error("Eroare initializare ConfigDialog", ex);
        }
        ClientCache.centerDialog(this);
    }

    /**
     * Populeaza comboBox-ul cmbLocalitate cu numele localitatilor
     * continute in lista localitati
     */
    private void makeCmbLocalitate()
    {
        for(int i=0;i<localitati.size(); i++){
            cmbLocalitate.addItem(localitati.get(i));
        }
        // For example, if numeLocalitate sits at index 3 of the sorted list, index 3 is selected
        // and unitati and codJudet switch to that locality before the county centres are loaded.
        int s = localitati.indexOf(numeLocalitate);
        if(s>=0){
          cmbLocalitate.setSelectedIndex(s);
          unitati = (ArrayList) localitatiUnitati.get(numeLocalitate);
          codJudet = ((UnitateInvatamantVo)unitati.get(0)).getCodJudet();
        }
        centreJudetAll = CentreDAO.getCentreJudet(codJudet);
    }

    /**
     * Comboul cmbUnitate se populeaza cu obiecte de tipul String care contin
     * numele unitatii si intre paranteze codul SIRUES al acelei unitati
     * <br> Daca unitatea a fost selectata in config se pozitioneaza cmbUnitate pe
     * acea unitate.
     */
    private void makeCmbUnitate()
    {
        // Index 0 stays selected when no unit matches idUnitate; unit k sits at combo index k+1
        // because of the placeholder, so a match at k=2 selects index 3.
        int i=0;
        cmbUnitate.addItem("Selectează unitatea");
        for(int k = 0; k<unitati.size(); k++){
            UnitateInvatamantVo uiv = (UnitateInvatamantVo) unitati.get(k);
            cmbUnitate.addItem(uiv.getNume()+"("+uiv.getSirues()+")");
            if (((UnitateInvatamantVo) unitati.get(k)).getId().equals(idUnitate))
            {
                i = k + 1;
            }
        }
        cmbUnitate.setSelectedIndex(i);
    }

    /**
     * Called after every change to the centre lists; both JList models are rebuilt from scratch
     * instead of being edited in place.
     */
    private void makeLists()
    {
        makeListA(lstCentreJudet,centreJudet);
        makeListB(lstCentreAsociate, centreJudetAlocate);
    }

    /**
     * Metoda construieste lista A continand centrele din judet neasociate unitatii
     */
    private void buildCentreJudet(){
        // removeAll matches entries through UnitateInvatamantVo.equals, because the allocated
        // entries and the county entries come from separate DAO calls.
        centreJudet = new ArrayList(centreJudetAll);
        centreJudet.removeAll(centreJudetAlocate);
    }

    private void jbInit() throws Exception
    {
        initResizableConstraints(new Dimension(600, 250), null, new Dimension(700, 350));
        // Columns 2–4 hold the county list, column 6 the arrow buttons and columns 8–10 the
        // associated list; rows 2 and 4 hold the combos, 6 the list labels, 8–12 the lists and 14
        // the button panel.
        this.getContentPane().setLayout(new FormLayout("5dlu,30dlu,1dlu,20dlu:grow,2dlu,30dlu,2dlu,30dlu,1dlu,20dlu:grow,5dlu",
            "5dlu,pref,3dlu,pref,4dlu,pref,1dlu,10dlu:grow,20px,1dlu,20px,10dlu:grow,3dlu,20px,5dlu"));
        JPanel jp = new JPanel(new FormLayout("50dlu,1dlu,50dlu","20px"));
        jp.setBorder(null);
        CellConstraints cc = new CellConstraints();
        this.setTitle("Configurează unitatea de învățământ");

        spneCentreJudet.setFont(Globals.TAHOMA);
        spneCentreAsociate.setFont(Globals.TAHOMA);
        lstCentreJudet.setFont(Globals.TAHOMA);
        lstCentreJudet.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                lstCentreJudet_mouseClicked(e);
            }
        });
        lstCentreAsociate.setFont(Globals.TAHOMA);
        lstCentreAsociate.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                lstCentreAsociate_mouseClicked(e);
            }
        });

        lblUnitate.setText("Unitatea");
        lblUnitate.setFont(Globals.TAHOMA);
        cmbUnitate.setUI(ClientCache.getSteppedUI(500, 400));
        cmbUnitate.setFont(Globals.TAHOMA);
        cmbUnitate.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                cmbUnitate_itemStateChanged(e);
            }
        });
        cmbLocalitate.setUI(ClientCache.getSteppedUI(500, 400));
        cmbLocalitate.setFont(Globals.TAHOMA);
        cmbLocalitate.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                cmbLocalitate_itemStateChanged(e);
            }
        });
        btnModifica.setText("Modifică");
        btnModifica.setMnemonic(KeyEvent.VK_M);
        btnModifica.setFont(Globals.TAHOMA);
        btnModifica.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnModifica_actionPerformed(e);
            }
        });
        btnRenunta.setText("Închide");
        btnRenunta.setMnemonic(KeyEvent.VK_N);
        btnRenunta.setFont(Globals.TAHOMA);
        btnRenunta.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRenunta_actionPerformed(e);
            }
        });

        lblLocalitate.setText("Localitatea");
        lblLocalitate.setFont(Globals.TAHOMA);
        
        btnLeft.setText("<");
        btnLeft.setMnemonic(KeyEvent.VK_LEFT);
        btnLeft.setFont(Globals.TAHOMA);
        btnLeft.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnLeft_actionPerformed(e);
            }
        });
        btnRight.setText(">");
        btnRight.setMnemonic(KeyEvent.VK_RIGHT);
        btnRight.setFont(Globals.TAHOMA);
        btnRight.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRight_actionPerformed(e);
            }
        });
        lblCentreJudet.setText("Centrele din județ");
        lblCentreJudet.setFont(Globals.TAHOMA);
        lblCentreAsociate.setText("Centrele asociate");
        lblCentreAsociate.setFont(Globals.TAHOMA);
        spneCentreJudet.getViewport().add(lstCentreJudet, null);
        this.getContentPane().add(lblCentreAsociate, cc.xyw(8,6,3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(lblCentreJudet, cc.xyw(2,6,3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(btnRight, cc.xy(6,9));
        this.getContentPane().add(btnLeft, cc.xy(6,11));
        this.getContentPane().add(spneCentreJudet, cc.xywh(2,8,3,5,CellConstraints.FILL, CellConstraints.DEFAULT));
        spneCentreAsociate.getViewport().add(lstCentreAsociate, null);
        this.getContentPane().add(spneCentreAsociate, cc.xywh(8,8,3,5, CellConstraints.FILL, CellConstraints.DEFAULT));

        this.getContentPane().add(lblLocalitate, cc.xy(2,2));
        jp.add(btnModifica, cc.xy(1,1));
        jp.add(btnRenunta, cc.xy(3,1));
        this.getContentPane().add(jp, cc.xyw(2,14,9,CellConstraints.RIGHT, CellConstraints.DEFAULT));
        this.getContentPane().add(cmbLocalitate, cc.xyw(4,2,7,CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(cmbUnitate, cc.xyw(4,4,7,CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(lblUnitate, cc.xy(2,4));
    }

    /**
     * A double-click on an associated centre acts like the "<" button, so the candidate-count
     * check applies here too.
     */
    final void lstCentreAsociate_mouseClicked(MouseEvent e)
    {
        if(e.getClickCount()==2){
            btnLeft_actionPerformed(null);
        }
    }

    /**
     * A double-click on a county centre acts like the ">" button.
     */
    final void lstCentreJudet_mouseClicked(MouseEvent e)
    {
        if(e.getClickCount()==2){
            btnRight_actionPerformed(null);
        }
    }

    /**
     * Itemul selectat in cmbUnitate determina centrele asociate unitatii si
     * lista centrelor din judet neasociate unitatii selectate
     * @param e ItemEvent
     */
    private void cmbUnitate_itemStateChanged(ItemEvent e)
    {
        // Only SELECTED events are handled, because changing the selection also fires a DESELECTED
        // event for the old item.
        if(e.getStateChange()==ItemEvent.SELECTED){
            setModified();
            int s = cmbUnitate.getSelectedIndex();
            // With the placeholder (s = 0) nothing is associated, so the left list shows every
            // centre of the county.
            centreJudetAlocate = new ArrayList();
            if (s > 0)
            {
                /*
                 * Se iau toate centrele asociate unitatii selectate
                 */
                centreJudetAlocate = CentreDAO.getCentreAsociateAndCount(((UnitateInvatamantVo)unitati.get(s-1)).getId());
            }
            buildCentreJudet();
            makeLists();
        }
    }

    private void btnRight_actionPerformed(ActionEvent e)
    {
        // getSelectedIndices is ascending, so the loop walks it backwards: for selected rows {1,
        // 4}, row 4 is removed before row 1, and the lower index is not shifted by the earlier
        // removal.
        int[] ind = lstCentreJudet.getSelectedIndices();
        if(ind.length>0){
            for(int i = ind.length-1 ; i >= 0 ; i--){
                // Moved centres are appended to the end of the associated list, whatever their
                // order in the county list.
                centreJudetAlocate.add(centreJudet.remove(ind[i]));
            }
            makeLists();
            setModified();
        }
    }

    private void btnLeft_actionPerformed(ActionEvent e)
    {
        // Same reverse-order removal as the ">" button, but only centres whose candidate count is
        // 0 move back; the others are collected into one message.
        int[] ind = lstCentreAsociate.getSelectedIndices();
        UnitateInvatamantVo uiv;
        if(ind.length>0){
            StringBuffer eroare = new StringBuffer();
            for(int i = ind.length-1 ; i >= 0 ; i--){
                uiv = (UnitateInvatamantVo)centreJudetAlocate.get(ind[i]);
                if(uiv.getCount()==0){
                  // The dialog is marked modified only when at least one centre actually moves
                  // back.
                  if(!isModified()) setModified();
                  centreJudet.add(centreJudetAlocate.remove(ind[i]));
                }
                else{
                    eroare.append("Centrul de examen:"+uiv.getNume()+"\nnu poate fi şters "+
                            "deoarece este asociat unor candidaţi \n");
                }
            }
            makeLists();
            if(eroare.length()>0){
                Show.info(eroare.toString());
            }
        }
    }

    /**
     * The county list shows names only; the parameter name is reused from makeListB.
     */
    private void makeListA(JList listB, ArrayList centreList){
        DefaultListModel dlm = new DefaultListModel();
        for(int i=0; i<centreList.size();i++){
            dlm.addElement(((UnitateInvatamantVo)centreList.get(i)).getNume());
        }
        listB.setModel(dlm);
    }

    /**
     * The associated list shows each centre as "name / count", and flag picks up the first nonzero
     * count as a side effect.
     */
    private void makeListB(JList listB, ArrayList centreList){
        DefaultListModel dlm = new DefaultListModel();
        for(int i=0; i<centreList.size();i++){
            UnitateInvatamantVo uiv = (UnitateInvatamantVo)centreList.get(i);
            dlm.addElement(uiv.getNume()+" / "+uiv.getCount());
            if(flag==0) flag = uiv.getCount();
        }
        listB.setModel(dlm);
    }

    /**
     * Evenimentul generat la selectarea unui item din lista localitatilor
     * @param e ItemEvent
     */
    private void cmbLocalitate_itemStateChanged(ItemEvent e)
    {
      if(e.getStateChange()==ItemEvent.SELECTED){
          // Selected items are the map keys themselves, so the new locality's units are looked up
          // directly.
          unitati = (ArrayList)localitatiUnitati.get(cmbLocalitate.getSelectedItem());
          cmbUnitate.removeAllItems();
          codJudet = ((UnitateInvatamantVo)unitati.get(0)).getCodJudet();
          // The county centres must be reloaded before makeCmbUnitate, because adding its
          // placeholder and selecting an item fire cmbUnitate_itemStateChanged, which rebuilds the
          // lists from centreJudetAll.
          centreJudetAll = CentreDAO.getCentreJudet(this.codJudet);
          // idUnitate is not changed here, so if the saved unit belongs to this locality it is
          // selected again.
          makeCmbUnitate();
          setModified();
      }
    }

    final void btnRenunta_actionPerformed(ActionEvent e)
    {
        // Option 0 saves and closes only if the save succeeded, 1 closes without saving. Any other
        // answer returns and keeps the dialog open.
        if (isModified())
        {
            int opt = Show.yesNoCancelDialog(
                    "Doriţi să salvaţi datele modificate ?");
            if (opt == 0)
            {
                btnModifica_actionPerformed(null);
                if (isModified())
                {
                    return;
                }
            }
            else if (opt != 1)
            {
                return;
            }
        }
        clearModified();
        this.dispose();
    }

     /**
      * Closing from the title bar is sent through the save prompt; super is not called for
      * WINDOW_CLOSING, so the dialog closes only when btnRenunta_actionPerformed disposes it.
      */
     protected void processWindowEvent(WindowEvent e)
     {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            btnRenunta_actionPerformed(null);
        }
        else
        {
            super.processWindowEvent(e);
        }
     }

     /**
      * Saves in order: the unit id is read from the combo, stored as the ID_UNITATE parameter and
      * in ClientCache, and candidate ids are updated. Centres are stored only for a real unit (id
      * > 0), and then the main frame panels are refreshed.
      */
     private void btnModifica_actionPerformed(ActionEvent e)
    {
        try
        {
            setIdUnitate();
            ConfigDAO.updateParameter("ID_UNITATE", this.idUnitate+"");
            ClientCache.setIdUnitate(idUnitate);
            ConfigDAO.updateIdCandidati(idUnitate);
            if (idUnitate.intValue() > 0)
            {
                CentreDAO.addCentreAsociate(idUnitate, centreJudetAlocate);
            }
            ((MainFrame)ClientCache.getFrame()).getPanelCenter().rebuildGrupeCache();
            ((MainFrame)ClientCache.getFrame()).getPanelCenter().getPnlCandidat().clearFormAndPopulateFiliere();
        }
        catch (DBException ex)
        {
            // Returning before clearModified leaves the dialog marked modified, and
            // btnRenunta_actionPerformed reads that as a failed save and keeps the dialog open.
            Show.error("Eroare baza de date !");
            return;
        }
        clearModified();
        Show.info("Modificare cu succes !");
        ((MainFrame)ClientCache.getFrame()).getPanelCenter().getPnlCandidat().rebuildGrupeCache();
    }

    /**
     * The placeholder at index 0 maps to id 0, which stands for no unit selected and skips saving
     * the centres.
     */
    private void setIdUnitate(){
        if(cmbUnitate.getSelectedIndex()>0){
            idUnitate = ((UnitateInvatamantVo)unitati.get(cmbUnitate.getSelectedIndex()-1)).getId();
        }
        else{
          idUnitate = new Integer(0);
        }
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified()
    {
        this.modified = true;
    }
    
    public void clearModified()
    {
        this.modified = false;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can run
     * inside the static logger initializer.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
