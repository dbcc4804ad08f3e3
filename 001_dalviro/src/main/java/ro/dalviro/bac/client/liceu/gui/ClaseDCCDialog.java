/*
 * Shows a modal Swing dialog for importing pupils as candidates from classes that DCCDAO lists per
 * unit. Units come from DCCDAO with no filter and fill a searchable combo. The selected unit's
 * classes fill a multi-select list. The constructor wires Escape to dispose, runs jbInit and
 * centers the dialog. Combo position i maps to element i of unitati, and list row j to element j
 * of clase, so each SELECTED combo event reloads clase and rebuilds the same list model. Import
 * sends the selected classes' pupils to CandidatDAO, then refreshes the main frame's center panel
 * even after an error.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.DCCDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ClaseDCCDialog extends ResizableDialog {

    static Logger logger         = Logger.getLogger(ClaseDCCDialog.class.getName());
    private JScrollPane spneClase = new JScrollPane();
    private JButton btnImporta    = new JButton();
    private JButton btnRenunta    = new JButton();
    private JList lstClase        = new JList();
    private SearchableCombo cmbUnitati = new SearchableCombo();

    /**
     * Classes of the current unit, in the order of the list rows; replaced whole when the unit
     * changes.
     */
    private ArrayList clase;
    /**
     * Units stored as ClasaVo; their order must match the combo items.
     */
    private ArrayList unitati;

    /**
     * Uses the cached frame as owner, an empty title that jbInit overwrites, and modal mode.
     */
    public ClaseDCCDialog() {
        this(ClientCache.getFrame(), "", true);
    }

    public ClaseDCCDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // Escape, fired on release, disposes the dialog while focus is anywhere inside it.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                ClaseDCCDialog.this.dispose();
            }
        });

        // Any exception during building is logged and swallowed, so the dialog is still centered
        // even if it is incomplete.
        try {
            jbInit();
        }
        catch(Exception e) {
            logger.error("Eroare initializare ClaseDCCDialog", e);
        }
        ClientCache.centerDialog(this);
    }

    private void jbInit() throws Exception {
        unitati = DCCDAO.getUnitatiInvatamant();
        cmbUnitati.setUI(ClientCache.getSteppedUI(290, 100));
        // Items are added before the listener exists, so the first unit's classes are fetched
        // directly; with no units clase is an empty list.
        if (unitati.size() > 0) {
            for (int i=0; i<unitati.size(); i++) {
                ClasaVo cls = (ClasaVo)unitati.get(i);
                // Labels are 1-based, for example the first unit appears as "1 - " plus its name.
                cmbUnitati.addItem((i+1) + " - " + cls.getNumeClasa());
            }
            clase = DCCDAO.getClase(((ClasaVo)unitati.get(0)).getId());
        } else {
          clase = new ArrayList();
        }

        cmbUnitati.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Each selection change also fires DESELECTED for the old item; filtering on
                // SELECTED keeps it to one query.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    int idx = cmbUnitati.getSelectedIndex();
                    if (idx >= 0) {
                        clase = DCCDAO.getClase(((ClasaVo)unitati.get(idx)).getId());
                        // Rebuilds the model that was installed on lstClase below, rather than
                        // creating a new one.
                        buildList((DefaultListModel)lstClase.getModel());
                    }
                }
            }
        });
        DefaultListModel model = new DefaultListModel();
        buildList(model);
        lstClase.setModel(model);
        initResizableConstraints(new Dimension(400, 200), null, new Dimension(400,200));
        CellConstraints cc = new CellConstraints();
        // The combo spans row 2 and the scrolled list row 4 across columns 2 to 5; Importă and
        // Renunţă sit in columns 3 and 5 of row 6, and only column 2 and row 4 stretch.
        getContentPane().setLayout(new FormLayout(
              "5dlu,40dlu:grow,50dlu,3dlu,50dlu,5dlu",
              "5dlu,20px,3dlu,20px:grow,3dlu,20px,5dlu"));
        this.setTitle("Selectează clasele de import");
        btnImporta.setText("Importă");
        btnImporta.setMnemonic('I');
        btnImporta.setFont(Globals.TAHOMA);
        btnImporta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnImporta_actionPerformed(e);
            }
        });
        btnRenunta.setText("Renunţă");
        btnRenunta.setMnemonic('R');
        btnRenunta.setFont(Globals.TAHOMA);
        btnRenunta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRenunta_actionPerformed(e);
            }
        });
        lstClase.setFont(Globals.TAHOMA);
        getContentPane().add(btnRenunta, cc.xy(5,6));
        getContentPane().add(btnImporta, cc.xy(3,6));
        spneClase.getViewport().add(lstClase, null);
        getContentPane().add(cmbUnitati, cc.xyw(2,2,4,CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(spneClase, cc.xyw(2,4,4,CellConstraints.FILL, CellConstraints.FILL));
    }

    /**
     * Empties the model and adds one "name type" row per class in clase order, keeping row j tied
     * to element j.
     */
    private void buildList(DefaultListModel model) {
        model.clear();
        for (int i=0; i<clase.size(); i++) {
            ClasaVo cls = (ClasaVo)clase.get(i);
            model.addElement(cls.getNumeClasa() + " " + cls.getTipClasa());
        }
    }

    private void btnRenunta_actionPerformed(ActionEvent e) {
        // Hides without disposing, unlike the Escape binding.
        hide();
    }

    private void btnImporta_actionPerformed(ActionEvent e) {
        try {
            int[] idx = lstClase.getSelectedIndices();
            int dbl = 0;
            // The selected indices index into clase. A class name with " - a" at position 6 or
            // later gives the text between them, so "123456XYZ - a" gives "XYZ"; any other name is
            // kept whole.
            for (int i=0; i<idx.length; i++) {
                ClasaVo cls = (ClasaVo)clase.get(idx[i]);
                ArrayList list = DCCDAO.getElevi(cls.getId());
                String tipClasa = cls.getTipClasa();
                // Only the first two characters of the type are passed on, e.g. "XYZ" becomes
                // "XY".
                if(tipClasa.length() > 2) {
                    tipClasa = tipClasa.substring(0,2);
                }
                //se adauga in lista Lista candidaţi
                int sufix = cls.getNumeClasa().lastIndexOf(" - a");
                // Each call's count of candidates already present accumulates in dbl for the final
                // message.
                dbl += CandidatDAO.uploadClasaDCC(list, sufix >= 6 ? cls.getNumeClasa().substring(6, sufix) : cls.getNumeClasa(), tipClasa);
            }
            String msg = "Import finalizat.";
            // An empty selection skips the loop, and this text replaces the success message.
            if (idx.length == 0) {
                msg = "Nu este selectată nicio clasă";
            }
            // A single duplicate gets its own sentence; two or more are reported with their
            // number. Afterwards the center panel's class combo and search are refreshed.
            if (dbl == 1) msg += " Un candidat nu a fost introdus deoarece exista în baza de date";
            else if(dbl > 1) msg += " " + dbl + " candidaţi nu au fost introduşi deoarece existau în baza de date.";
            ((MainFrame)ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(false);
            ((MainFrame)ClientCache.getFrame()).getPanelCenter().cauta();
            Show.info(msg);
        } catch (DBException ex) {
            // The first DBException stops the loop; the classes already imported are still shown.
            logger.error("Eroare import", ex);
            // The refresh has its own catch, so a failure there is logged and the error message is
            // still shown.
            try {
                ((MainFrame)ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(false);
                ((MainFrame)ClientCache.getFrame()).getPanelCenter().cauta();
            } catch (Exception ex2) {
                logger.error("Eroare reimprospatare lista candidati", ex2);
            }
            Show.info("Eroare import");
        }
    }

}
