/*
 * Lets the user pick which specializations are allocated to the unit, using two lists side by side
 * with arrow buttons between them, and saves that choice to the database. The constructor loads
 * the allocated specializations and the filiera tree and builds an id-to-specialization map. It
 * then fills the filiera and profile combos and both lists, and only after that builds the layout
 * and attaches listeners. Choosing a filiera refills the profiles, and choosing a profile refills
 * the left list; moving items rebuilds both lists from the specializari list and sets the modified
 * flag. The close button, Escape and the window close box all share one path that offers to save
 * pending changes.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Stochează date despre toate filierele, profilurile, specializările din baza
 * de date
 *
 */
public class ConfigurareSpecializariDialog extends ResizableDialog {
    static Logger logger = Logger.getLogger(ConfigDialog.class.getName());

    /**
     * Label-ul toate fileirele
     */
    private JLabel lblToateFilierele = new JLabel();
    /**
     * Buton pentru a adăuga o specializare
     */
    private JButton btnRightSpecializare = new JButton();

    /**
     * Buton pentru a scoate o specializare
     */
    private JButton btnLeftSpecializare = new JButton();

    /**
     * Label-ul toate profilurile
     */
    private JLabel lblProfiluri = new JLabel();

    /**
     * Scrol pentru listă cu toate specializările disponibile
     */
    private JScrollPane spneToateSpecializarile = new JScrollPane();

    /**
     * Scrol pentru lista cu specializările deja alocate
     */
    private JScrollPane spneSpecializari = new JScrollPane();

    /**
     * Listă care cuprinde toate specializările ce mai pot fi alocate
     */
    private JList lstToateSpecializarile = new JList();

    /**
     * Lista cu specializările ce sunt alocate unității
     */
    private JList lstSpecializari = new JList();

    /**
     * Buton pt salvarea modificărilor
     */
    private JButton btnModifica = new JButton();

    /**
     * Butonul pentru ieșire din dialog
     */
    private JButton btnRenunta = new JButton();

    /**
     * Lista de specializări
     */
    private ArrayList specializari;

    /**
     * oferă acces rapid la obiectele specializări din toate filierele.<br>
     * <code>Key</code>-ul este <code>Id</code>-ul specializării
     */
    private HashMap specializariAll = new HashMap();

    /**
     * Lista de filiere
     */
    private ArrayList filiere;

    /**
     * combo cu filierele
     */
    private SearchableCombo cmbFiliere = new SearchableCombo();

    /**
     * combo cu profilurile
     */
    private SearchableCombo cmbProfiluri = new SearchableCombo();

    /**
     * Lista specializarilor disponibile
     */
    private ArrayList specializariActive;

    /**
     * Label toate specializările
     */
    private JLabel jLabel1 = new JLabel();

    /**
     * Label specialități alocate unității
     */
    private JLabel jLabel2 = new JLabel();

    /**
     * Set when an allocation is added or removed, and cleared after a successful save or when the
     * user declines to save; the close path reads it to decide whether to prompt.
     */
    private boolean modified = false;

    public ConfigurareSpecializariDialog() {
        // Uses the application frame from ClientCache as parent and opens modal; the empty title
        // is replaced in jbInit.
        this(ClientCache.getFrame(), "", true);
    }

