/*
 * Lets the user pick a school unit, lists that unit's classes and imports the students of the
 * selected classes as candidates. Units come from Ael52DAO, looked up by the SIRUES code of the
 * current unit read through ConfigDAO. Choosing a unit in the combo reloads the shared clase field
 * and rebuilds the existing list model, so list indices keep matching clase. Import loads each
 * selected class's students, trims the type and the name, and passes them to
 * CandidatDAO.uploadClasaDCC, summing the returned counts for the final message. Afterwards, or
 * after a DBException, the main frame's class combo and search are refreshed.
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
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.Ael52DAO;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ClaseAel52Dialog extends ResizableDialog {
    static Logger logger = Logger.getLogger(ClaseAel52Dialog.class.getName());
    private JScrollPane spneClase = new JScrollPane();
    private JButton btnImporta = new JButton();
    private JButton btnRenunta = new JButton();
    private JList lstClase = new JList();
    private SearchableCombo cmbUnitati = new SearchableCombo();
    /**
     * Classes of the unit chosen in cmbUnitati, in list order; replaced whenever another unit is
     * selected.
     */
    private ArrayList clase;
    /**
     * Units loaded once in jbInit, held as ClasaVo objects; combo item i corresponds to element i.
     */
    private ArrayList unitati;

    /**
     * Uses the client's main frame, an empty title and a modal dialog.
     */
    public ClaseAel52Dialog() {
        this(ClientCache.getFrame(), "", true);
    }

    /**
     * Binds Escape to dispose, builds the components, then centers; an error from jbInit,
     * including a data-access failure, is only logged.
     */
    public ClaseAel52Dialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        //close on esc key
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                0, true);
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                escape, "CloseAction");
        this.getRootPane().getActionMap().put("CloseAction",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        ClaseAel52Dialog.this.dispose();
                    }
                });
        try {
            jbInit();
        } catch (Exception e) {
            logger.error("Eroare initializare ClaseBDNEDialog", e);
        }
        ClientCache.centerDialog(this);
    }

    private void jbInit() throws Exception {
        // The current unit's SIRUES value is turned into a decimal string via longValue to select
        // the units to list.
        UnitateInvatamantVo uiv = ConfigDAO.getUnitateInvatamant(ClientCache.getIdUnitate());
        unitati = Ael52DAO.getUnitatiInvatamant(uiv.getSirues().longValue() + "");
        cmbUnitati.setUI(ClientCache.getSteppedUI(290, 100));
        // The listener is registered only after the items are added, so the first unit's classes
        // are loaded here; with no units clase becomes an empty list, so buildList and import
        // still work.
        if (unitati.size() > 0) {
            for (int i = 0; i < unitati.size(); i++) {
                ClasaVo u = (ClasaVo) unitati.get(i);
                // Items are prefixed with a 1-based position, e.g. the third unit shows as "3 - "
                // followed by its name.
                cmbUnitati.addItem((i + 1) + " - " + u.getNumeClasa());
            }
            clase = Ael52DAO.getClase(((ClasaVo) unitati.get(0)).getId());
        } else {
            clase = new ArrayList();
        }
        cmbUnitati.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED half of the event pair acts, so one change reloads once; idx
                // is -1 when nothing is selected.
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    int idx = cmbUnitati.getSelectedIndex();
                    if (idx >= 0) {
                        clase = Ael52DAO.getClase(((ClasaVo)unitati.get(idx)).getId());
                        // The existing model is refilled rather than replaced, so the JList keeps
                        // the same model instance.
                        buildList((DefaultListModel)lstClase.getModel());
                    }
                }
            }
        });
        DefaultListModel model = new DefaultListModel();
        buildList(model);
        lstClase.setModel(model);
        initResizableConstraints(new Dimension(400, 200), null, new Dimension(400, 200));
        CellConstraints cc = new CellConstraints();
		
		// Six columns and seven rows: the combo and list span columns 2 to 5 in rows 2 and 4, the
		// buttons take columns 3 and 5 of row 6, and only the list row and the second column grow.
		getContentPane().setLayout(new FormLayout(
				 "5dlu,40dlu:grow,50dlu,3dlu,50dlu,5dlu",
				 "5dlu,20px,3dlu,20px:grow,3dlu,20px,5dlu"));
        this.setTitle("Selectează clasele de import");
        btnImporta.setText("Importă");
        btnImporta.setMnemonic('I');
        btnImporta.setFont(Globals.TAHOMA);
        btnImporta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnImporta_actionPerformed(e);
            }
        });
        btnRenunta.setText("Renunţă");
        btnRenunta.setMnemonic('R');
        btnRenunta.setFont(Globals.TAHOMA);
        btnRenunta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRenunta_actionPerformed(e);
            }
        });
        lstClase.setFont(Globals.TAHOMA);
        this.getContentPane().add(btnRenunta, cc.xy(5, 6));
        this.getContentPane().add(btnImporta, cc.xy(3, 6));
        spneClase.getViewport().add(lstClase, null);
        this.getContentPane().add(cmbUnitati, cc.xyw(2, 2, 4, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.getContentPane().add(spneClase, cc.xyw(2, 4, 4, CellConstraints.FILL, CellConstraints.FILL));
    }

    /**
     * Clears and refills from clase in order, so model row i shows element i as its name, a space,
     * then its type.
     */
    private void buildList(DefaultListModel model) {
        model.clear();
        for (int i = 0; i < clase.size(); i++) {
            ClasaVo c = (ClasaVo) clase.get(i);
            model.addElement(c.getNumeClasa() + " " + c.getTipClasa());
        }
    }

    /**
     * Cancel only hides the dialog, while Escape disposes it.
     */
    private void btnRenunta_actionPerformed(ActionEvent e) {
        this.hide();
    }

    private void btnImporta_actionPerformed(ActionEvent e) {
        try {
            // Indices refer to the list model, which mirrors the order of clase for the current
            // unit.
            int[] sel = lstClase.getSelectedIndices();
            int exclus = 0;
            for (int i = 0; i < sel.length; i++) {
                ClasaVo c = (ClasaVo) clase.get(sel[i]);
                ArrayList elevi = Ael52DAO.getElevi(c.getId());
                String tipClasa = c.getTipClasa();
                // Types longer than two characters keep only the first two, e.g. "abcd" becomes
                // "ab".
                if (tipClasa.length() > 2) {
                    tipClasa = tipClasa.substring(0, 2);
                }
                // A class name with " - a" at index 6 or later passes the characters between
                // them: with " - a" at index 9, characters 6–8. Any other name is passed whole.
                int sufix = c.getNumeClasa().lastIndexOf(" - a");
                // Each class's returned count is added to exclus, which the message reports as
                // candidates already in the database.
                exclus += CandidatDAO.uploadClasaDCC(elevi,
                        sufix >= 6 ? c.getNumeClasa().substring(6, sufix) : c.getNumeClasa(), tipClasa);
            }
            String msg = "Import finalizat.";
            // With nothing selected the loop never runs, exclus stays 0 and only the no-selection
            // text is shown.
            if (sel.length == 0) {
                msg = "Nu este selectată nicio clasă";
            }
            // One excluded candidate gets a singular sentence; two or more get the count with a
            // plural sentence.
            if (exclus == 1) {
                msg += " Un candidat nu a fost introdus deoarece exista în baza de date";
            } else if (exclus > 1) {
                msg += " " + exclus +
                        " candidaţi nu au fost introduşi deoarece existau în baza de date.";
            }
            ((MainFrame) ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(false);
            ((MainFrame) ClientCache.getFrame()).getPanelCenter().cauta();
            // The main window is refreshed before this message, so it already lists the imported
            // candidates.
            Show.info(msg);
        } catch (DBException ex) {
            // The first DBException stops the loop; the classes already imported are still shown.
            logger.error("Eroare import", ex);
            ((MainFrame) ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(false);
            ((MainFrame) ClientCache.getFrame()).getPanelCenter().cauta();
            Show.info("Eroare import");
        }
    }
}
