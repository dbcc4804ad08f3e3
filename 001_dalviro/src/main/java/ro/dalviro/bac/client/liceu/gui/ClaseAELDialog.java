/*
 * Shows a modal list of classes handed in by the caller and, on confirm, imports the students of
 * each selected class as candidates. The one-argument constructor fills the list model from the
 * given ClasaVo list in the same order, so a selected list index is also an index into clase, and
 * the import handler relies on that match. For each selected class it loads students by class id
 * through AelDAO, cuts down the class type and a slice of the class name, and passes them to
 * CandidatDAO. It then reports the summed counts and refreshes the main frame's class combo and
 * search, on success or on a DBException.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.AelDAO;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ClaseAELDialog extends JDialog {
    static Logger logger = Logger.getLogger(ClaseAELDialog.class.getName());
    private JScrollPane spneClase = new JScrollPane();
    private JButton btnImporta = new JButton();
    private JButton btnRenunta = new JButton();
    private JList lstClase = new JList();
    /**
     * Same order as the list model, so indices from lstClase index straight into it; set only by
     * the one-argument constructor.
     */
    private ArrayList clase;

    /**
     * Delegates first so the components exist before the model is set; each row shows the class
     * name, a space, then its type.
     */
    public ClaseAELDialog(ArrayList aRaw_clase) {
        this(ClientCache.getFrame(), "", true);
        clase = aRaw_clase;
        DefaultListModel model = new DefaultListModel();
        ClasaVo c;
        for (int i = 0; i < aRaw_clase.size(); i++) {
            c = (ClasaVo) aRaw_clase.get(i);
            model.addElement(c.getNumeClasa() + " " + c.getTipClasa());
        }
        lstClase.setModel(model);
    }

    /**
     * Binds Escape to dispose the dialog, lays out the components, then centers it; a layout error
     * is logged rather than thrown, leaving the dialog partly built.
     */
    public ClaseAELDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        //close on esc key
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                0, true);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child holds focus.
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                escape, "CloseAction");
        this.getRootPane().getActionMap().put("CloseAction",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        ClaseAELDialog.this.dispose();
                    }
                });

        try {
            jbInit();
        } catch (Exception e) {
            logger.error("Eroare initializare ClaseAELDialog", e);
        }
        ClientCache.centerDialog(this);
    }

    /**
     * Null layout means absolute positioning: every component gets explicit bounds, with the list
     * above the two buttons.
     */
    private void jbInit() throws Exception {
        this.setSize(new Dimension(249, 327));
        this.getContentPane().setLayout(null);
        this.setTitle("Selectează clasele de import");
        spneClase.setBounds(new Rectangle(15, 10, 210, 235));
        btnImporta.setText("Importă");
        btnImporta.setMnemonic('I');
        btnImporta.setBounds(new Rectangle(15, 260, 100, 25));
        btnImporta.setFont(Globals.TAHOMA);
        btnImporta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnImporta_actionPerformed(e);
            }
        });
        btnRenunta.setText("Renunţă");
        btnRenunta.setMnemonic('R');
        btnRenunta.setBounds(new Rectangle(120, 260, 105, 25));
        btnRenunta.setFont(Globals.TAHOMA);
        btnRenunta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRenunta_actionPerformed(e);
            }
        });
        lstClase.setFont(Globals.TAHOMA);
        this.getContentPane().add(btnRenunta, null);
        this.getContentPane().add(btnImporta, null);
        // The list goes into the scroll pane's viewport, not the content pane, so it scrolls
        // within the 210x235 area.
        spneClase.getViewport().add(lstClase, null);
        this.getContentPane().add(spneClase, null);
    }

    /**
     * Cancel only hides the dialog, while Escape disposes it.
     */
    private void btnRenunta_actionPerformed(ActionEvent e) {
        this.hide();
    }

    private void btnImporta_actionPerformed(ActionEvent e) {
        try {
            int[] sel = lstClase.getSelectedIndices();
            int exclus = 0;
            for (int i = 0; i < sel.length; i++) {
                ClasaVo c = (ClasaVo) clase.get(sel[i]);
                ArrayList elevi = AelDAO.getElevi(c.getId());
                String tipClasa = c.getTipClasa();
                // Types longer than two characters keep only the first two, e.g. "abcd" becomes
                // "ab"; shorter ones pass unchanged.
                if (tipClasa.length() > 2) {
                    tipClasa = tipClasa.substring(0, 2);
                }
                // The name passed starts at index 8 and stops before the last "-a": with the last
                // "-a" at index 11, characters 8 to 10 are sent. Each class's returned count is
                // added to exclus.
                exclus += CandidatDAO.uploadClasa(elevi,
                        c.getNumeClasa().substring(8,
                                c.getNumeClasa().lastIndexOf("-a")), tipClasa);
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