    /**
     * Constructor
     *
     * @param parent
     * @param title
     * @param modal
     */
    public ConfigurareSpecializariDialog(Frame parent, String title,
            boolean modal) {
        super(parent, title, modal);
        // The Escape stroke fires on key release and is bound in the root pane's ancestor-of-focus
        // map, so it reaches the close path from whichever child has focus; null is passed because
        // btnRenunta_actionPerformed never reads its event.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                escape, "CloseAction");
        this.getRootPane().getActionMap().put("CloseAction",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        btnRenunta_actionPerformed(null);
                    }
                });
        // Data is loaded and the combos and lists are filled before jbInit attaches the item
        // listeners, so filling the combos here triggers no handlers; that is why each make method
        // calls the next one directly. Any exception is only logged, and the dialog is still
        // centered.
        try {
            this.specializari = ConfigDAO.getSpecializariAsociate(true);
            this.filiere = NomenclatoareDAO.getFiliere();
            extractSpecializariList();
            makeFiliereCombo();
            makeSpecializariSelectateList();
            jbInit();
        } catch (Exception e) {
            ConfigurareSpecializariDialog.logger.error(
                    "Eroare initializare ConfigDialog", e);
        }
        ClientCache.centerDialog(this);
    }

    /**
     * Adaugă elementele din lista de filiere în combo.
     */
    private void makeFiliereCombo() {
        // Combo positions match filiere positions one to one, which makeProfiluriCombo and
        // makeSpecializariList rely on when they turn the selected index back into a FilieraVo.
        for (int i = 0; i < this.filiere.size(); i++) {
            this.cmbFiliere.addItem(((FilieraVo) this.filiere.get(i))
                    .getNume());
        }
        makeProfiluriCombo();
    }

    /**
     * Adaugă elementele din lista de profiluri, corespunzătoare filierei
     * selectate, în combo.
     */
    private void makeProfiluriCombo() {
        this.cmbProfiluri.removeAllItems();
        ArrayList profiles = ((FilieraVo) this.filiere.get(this.cmbFiliere
                .getSelectedIndex())).getProfiles();
        for (int i = 0; i < profiles.size(); i++) {
            this.cmbProfiluri.addItem(((ProfilVo) profiles.get(i)).getNume());
        }
        // Assumes the selected filiera has at least one profile. makeSpecializariList is called
        // directly afterwards because during construction no item listener is attached yet to do
        // it.
        this.cmbProfiluri.setSelectedIndex(0);
        makeSpecializariList();
    }

    /**
     * Populeaza <code>lstToateSpecializarile</code> cu specializările oferite
     * de profilul selectat în combo-ul <code>cmbProfiluri</code>
     */
    private void makeSpecializariList() {
        // Resolves the chosen profile through both combo indices; for example, filiera index 1 and
        // profile index 2 read filiere.get(1).getProfiles().get(2).getSpecializari().
        ArrayList specializari = ((ProfilVo) ((FilieraVo) this.filiere
                .get(this.cmbFiliere.getSelectedIndex())).getProfiles().get(
                this.cmbProfiluri.getSelectedIndex())).getSpecializari();
        DefaultListModel lm = new DefaultListModel();
        // Rebuilt in step with the list model, so row i of lstToateSpecializarile is
        // specializariActive.get(i); btnRightSpecializare_actionPerformed maps selected rows
        // through this.
        this.specializariActive = new ArrayList();
        for (int i = 0; i < specializari.size(); i++) {
            // Specializations already allocated are skipped. The test uses indexOf, so it matches
            // by SpecializareVo.equals, and entries added by the right arrow are new objects built
            // from the id with count 0.
            if (this.specializari.indexOf(specializari.get(i)) == -1) {
                lm.addElement(((SpecializareVo) specializari.get(i)).getNume());
                this.specializariActive.add(specializari.get(i));
            }
        }
        this.lstToateSpecializarile.setModel(lm);
    }

    /**
     * Populează lista de specializări selectate în dialog
     */
    private void makeSpecializariSelectateList() {
        DefaultListModel lm = new DefaultListModel();
        // Rows follow this.specializari order, so row i is this.specializari.get(i), which
        // btnLeftSpecializare_actionPerformed relies on. The name is looked up in specializariAll
        // by id, so every allocated id must exist somewhere in the filiera tree; a specialization
        // named X with 4 candidates shows as "X / 4".
        for (int i = 0; i < this.specializari.size(); i++) {
            SpecializareVo sp = (SpecializareVo) this.specializari.get(i);
            lm.addElement(((SpecializareVo) this.specializariAll.get(sp
                    .getId())).getNume()
                    + " / " + sp.getCount());
        }
        this.lstSpecializari.setModel(lm);
    }

    /**
     * Populează mapa <code>specializariAll</code> cu specializările prezente
     * în baza de date
     */
    private void extractSpecializariList() {
        // Walks every filiera, profile and specialization once; if the same id appears under
        // several profiles, the last one put replaces the earlier ones.
        for (int fil = 0; fil < this.filiere.size(); fil++) {
            ArrayList profiles = ((FilieraVo) this.filiere.get(fil))
                    .getProfiles();
            for (int pro = 0; pro < profiles.size(); pro++) {
                ArrayList specializari = ((ProfilVo) profiles.get(pro))
                        .getSpecializari();
                for (int specs = 0; specs < specializari.size(); specs++) {
                    this.specializariAll.put(
                            ((SpecializareVo) specializari.get(specs)).getId(),
                            specializari.get(specs));
                }
            }
        }
    }

    /**
     * Construiește grafic dialogul.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        initResizableConstraints(new Dimension(600, 250), null, new Dimension(
                600, 350));
        // The lists take columns 2-4 and 8-10 over rows 8-12. The arrow buttons sit in column 6 on
        // the fixed 20px rows 9 and 11, between the growing rows 8 and 12, so the arrows stay
        // vertically centered as the dialog grows. The combos span columns 4-10, and the button
        // panel sits right-aligned on row 14.
        this.getContentPane().setLayout(
                new FormLayout(
                        "5dlu,30dlu,1dlu,20dlu:grow,2dlu,30dlu,2dlu,30dlu,1dlu,20dlu:grow,5dlu",
                        "5dlu,pref,3dlu,pref,4dlu,pref,1dlu,10dlu:grow,20px,1dlu,20px,10dlu:grow,3dlu,20px,5dlu"));
        JPanel jPanel1 = new JPanel(new FormLayout("50dlu,1dlu,50dlu", "20px"));
        jPanel1.setBorder(null);
        CellConstraints cc = new CellConstraints();
        this.setTitle("Configurează specializările");
        this.lblToateFilierele.setText("Filiera");
        this.lblToateFilierele.setFont(Globals.TAHOMA);
        this.btnRightSpecializare.setText(">");
        // A key code given as mnemonic makes Alt plus the right arrow key press this button; the
        // left button uses the left arrow in the same way.
        this.btnRightSpecializare.setMnemonic(KeyEvent.VK_RIGHT);
        this.btnRightSpecializare.setFont(Globals.TAHOMA);
        this.btnRightSpecializare
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnRightSpecializare_actionPerformed(e);
                    }
                });
        this.btnLeftSpecializare.setText("<");
        this.btnLeftSpecializare.setMnemonic(KeyEvent.VK_LEFT);
        this.btnLeftSpecializare.setFont(Globals.TAHOMA);
        this.btnLeftSpecializare
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnLeftSpecializare_actionPerformed(e);
                    }
                });
        this.lblProfiluri.setText("Profilul");
        this.lblProfiluri.setFont(Globals.TAHOMA);
        this.lstToateSpecializarile.setFont(Globals.TAHOMA);
        this.lstToateSpecializarile.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstToateSpecializarile_mouseClicked(e);
            }
        });
        this.lstSpecializari.setFont(Globals.TAHOMA);
        this.lstSpecializari.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstSpecializari_mouseClicked(e);
            }
        });
        this.btnModifica.setText("Modifică");
        this.btnModifica.setMnemonic('M');
        this.btnModifica.setFont(Globals.TAHOMA);
        this.btnModifica
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnModifica_actionPerformed(e);
                    }
                });
        this.btnRenunta.setText("Închide");
        this.btnRenunta.setMnemonic('n');
        this.btnRenunta.setFont(Globals.TAHOMA);
        this.btnRenunta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRenunta_actionPerformed(e);
            }
        });
        this.cmbFiliere.setUI(ClientCache.getSteppedUI(190, 100));
        this.cmbFiliere.setFont(Globals.TAHOMA);
        this.cmbFiliere.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbFiliere_itemStateChanged(e);
            }
        });
        this.cmbProfiluri.setUI(ClientCache.getSteppedUI(190, 100));
        this.cmbProfiluri.setFont(Globals.TAHOMA);
        this.cmbProfiluri.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cmbProfiluri_itemStateChanged(e);
            }
        });
        this.jLabel1.setText("Specializările");
        this.jLabel1.setFont(Globals.TAHOMA);
        this.jLabel2.setText("Specializ\u0103rile alocate unit\u0103\u0163ii / num\u0103r de candida\u0163i");
        this.jLabel2.setFont(Globals.TAHOMA);
        this.getContentPane().add(this.jLabel2,
                cc.xyw(8, 6, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(this.jLabel1,
                cc.xyw(2, 6, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(this.cmbProfiluri,
                cc.xyw(4, 4, 7, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(this.cmbFiliere,
                cc.xyw(4, 2, 7, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.spneSpecializari.getViewport().add(this.lstSpecializari, null);
        this.getContentPane().add(
                this.spneSpecializari,
                cc.xywh(8, 8, 3, 5, CellConstraints.FILL,
                        CellConstraints.DEFAULT));
        this.spneToateSpecializarile.getViewport().add(
                this.lstToateSpecializarile, null);
        this.getContentPane().add(
                this.spneToateSpecializarile,
                cc.xywh(2, 8, 3, 5, CellConstraints.FILL,
                        CellConstraints.DEFAULT));
        this.getContentPane().add(this.lblProfiluri, cc.xy(2, 4));
        this.getContentPane().add(this.btnLeftSpecializare, cc.xy(6, 11));
        this.getContentPane().add(this.btnRightSpecializare, cc.xy(6, 9));
        this.getContentPane().add(this.lblToateFilierele, cc.xy(2, 2));
        jPanel1.add(this.btnModifica, cc.xy(1, 1));
        jPanel1.add(this.btnRenunta, cc.xy(3, 1));
        this.getContentPane().add(jPanel1,
                cc.xyw(2, 14, 9, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    }

    /**
     * Eliberează specializarea curentă.
     *
     * @param e
     */
    final void lstSpecializari_mouseClicked(MouseEvent e) {
        // The first click of the double-click has already selected the row, so deallocating the
        // current selection acts on the row that was double-clicked.
        if (e.getClickCount() == 2) {
            btnLeftSpecializare_actionPerformed(null);
        }
    }

    /**
     * Alocă specializarea curentă.
     *
     * @param e
     */
    final void lstToateSpecializarile_mouseClicked(MouseEvent e) {
        // Same as on the allocated list: a double-click allocates the row just selected.
        if (e.getClickCount() == 2) {
            btnRightSpecializare_actionPerformed(null);
        }
    }

    /**
     * Alege dacă se salvează modificările și se închide dialogul.
     *
     * @param e
     */
    final void btnRenunta_actionPerformed(ActionEvent e) {
        // Prompts only when there are unsaved moves; without changes the dialog closes straight
        // away.
        if (isModified()) {

            int result = Show
                    .yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");
            switch (result) {
            case JOptionPane.YES_OPTION:
                btnModifica_actionPerformed(null);
                // The flag is still set only if btnModifica_actionPerformed met a DBException and
                // returned early, so the dialog stays open and the changes are kept.
                if (isModified()) {
                    return;
                }
                break;
            case JOptionPane.NO_OPTION:
                clearModified();
                break;
            case JOptionPane.CANCEL_OPTION:
                return;

            // Any other result from the prompt is treated like cancel, and the dialog stays open.
            default:
                return;
            }
        }
        clearModified();
        this.dispose();
    }

    protected void processWindowEvent(WindowEvent e) {
        // The closing event is not passed to super, so the window's default close handling does
        // not run; the dialog is disposed only through btnRenunta_actionPerformed, and only when
        // the user does not cancel.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            btnRenunta_actionPerformed(null);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Dacă se schimbă filiera se reface lista de profiluri <br>
     *
     * @param e
     */
    private void cmbFiliere_itemStateChanged(ItemEvent e) {
        // Only SELECTED events with a real selection rebuild the profiles. This ignores the
        // DESELECTED event that comes with each change and any event fired while the combo is
        // empty, so the rebuild runs once per change.
        if (this.cmbFiliere.getSelectedIndex() != -1
                && e.getStateChange() == ItemEvent.SELECTED) {
            makeProfiluriCombo();
        }
    }

    /**
     * Declanșează populare listei de specializări.
     *
     * @param e
     */
    private void cmbProfiluri_itemStateChanged(ItemEvent e) {
        // Same guard as for filiere; this also ignores the events fired while makeProfiluriCombo
        // empties and refills this combo.
        if (this.cmbProfiluri.getSelectedIndex() != -1
                && e.getStateChange() == ItemEvent.SELECTED) {
            makeSpecializariList();
        }
    }

    /**
     * Alocă specializările din listă unității.
     *
     * @param e
     */
    private void btnRightSpecializare_actionPerformed(ActionEvent e) {
        // Selected rows of the left list are mapped through specializariActive. Each new entry
        // starts with count 0 so it can be removed again before any candidate uses it, and the
        // rebuild that follows drops it from the left list.
        int[] selection = this.lstToateSpecializarile.getSelectedIndices();
        if (selection.length > 0) {
            for (int i = 0; i < selection.length; i++) {
                SpecializareVo temp = (SpecializareVo) this.specializariActive
                        .get(selection[i]);
                this.specializari
                        .add(new SpecializareVo(temp.getId(), 0));
            }
            makeSpecializariList();
            makeSpecializariSelectateList();
            setModified();
        }
    }

    /**
     * Dealocă specializările din listă unității.
     *
     * @param e
     */
    private void btnLeftSpecializare_actionPerformed(ActionEvent e) {
        int[] selection = this.lstSpecializari.getSelectedIndices();
        if (selection.length > 0) {
            StringBuffer sb = new StringBuffer();
            // Walks selected rows from last to first. With rows 1 and 3 selected, removing row 3
            // first leaves row 1 in place, whereas removing row 1 first would shift the old row 3
            // to index 2.
            for (int i = selection.length - 1; i >= 0; i--) {
                SpecializareVo temp = (SpecializareVo) this.specializari
                        .get(selection[i]);
                // Only specializations with no candidates are removed. Blocked ones are collected
                // into one message, shown after both lists are rebuilt, and the modified flag is
                // set only when something was actually removed.
                if (temp.getCount() == 0) {
                    if (!isModified()) {
                        setModified();
                    }
                    // remove(Object) drops the first element equal to the one found at the
                    // selected row.
                    this.specializari.remove(this.specializari.get(selection[i]));
                } else {
                    sb.append("Specializarea:"
                            + ((SpecializareVo) this.specializariAll.get(temp
                                    .getId())).getNume()
                            + " nu se poate şterge deoarece este asociată unor candidaţi \n");
                }
            }
            makeSpecializariList();
            makeSpecializariSelectateList();
            if (sb.length() > 0) {
                Show.info(sb.toString());
            }

        }
    }

    /**
     * Modifică definitiv datele în baza de date.
     *
     * @param e
     */
    private void btnModifica_actionPerformed(ActionEvent e) {
        try {
            // Sends the whole current list in one update. On success the main frame rebuilds its
            // filiera cache, and the candidate form is cleared and refilled so it reflects the new
            // allocation.
            ConfigDAO.updateSpecializari(this.specializari);
            ((MainFrame) ClientCache.getFrame()).getPanelCenter()
                    .rebuildFiliereCache();
            ((MainFrame) ClientCache.getFrame()).getPanelCenter()
                    .getPnlCandidat().clearFormAndPopulateFiliere();
        } catch (DBException e1) {
            // Returning here skips clearModified, so the flag stays set; the close path uses this
            // to keep the dialog open after a failed save.
            Show.error("Eroare baza de date !");
            return;
        }
        clearModified();
        Show.info("Modificare cu succes !");
    }

    public boolean isModified() {
        return this.modified;
    }

    public void setModified() {
        this.modified = true;
    }

    public void clearModified() {
        this.modified = false;
    }
}
