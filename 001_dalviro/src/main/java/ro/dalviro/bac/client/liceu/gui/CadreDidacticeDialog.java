/*
 * Swing dialog for keeping the list of teaching staff of the commission: it loads every record
 * through CadreDidacticeDAO into a table, and a form above the table either adds a new record or
 * edits one picked by double-click. The form has two modes that share the same two buttons: while
 * cadruCurent is null they add and delete, after a double-click they save changes and cancel, and
 * restoreDialog switches back. Every successful save reloads the full list from the DAO, so the
 * table rows and the cadreDidactice list stay index-aligned, which delete and double-click rely
 * on. Typing in the form sets isModified, which brings up a save prompt before another record is
 * loaded.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.CadreDidacticeTable;
import ro.dalviro.bac.client.liceu.model.CadruDidacticVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class CadreDidacticeDialog extends ResizableDialog {
    static Logger logger = Logger.getLogger(CadreDidacticeDialog.class.getName());

    private JLabel numePrenume = new ApplicationLabel("Numele şi prenumele");
    private JLabel unitateInvatamant = new ApplicationLabel("Unitatea de învăţământ din care provine");
    private JLabel specializare = new ApplicationLabel("Specializarea");
    private JLabel gradDidactic = new ApplicationLabel("Gradul didactic");
    private JLabel calitatea = new ApplicationLabel("Calitatea în comisie");

    private JTextField txtNumePrenume = new ApplicationTextfield();
    private JTextField txtUnitateInvatamant = new ApplicationTextfield();
    private JTextField txtSpecializare = new ApplicationTextfield();
    private JTextField txtGradDidactic = new ApplicationTextfield();

    private JComboBox cmbCalitateComisie = new SearchableCombo();

    private JButton btnStergereRenuntare = new JButton();
    private JButton btnAdaugaModifica = new JButton();
    private JButton btnIesire = new JButton();
    private CadreDidacticeTable tblCadreDidactice = null;

    private JScrollPane scpSali = new JScrollPane();

    /**
     * Set by typing in any text field or by any item event of the role combo, and cleared whenever
     * the form is loaded or reset; it is checked before a double-click replaces the form contents.
     */
    boolean isModified = false;
    /**
     * Record being edited; null means the form is in add mode. Its id goes to the duplicate check,
     * with 0 sent instead when adding.
     */
    private CadruDidacticVo cadruCurent;
    /**
     * Records in the same order as the table rows; view row indexes are used directly as indexes
     * into this list.
     */
    private ArrayList cadreDidactice;
    /**
     * Maps a role label of the combo to the number passed with it to
     * CadreDidacticeDAO.existaCadru.
     */
    private HashMap mapOfIds = new HashMap();

    /**
     * Opens modal over the application frame kept in ClientCache; the empty title is replaced
     * later in jbInit.
     */
    public CadreDidacticeDialog() {
        this(ClientCache.getFrame(), "", true);
    }

    public CadreDidacticeDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);

        // Escape closes the dialog; the binding sits on the root pane with WHEN_IN_FOCUSED_WINDOW
        // so it works whichever child has focus, and it fires on key release.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {dispose();}
        });

        // The table and combo must exist before jbInit, which attaches listeners to the table and
        // places both; createTable also performs the first database read.
        createTable();
        createCombo();
        // A failure in jbInit is logged, and the dialog is still centered and returned, possibly
        // with an incomplete layout.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Eroare initializare RepartitieSaliDialog", e);
        }
        ClientCache.centerDialog(this);
    }

    /**
     * Fills the role combo in display order; the first entry is the one restoreDialog reselects.
     * Labels put in mapOfIds get the number that the duplicate check receives for them.
     */
    private void createCombo() {
        cmbCalitateComisie.addItem("preşedinte");
        mapOfIds.put("preşedinte", new Integer(1));
        cmbCalitateComisie.addItem("vicepreşedinte");
        mapOfIds.put("vicepreşedinte", new Integer(2));
        cmbCalitateComisie.addItem("secretar");
        mapOfIds.put("secretar", new Integer(1));
        cmbCalitateComisie.addItem("membru");
        mapOfIds.put("membru", new Integer(5));
        cmbCalitateComisie.addItem("evaluator / examinator");
        cmbCalitateComisie.addItem("asistent");
    }

    /**
     * Builds the layout: column 2 holds labels and column 4 the growing inputs, rows 2 to 10 the
     * form, row 12 the add and delete buttons, row 14 the growing table and row 16 the close
     * button; the other rows and columns are spacing.
     */
    private void jbInit() throws Exception {

        initResizableConstraints(new Dimension(500, 375), null, new Dimension(500, 375));
        getContentPane().setLayout(new FormLayout(
                "5dlu,pref,1dlu,30dlu:grow,5dlu",
                "5dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,20px,3dlu,40dlu:grow,7dlu,20px,5dlu"
        ));
        setTitle("Lista nominala a cadrelor didactice");

        scpSali.setFont(Globals.TAHOMA);
        cmbCalitateComisie.setUI(ClientCache.getSteppedUI(400, 200));
        cmbCalitateComisie.setFont(Globals.TAHOMA);
        cmbCalitateComisie.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

            }
        });

        btnStergereRenuntare.setText("Şterge");
        btnStergereRenuntare.setBounds(new Rectangle(225, 175, 85, 20));
        btnStergereRenuntare.setFont(Globals.TAHOMA);
        btnStergereRenuntare.setNextFocusableComponent(btnAdaugaModifica);
        btnStergereRenuntare.setMnemonic('t');
        btnStergereRenuntare.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnStergereRenuntare_actionPerformed(e);
            }
        });
        btnAdaugaModifica.setText("Adaugă");
        btnAdaugaModifica.setBounds(new Rectangle(320, 175, 85, 20));
        btnAdaugaModifica.setFont(Globals.TAHOMA);
        btnAdaugaModifica.setMnemonic('a');
        btnAdaugaModifica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdaugaModifica_actionPerformed(e);
            }
        });
        btnIesire.setText("Închide");
        btnIesire.setBounds(new Rectangle(380, 315, 75, 25));
        btnIesire.setFont(Globals.TAHOMA);
        btnIesire.setMnemonic('n');
        btnIesire.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnIesire_actionPerformed(e);
            }
        });
        // A double-click on a row loads it into the form for editing.
        tblCadreDidactice.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                tblSali_mouseClicked(e);
            }
        });

        CellConstraints cc = new CellConstraints();

        JPanel btnsPanel = new JPanel(new FormLayout(
                "pref",
                "20px"
        ));

        btnsPanel.add(btnIesire, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        getContentPane().add(btnsPanel, cc.xy(2, 16));

        getContentPane().add(numePrenume, cc.xy(2, 2));
        getContentPane().add(txtNumePrenume, cc.xy(4, 2));

        getContentPane().add(unitateInvatamant, cc.xy(2, 4));
        getContentPane().add(txtUnitateInvatamant, cc.xy(4, 4));

        getContentPane().add(gradDidactic, cc.xy(2, 6));
        getContentPane().add(txtGradDidactic, cc.xy(4, 6));

        getContentPane().add(specializare, cc.xy(2, 8));
        getContentPane().add(txtSpecializare, cc.xy(4, 8));

        getContentPane().add(calitatea, cc.xy(2, 10));
        getContentPane().add(cmbCalitateComisie, cc.xy(4, 10));

        getContentPane().add(btnAdaugaModifica, cc.xy(2, 12, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        getContentPane().add(btnStergereRenuntare, cc.xy(4, 12, CellConstraints.LEFT, CellConstraints.DEFAULT));

        getContentPane().add(scpSali, cc.xyw(2, 14, 3));

        scpSali.getViewport().add(tblCadreDidactice, null);

        tblCadreDidactice.clearSelection();

        // Only typed characters count as edits; text set from code does not fire keyTyped, so
        // loading a record does not by itself mark the form dirty.
        txtNumePrenume.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {isModified = true;}
        });
        txtGradDidactic.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {isModified = true;}
        });
        txtSpecializare.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {isModified = true;}
        });
        txtUnitateInvatamant.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {isModified = true;}
        });
        // Any selection change of the role combo, including one made from code, marks the form
        // dirty; the methods that set the combo from code clear isModified afterwards.
        cmbCalitateComisie.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {isModified = true;}
        });
    }

    /**
     * One button with two roles, told apart by its label: in edit mode it reads Renunţă and
     * cancels the edit, otherwise it deletes all selected rows after confirmation.
     */
    private void btnStergereRenuntare_actionPerformed(ActionEvent e) {

        if (btnStergereRenuntare.getText().startsWith("Renu")) {
            restoreDialog();
            return;
        }

        if (tblCadreDidactice.getSelectedRowCount() == 0) {
            Show.info("Selectaţi o inregistrare");
            return;
        }

        // A 0 result from Show.yesNoDialog is taken as the confirming answer.
        if (0 == Show.yesNoDialog("Sunteţi sigur ca vreţi să ştergeţi?")) {
            int index = -1;
            int[] rows = tblCadreDidactice.getSelectedRows();
            int[] realrows = new int[rows.length];
            int cnt = 0;
            ArrayList ids = new ArrayList();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < rows.length; i++) {

                // Selected view rows are used directly as list indexes, relying on the table rows
                // following the cadreDidactice order.
                CadruDidacticVo didacticVo = (CadruDidacticVo) cadreDidactice.get(rows[i]);
                ids.add(new Integer(didacticVo.getId()));
                realrows[cnt] = rows[i];
                cnt++;
            }
            if (sb.length() > 0)
                Show.info(sb.toString());

            try {
                if (ids.size() > 0) {
                    // All ids go to the DAO in one call; the local list is changed only after that
                    // call returns, so a DBException leaves list and table untouched.
                    CadreDidacticeDAO.removeCadreDidactice(ids);
                    // Removes from the highest index down because getSelectedRows returns rows in
                    // ascending order: with rows 1 and 3 selected, removing 1 first would shift
                    // the old row 3 to index 2 and remove the wrong record.
                    for (int i = cnt - 1; i >= 0; i--)
                        cadreDidactice.remove(realrows[i]);
                    tblCadreDidactice.revalidate();
                    tblCadreDidactice.clearSelection();
                    scpSali.repaint();
                }
            } catch (DBException e1) {
                e1.printStackTrace();
                logger.error("Eroare baza de date - CadredidacticeDialog - btnDelete_actionPerformed", e1);
                Show.error("Eroare baza de date");
            }
        }
    }

    /**
     * Saves the form and returns true only when a record was added or updated and the form reset;
     * empty fields, a true existaCadru result or a database error show a message and return false.
     * treatModified passes this result on to decide whether a double-click may proceed.
     */
    private boolean btnAdaugaModifica_actionPerformed(ActionEvent e) {
        // Trimmed values are written back into the fields so the emptiness check and the saved
        // values use the same text; a field holding only spaces counts as empty.
        txtNumePrenume.setText(txtNumePrenume.getText().trim());
        txtUnitateInvatamant.setText(txtUnitateInvatamant.getText().trim());
        txtGradDidactic.setText(txtGradDidactic.getText().trim());
        txtSpecializare.setText(txtSpecializare.getText().trim());

        ArrayList errors = new ArrayList();
        if (txtNumePrenume.getText().length() == 0 ||
            txtUnitateInvatamant.getText().length() == 0 ||
            txtGradDidactic.getText().length() == 0 ||
            txtSpecializare.getText().length() == 0) {
            errors.add("Toate câmpurile sunt obligatorii");
        }

        if (errors.isEmpty()) {
            try {
                // The duplicate check gets the selected role, its number from mapOfIds and the
                // current record's id, or 0 when adding; a true result blocks both add and update
                // with the can-not-add message.
                if (!CadreDidacticeDAO.existaCadru((String) cmbCalitateComisie.getSelectedItem(), (Integer) mapOfIds.get(cmbCalitateComisie.getSelectedItem()), cadruCurent == null ? 0 : cadruCurent.getId())) {
                    if (cadruCurent == null) {
                        CadruDidacticVo cadruDidacticVo = new CadruDidacticVo();
                        cadruDidacticVo.setNumePrenume(txtNumePrenume.getText());
                        cadruDidacticVo.setUnitateProvenienta(txtUnitateInvatamant.getText());
                        cadruDidacticVo.setGradDidactic(txtGradDidactic.getText());
                        cadruDidacticVo.setSpecializare(txtSpecializare.getText());
                        cadruDidacticVo.setCalitateComisie((String) cmbCalitateComisie.getSelectedItem());
                        try {
                            // The id returned by the DAO is stored on the new object, but the
                            // table is then rebuilt from a fresh full read, and cadreDidactice is
                            // reassigned in the same expression so list and rows keep the same
                            // order.
                            cadruDidacticVo.setId(CadreDidacticeDAO.addCadruDidactic(cadruDidacticVo));
                            tblCadreDidactice.setModel(cadreDidactice = CadreDidacticeDAO.getCadreDidactice());
                            tblCadreDidactice.revalidate();
                            scpSali.repaint();
                        } catch (DBException e1) {
                            e1.printStackTrace();
                            logger.error("Eroare inserare cadru in baza de date", e1);
                            Show.error("Eroare baza de date");
                            return false;
                        }
                    } else {
                        // Old values are kept because cadruCurent is the object held in
                        // cadreDidactice; if the update fails they are written back so the
                        // in-memory record returns to its values from before the edit.
                        String vechiNume = cadruCurent.getNumePrenume();
                        String vechiaUnitate = cadruCurent.getUnitateProvenienta();
                        String vechiulGrad = cadruCurent.getGradDidactic();
                        String vechiaSpecializare = cadruCurent.getSpecializare();
                        String vechiaCalitate = cadruCurent.getCalitateComisie();
                        cadruCurent.setNumePrenume(txtNumePrenume.getText());
                        cadruCurent.setUnitateProvenienta(txtUnitateInvatamant.getText());
                        cadruCurent.setGradDidactic(txtGradDidactic.getText());
                        cadruCurent.setSpecializare(txtSpecializare.getText());
                        cadruCurent.setCalitateComisie((String) cmbCalitateComisie.getSelectedItem());
                        try {
                            CadreDidacticeDAO.updateCadruDidactic(cadruCurent);
                            tblCadreDidactice.setModel(cadreDidactice = CadreDidacticeDAO.getCadreDidactice());
                            tblCadreDidactice.revalidate();
                            scpSali.repaint();
                        } catch (DBException e1) {
                            e1.printStackTrace();
                            logger.error("Eroare inserare cadru in baza de date", e1);
                            cadruCurent.setNumePrenume(vechiNume);
                            cadruCurent.setUnitateProvenienta(vechiaUnitate);
                            cadruCurent.setGradDidactic(vechiulGrad);
                            cadruCurent.setSpecializare(vechiaSpecializare);
                            cadruCurent.setCalitateComisie(vechiaCalitate);
                            Show.error("Eroare baza de date");
                            return false;
                        }

                    }
                    // After a successful add or update the form is cleared and returned to add
                    // mode.
                    restoreDialog();
                } else {
                    Show.error(new StringBuffer().append("Nu mai puteţi adăuga încă un ").append(cmbCalitateComisie.getSelectedItem()).append(" al comisiei").toString());
                    return false;
                }
                return true;
            } catch (DBException e1) {
                e1.printStackTrace();
                logger.error("Eroare baza de date", e1);
                Show.error("Eroare baza de date");
            }
        } else {
            // Each message is followed by a newline, so with the single possible message the
            // dialog shows one line.
            String eroare = new String();
            for (int i = 0; i < errors.size(); i++) {
                eroare = new StringBuffer().append(eroare).append((String) errors.get(i)).append("\n").toString();
            }
            Show.error(eroare);
            return false;
        }
        return false;
    }

    private boolean salaExista() {
        boolean ret = false;

        return ret;
    }

    /**
     * Switches the buttons to edit mode; the labels matter because the delete handler checks for
     * the Renu prefix.
     */
    private void modifyDialog() {
        isModified = false;
        btnAdaugaModifica.setText("Modifică");
        btnAdaugaModifica.setMnemonic('M');
        btnStergereRenuntare.setText("Renunţă");
        btnStergereRenuntare.setMnemonic('R');
    }

    /**
     * Asks whether to save unsaved edits: result 0 saves and returns whether the save worked, 1
     * discards them through restoreDialog and returns true, and any other answer returns false so
     * the caller keeps the current form.
     */
    public boolean treatModified() {
        int result = Show.yesNoCancelDialog("Datele nu sunt salvate. Doriţi să salvaţi datele?");
        if (result == 0) {
            return btnAdaugaModifica_actionPerformed(null);
        }
        if (result == 1) {
            restoreDialog();
            return true;
        }
        return false;
    }

    /**
     * Only double-clicks act; the record loaded is the one at the table's selected row, looked up
     * by index in cadreDidactice.
     */
    public void tblSali_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            boolean proceed = true;

            // With unsaved edits the user must save or discard first; cancel, or a failed save,
            // leaves the form as it was.
            if (isModified) {
                proceed = treatModified();
            }
            if (proceed) {
                modifyDialog();
                cadruCurent = (CadruDidacticVo) cadreDidactice.get(tblCadreDidactice.getSelectedRow());

                txtNumePrenume.setText(cadruCurent.getNumePrenume());
                txtUnitateInvatamant.setText(cadruCurent.getUnitateProvenienta());
                txtSpecializare.setText(cadruCurent.getSpecializare());
                txtGradDidactic.setText(cadruCurent.getGradDidactic());
                cmbCalitateComisie.setSelectedItem(cadruCurent.getCalitateComisie());
                // Reset after filling the form because setSelectedItem on the combo can fire the
                // item listener and set isModified again.
                isModified = false;
            }

        }
    }

    /**
     * Returns the form to add mode and empties it; selecting index 0 may fire the combo listener,
     * so isModified is cleared last.
     */
    private void restoreDialog() {
        btnAdaugaModifica.setText("Adaugă");
        btnAdaugaModifica.setMnemonic('a');
        btnStergereRenuntare.setText("Şterge");
        btnStergereRenuntare.setMnemonic('t');

        cadruCurent = null;
        txtNumePrenume.setText("");
        txtUnitateInvatamant.setText("");
        txtSpecializare.setText("");
        txtGradDidactic.setText("");
        cmbCalitateComisie.setSelectedIndex(0);
        isModified = false;
    }

    /**
     * Builds the table over the first read of the records: five columns of width 250, each flagged
     * "0" in the editable list, with the list kept in cadreDidactice for row lookups.
     */
    private void createTable() {
        int dim[] = {250, 250, 250, 250, 250};
        ArrayList columns = new ArrayList();
        ArrayList editable = new ArrayList();
        columns.add("Numele şi prenumele");
        columns.add("Unitatea de învăţământ din care provine");
        columns.add("Specializarea");
        columns.add("Gradul didactic");
        columns.add("Calitatea în comisie");

        for (int i = 0; i < columns.size(); i++) {
            editable.add("0");
        }
        cadreDidactice = CadreDidacticeDAO.getCadreDidactice();
        tblCadreDidactice = new CadreDidacticeTable(cadreDidactice, editable, columns, dim);
    }

    /**
     * Same effect as the Escape binding: the dialog is disposed without checking isModified.
     */
    private void btnIesire_actionPerformed(ActionEvent e) {
        this.dispose();
    }
}
