/*
 * Modal dialog for choosing which mother tongues are associated with the unit: the left list shows
 * the unassociated languages, and the right list shows the associated ones with their candidate
 * counts. The constructor loads both sets from ConfigDAO, and makeLists splits them into two
 * ArrayLists that back the on-screen lists. The > and < buttons, or a double-click, move the
 * selected entries between those ArrayLists and rebuild both list models from them. A modified
 * flag tracks unsaved moves: Modifică saves the associated list and clears the flag, and every
 * close path (Închide, Esc or the window X) asks about saving while the flag is set.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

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
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ConfigLimbaMaternaDialog extends ResizableDialog {

    /**
     * Logs under ConfigDialog's class name, so this dialog's messages appear in that category.
     */
    static Logger logger = Logger.getLogger(ConfigDialog.class.getName());

    private JButton btnRightLbMaterna = new JButton();
    private JButton btnLeftLbMaterna = new JButton();
    private JScrollPane spneToateSpecializarile = new JScrollPane();
    private JScrollPane spneSpecializari = new JScrollPane();
    private JList lstLimbiMaterne = new JList();
    private JList lstLimbiMaterneAsoc = new JList();

    private JButton btnModifica = new JButton();
    private JButton btnRenunta = new JButton();
    /**
     * Backing data for lstLimbiMaterne; its list model holds only display strings, rebuilt from
     * this list, so row i of the JList is element i here.
     */
    private ArrayList limbiMaterne = new ArrayList();
    /**
     * Backing data for lstLimbiMaterneAsoc, kept index-aligned with its model in the same way;
     * this whole list is what gets saved.
     */
    private ArrayList limbiMaterneAsoc = new ArrayList();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    /**
     * True while the lists differ from what was last loaded or saved.
     */
    private boolean modified = false;

    /*
     * Constructia Dialogului
     */
    public ConfigLimbaMaternaDialog() {
        // Uses the application's main frame as owner, with an empty title (jbInit sets the real
        // one) and modal behaviour.
        this(ClientCache.getFrame(), "", true);
    }

    public ConfigLimbaMaternaDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // Esc acts on key release and goes through the same close logic as the Închide button,
        // including the save prompt.
        KeyStroke keyStrokeEsc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStrokeEsc, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                btnRenunta_actionPerformed(null);
            }
        });

        try {
            // The lists are filled before the components are built; if either DAO call or jbInit
            // throws, the error is logged and shown, the remaining setup is skipped, and the
            // dialog is still centered.
            makeLists(ConfigDAO.getLimbiMaterne(), ConfigDAO.getLimbiMaterneAsociate());
            jbInit();
        } catch (Exception e) {
            logger.error("Eroare initializare ConfigDialog", e);
            Show.error("Eroare initializare ConfigDialog");
        }

        ClientCache.centerDialog(this);
    }

    //Creeaza listele de lucru.
    private void makeLists(ArrayList alTotate, ArrayList alAsociate) {
        DefaultListModel dlm = new DefaultListModel();
        DefaultListModel dlm1 = new DefaultListModel();
        int poz;
        TipSubiectVo tipSubiectVo;
        TipSubiectVo tipSubiectVo1;
        for (int i = 0; i < alTotate.size(); i++) {
            tipSubiectVo = (TipSubiectVo) alTotate.get(i);
            poz = alAsociate.indexOf(tipSubiectVo);
            if (poz != -1) {
                tipSubiectVo1 = (TipSubiectVo) alAsociate.get(poz);
                tipSubiectVo.setCount(tipSubiectVo1.getCount());
                dlm1.addElement(tipSubiectVo.getNume() + " / " + tipSubiectVo.getCount());
                limbiMaterneAsoc.add(alTotate.get(i));
            } else {
                tipSubiectVo.setCount(0);
                dlm.addElement(tipSubiectVo.getNume());
                limbiMaterne.add(tipSubiectVo);
            }
        }
        lstLimbiMaterneAsoc.setModel(dlm1);
        lstLimbiMaterne.setModel(dlm);
    }

    /**
     * Rebuilds a list model showing names only, used for the left list.
     */
    private void makeListA(JList jList, ArrayList al) {
        DefaultListModel dlm = new DefaultListModel();
        for (int i = 0; i < al.size(); i++) {
            dlm.addElement(((TipSubiectVo) al.get(i)).getNume());
        }
        jList.setModel(dlm);
    }

    /**
     * Rebuilds a list model showing "name / count", used for the associated list.
     */
    private void makeListB(JList jList, ArrayList al) {
        DefaultListModel dlm = new DefaultListModel();
        for (int i = 0; i < al.size(); i++) {
            dlm.addElement(((TipSubiectVo) al.get(i)).getNume() + " / " + ((TipSubiectVo) al.get(i)).getCount());
        }
        jList.setModel(dlm);
    }

    //Componentele grafice
    private void jbInit() throws Exception {

        initResizableConstraints(new Dimension(700, 250), null, new Dimension(730, 280));

        // Columns 2 and 6 hold the two lists and share extra width equally, and column 4 holds the
        // arrow buttons. Rows 5 and 7 hold > and <, and row 10 holds the button panel.
        getContentPane().setLayout(new FormLayout("5dlu,20dlu:grow,2dlu,30dlu,2dlu,20dlu:grow,5dlu", "5dlu,pref,1dlu,10dlu:grow,20px,1dlu,20px,10dlu:grow,3dlu,20px,5dlu"));

        JPanel pnlButoane = new JPanel(new FormLayout("50dlu,1dlu,50dlu", "20px"));
        pnlButoane.setBorder(null);
        CellConstraints cc = new CellConstraints();

        this.setTitle("Asocierea de limbi materne unită\u0163ii");

        btnRightLbMaterna.setText(">");
        btnRightLbMaterna.setFont(Globals.TAHOMA);
        btnRightLbMaterna.setMnemonic(KeyEvent.VK_RIGHT);
        btnRightLbMaterna.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRightSpecializare_actionPerformed(e);
            }
        });
        btnLeftLbMaterna.setText("<");
        btnLeftLbMaterna.setFont(Globals.TAHOMA);
        btnLeftLbMaterna.setMnemonic(KeyEvent.VK_LEFT);
        btnLeftLbMaterna.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLeftSpecializare_actionPerformed(e);
            }
        });
        spneToateSpecializarile.setFont(Globals.TAHOMA);
        spneSpecializari.setFont(Globals.TAHOMA);
        lstLimbiMaterne.setFont(Globals.TAHOMA);
        lstLimbiMaterne.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstLimbiMaterne_mouseClicked(e);
            }
        });
        lstLimbiMaterneAsoc.setFont(Globals.TAHOMA);
        lstLimbiMaterneAsoc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstLimbiMaterneAsoc_mouseClicked(e);
            }
        });
        btnModifica.setText("Modifică");
        btnModifica.setMnemonic(KeyEvent.VK_M);
        btnModifica.setFont(Globals.TAHOMA);
        btnModifica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                btnModifica_actionPerformed(ae);
            }
        });
        btnRenunta.setText("Închide");
        btnRenunta.setMnemonic(KeyEvent.VK_N);
        btnRenunta.setFont(Globals.TAHOMA);
        btnRenunta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                btnRenunta_actionPerformed(ae);
            }
        });
        jLabel1.setText("Limbile materne");
        jLabel1.setFont(Globals.TAHOMA);
        jLabel2.setText("Limbile materne asociate / număr de candida\u0163i");
        jLabel2.setFont(Globals.TAHOMA);

        this.getContentPane().add(jLabel2, cc.xy(6, 2));
        this.getContentPane().add(jLabel1, cc.xy(2, 2));

        pnlButoane.add(btnModifica, cc.xy(1, 1));
        pnlButoane.add(btnRenunta, cc.xy(3, 1));
        this.getContentPane().add(pnlButoane, cc.xywh(2, 10, 5, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        spneSpecializari.getViewport().add(lstLimbiMaterneAsoc, null);
        this.getContentPane().add(spneSpecializari, cc.xywh(6, 4, 1, 5));
        spneToateSpecializarile.getViewport().add(lstLimbiMaterne, null);
        this.getContentPane().add(spneToateSpecializarile, cc.xywh(2, 4, 1, 5));

        this.getContentPane().add(btnLeftLbMaterna, cc.xy(4, 7));
        this.getContentPane().add(btnRightLbMaterna, cc.xy(4, 5));

    }

    // Actiunea de la dublu-click pe lista limbilor materne asociate.
    final void lstLimbiMaterneAsoc_mouseClicked(MouseEvent e) {
        // Double-clicking an associated entry moves the selection back, under the same count rule
        // as the < button.
        if (e.getClickCount() == 2) {
            btnLeftSpecializare_actionPerformed(null);
        }
    }

    /**
     * Double-clicking an unassociated entry moves the selection right, like the > button.
     */
    final void lstLimbiMaterne_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            btnRightSpecializare_actionPerformed(null);
        }
    }


    //Iesire din dialog.
    final void btnRenunta_actionPerformed(ActionEvent e) {
        // Yes saves and stays open if the flag is still set, which is what happens when the save
        // hit a database error. No discards, and any other answer (Cancel or closing the prompt)
        // keeps the dialog open.
        if (isModified()) {
            int i = Show.yesNoCancelDialog("Doriţi să salva\u0163i datele modificate ?");
            switch (i) {
                case JOptionPane.YES_OPTION:
                    btnModifica_actionPerformed(null);
                    if (isModified()) return;
                    break;
                case JOptionPane.NO_OPTION:
                    clearModified();
                    break;
                default:
                    return;
            }
        }
        clearModified();
        this.dispose();
    }

    //Iesire din dialog cu X.
    protected void processWindowEvent(WindowEvent e) {
        // Closing is not passed to the superclass, so the window goes away only when
        // btnRenunta_actionPerformed reaches dispose.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            btnRenunta_actionPerformed(null);
        } else {
            super.processWindowEvent(e);
        }
    }

    //Butonul >
    private void btnRightSpecializare_actionPerformed(ActionEvent e) {
        int imin[] = lstLimbiMaterne.getSelectedIndices();
        if (imin.length > 0) {
            // Removes from the highest selected index down so earlier removals don't shift the
            // later ones. With selection [1, 3], index 3 is removed first, then index 1. The moved
            // entries are appended to the end of the associated list in that reversed order.
            for (int i = imin.length - 1; i >= 0; i--) {
                limbiMaterneAsoc.add(limbiMaterne.remove(imin[i]));
            }
            makeListA(lstLimbiMaterne, limbiMaterne);
            makeListB(lstLimbiMaterneAsoc, limbiMaterneAsoc);
            setModified();
        }
    }

    //Butonul <
    private void btnLeftSpecializare_actionPerformed(ActionEvent e) {
        // Only entries with count 0 may leave the associated list. Entries moved right during this
        // session still have count 0, so they can be moved back freely, while entries loaded with
        // candidates stay and are reported.
        int imax[] = lstLimbiMaterneAsoc.getSelectedIndices();
        if (imax.length > 0) {
            StringBuffer exceptie = new StringBuffer();
            // Walks downward for the same index-shift reason as the > button, so blocked entries
            // in between keep their positions.
            for (int i = imax.length - 1; i >= 0; i--) {
                TipSubiectVo tipSubiectVo = (TipSubiectVo) limbiMaterneAsoc.get(imax[i]);
                if (tipSubiectVo.getCount() == 0) {
                    // The flag is set only when at least one entry actually moves; if every
                    // selected entry is blocked, it stays unchanged.
                    if (!isModified()) setModified();
                    limbiMaterne.add(limbiMaterneAsoc.remove(imax[i]));
                } else {
                    exceptie.append("Limba matern\u0103:" + tipSubiectVo.getNume() +
                            " nu poate fi \u015ftears\u0103 deoarece este asociat\u0103 unor candida\u0163i \n");
                }
            }
            // Both models are rebuilt even when nothing moved, which also clears the selection.
            makeListA(lstLimbiMaterne, limbiMaterne);
            makeListB(lstLimbiMaterneAsoc, limbiMaterneAsoc);
            if (exceptie.length() > 0) {
                // The blocked entries are reported together in one message, one line per language.
                Show.info(exceptie.toString());
            }
        }
    }

    //Butonul Modifica
    private void btnModifica_actionPerformed(ActionEvent ae) {

        try {
            // Sends the complete associated list, then has the candidate panel reload its form so
            // it reflects the new association.
            ConfigDAO.updateLimbiMaterneAsoc(limbiMaterneAsoc);
            ((MainFrame) ClientCache.getFrame()).getPanelCenter().getPnlCandidat().clearFormAndPopulateFiliere();
        } catch (DBException e) {
            // Returns with the flag still set, so a save started from the close prompt keeps the
            // dialog open.
            Show.error("Eroare baza de date !");
            return;
        }
        // Clearing the flag here marks the saved state as current, so a later close doesn't prompt
        // again.
        clearModified();
        Show.info("Modificare cu succes !");
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified() {
        modified = true;
    }

    public void clearModified() {
        modified = false;
    }
}
