/*
 * Manages the oral-exam committees of one subcommittee and assigns that subcommittee's candidates
 * to them. The upper form adds, edits and deletes committees shown in the table, each with up to
 * two days of capacity, start, end and break times. A map from discipline id to total committee
 * capacity keeps the capacity labels current as committees change. The lower panel picks a proba
 * and one of its disciplines. When the discipline's candidate count equals its capacity, assigning
 * fills the committees day by day, stores the result through ComisiiOralDAO and previews a report
 * on a separate thread.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerListModel;
import javax.swing.plaf.basic.BasicSpinnerUI;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.dao.ComisiiOralDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.ComisiiOralTable;
import ro.dalviro.bac.client.liceu.model.ComisieOralVo;
import ro.dalviro.bac.client.liceu.model.DisciplinaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Modal dialog built from the subcommittee list passed in. All handlers share the instance fields,
 * and every handler except the report threads runs on the Swing event thread.
 */
public class RepartitieComisiiOralDialog extends JDialog {
    static Logger logger = Logger.getLogger(RepartitieComisiiOralDialog.class.getName());

    private JLabel lblSali = new JLabel();

    private JLabel lblNumeSala = new JLabel();

    private JLabel lblNrLocuri = new JLabel();

    private JTextField txtNumeSala = new JTextField();

    private JTextField txtNrLocuri1 = new JTextField();

    private JButton btnStergereRenuntare = new JButton();

    private JButton btnAdaugaModifica = new JButton();

    private JButton btnRepartizare = new JButton();

    private JButton btnBorderou = new JButton();

    private JButton btnIesire = new JButton();

    /**
     * Committees of the current subcommittee, used as the table's data. Table row i is element i
     * here, which delete and double-click rely on. The list is replaced when the subcommittee
     * changes and when an update fails.
     */
    private ArrayList comisiiOral = new ArrayList();

    /**
     * Committees of the discipline being assigned, reloaded by btnRepartizare_actionPerformed just
     * before repartizareProba walks through them.
     */
    private ArrayList _sali = new ArrayList();

    /**
     * Created by createTable, which must run before jbInit configures it.
     */
    private ComisiiOralTable tblComisiiOral = null;

    /**
     * Null while the form adds a new committee. A double-click sets it to that row's object, so
     * the add button edits it in place and salaExista skips it.
     */
    private ComisieOralVo comisieOralCurenta = null;

    private JScrollPane scpComisiiOral = new JScrollPane();

    /**
     * Checked before another row is loaded into the form; modifyDialog and restoreDialog reset it
     * to false.
     */
    private boolean isModified;

    /**
     * Uses the frame held by ClientCache as parent, opens modal, and starts with an empty title
     * that jbInit replaces.
     */
    public RepartitieComisiiOralDialog(ArrayList subcomisii) {
        this(ClientCache.getFrame(), "", true, subcomisii);
    }

    public RepartitieComisiiOralDialog(Frame parent, String title,
                                 boolean modal, ArrayList subcomisii) {
        // The dialog is not resizable because jbInit places every component at fixed coordinates.
        super(parent, title, modal);
        setResizable(false);
        subComisii = subcomisii;
        // Escape, on key release, closes the dialog from any focused child through the root pane's
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT binding.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks,
                "CloseAction");
        getRootPane().getActionMap().put("CloseAction",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent ae) {
                        dispose();
                    }
                });
        // Both flags are read before populateCombos, which passes them to getDisciplineOrale. new
        // Boolean(String) is true only for "true" in any case, so null or any other text means
        // false. A DBException leaves the field at its default of false.
        try {
            represp = new Boolean(ConfigDAO.getConfigParameter("REPRESP")).booleanValue();
        } catch (DBException e) {
            logger.error("Eroare initializare RepartitieComisiiOralDialog", e);
        }
        try {
            repnep = new Boolean(ConfigDAO.getConfigParameter("REPNEP")).booleanValue();
        } catch (DBException e) {
            logger.error("Eroare initializare RepartitieComisiiOralDialog", e);
        }
        // cmbComisie is filled before jbInit registers its listener, so filling it triggers no
        // reload. The first subcommittee becomes current, so the list must not be empty.
        populateComboSubcomisii();
        idSubcomisieCurenta = ((UnitateInvatamantVo)subComisii.get(0)).getIdSubcomisie();
        populateCombos();
        // createTable has to come before the next two calls. It loads comisiiOral, which
        // createHashComisiiOral sums, and it creates tblComisiiOral, which jbInit configures.
        createTable();
        createHashComisiiOral();
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Eroare initializare RepartitieComisiiOralDialog", e);
        }
        // Centering runs after jbInit, because jbInit sets the size.
        ClientCache.centerDialog(this);
    }

    /**
     * Rebuilds the map from discipline id to total capacity by summing getMarime() per discipline
     * over comisiiOral. Example: two committees of discipline 7 with sizes 12 and 8 plus one of
     * discipline 9 with size 10 give {7=20, 9=10}. A discipline with no committee gets no entry,
     * which getLocuri reads as 0.
     */
    private void createHashComisiiOral() {
        // Cleared first, so a reload after a subcommittee change or a failed update does not add
        // to the old totals.
        keysDiscipline_valuesCount.clear();
        for (int i=0; i<comisiiOral.size(); i++) {
            ComisieOralVo comisie = (ComisieOralVo)comisiiOral.get(i);
            Integer key = new Integer(comisie.getIdDisciplina());
            Integer count = (Integer)keysDiscipline_valuesCount.get(key);
            if (count == null) {
                count = new Integer(comisie.getMarime());
                keysDiscipline_valuesCount.put(key, count);
            } else {
                count = new Integer(count.intValue() + comisie.getMarime());
                keysDiscipline_valuesCount.put(key, count);
            }
        }
    }

    /**
     * Reloads the disciplines of idSubcomisieCurenta and groups them by proba. It then refills
     * cmbTipSubiect, cmbProba and cmbDiscipline and their count labels.
     */
    private void populateCombos() {
        keysProbe_valuesDiscipline = new HashMap();
        cmbTipSubiect.removeAllItems();
        cmbProba.removeAllItems();
        discipline = ConfigDAO.getDisciplineOrale(idSubcomisieCurenta,
                                                  represp, repnep);
        // The placeholder at index 0 keeps cmbTipSubiect index i equal to discipline index i.
        // Index 0 means no discipline is chosen, which the add handler and the delete refresh test
        // with getSelectedIndex() > 0.
        discipline.add(0, new DisciplinaVo(-1, "", 0, "", 0));
        Iterator i = discipline.iterator();
        while (i.hasNext()) {
            DisciplinaVo disc = (DisciplinaVo)i.next();
            // Each proba's list starts with its own placeholder, so cmbDiscipline keeps the same
            // alignment with disciplineCurente. The placeholder inserted above also passes through
            // this loop and is filed under its own proba id.
            ArrayList discs = (ArrayList)keysProbe_valuesDiscipline.get(new Integer(disc.getIdProba()));
            if (discs == null) {
                discs = new ArrayList();
                discs.add(0, new DisciplinaVo(-1, "", 0, "", 0));
                keysProbe_valuesDiscipline.put(new Integer(disc.getIdProba()), discs);
            }
            discs.add(disc);
            cmbTipSubiect.addItem(disc.getNumeDisciplina());
        }
        tipuriProbeOral = ConfigDAO.getTipuriProbeOrale();
        // sortarea tipurilor de probe
        List list = new ArrayList(tipuriProbeOral.keySet());
        Collections.sort(list);
        i = list.iterator();
        while (i.hasNext()) {
            cmbProba.addItem(i.next());
        }
        // The upper labels show the counts of the entry at index 0.
        DisciplinaVo disciplinaVo = (DisciplinaVo)discipline.get(0);
        lblCountcandidati.setText(disciplinaVo.getCount()+"");
        lblCountLocuri.setText(getLocuri(disciplinaVo)+"");
        // The first proba in sorted order chooses the lower discipline list. If no discipline
        // belongs to it, a list holding only a placeholder keeps index 0 valid. An empty
        // tipuriProbeOral would make list.get(0) throw.
        disciplineCurente = (ArrayList)keysProbe_valuesDiscipline.get(tipuriProbeOral.get(list.get(0)));
        if (disciplineCurente == null) {
            disciplineCurente = new ArrayList(1);
            disciplineCurente.add(0, new DisciplinaVo(-1, "", 0, "", 0));
        }
        populateComboDiscipline(disciplineCurente);
        disciplinaVo = (DisciplinaVo)disciplineCurente.get(0);
        lblCountcandidati1.setText(disciplinaVo.getCount()+"");
        lblCountLocuri1.setText(getLocuri(disciplinaVo) + "");
    }

    /**
     * Returns the total capacity of a discipline's committees, or 0 when the map has no entry for
     * it.
     */
    private int getLocuri(DisciplinaVo disciplinaVo) {
        int ret = 0;
        Integer integer = (Integer)keysDiscipline_valuesCount.get(new Integer(disciplinaVo.getIdDisciplina()));
        if (integer != null)
            ret = integer.intValue();
        return ret;
    }

    /**
     * Same lookup by raw id, used after a delete, when only the removed committee's discipline id
     * is at hand.
     */
    private int getLocuri(int idDisciplina) {
        int ret = 0;
        Integer integer = (Integer)keysDiscipline_valuesCount.get(new Integer(idDisciplina));
        if (integer != null)
            ret = integer.intValue();
        return ret;
    }

    /**
     * Refills the lower discipline combo from the given list, in list order. Both action buttons
     * are disabled first. cmbDiscipline_itemStateChanged and the add handler enable them again
     * once a real discipline's candidate count equals its capacity.
     */
    private void populateComboDiscipline(ArrayList discipline) {
        btnRepartizare.setEnabled(false);
        btnBorderou.setEnabled(false);
        cmbDiscipline.removeAllItems();
        Iterator i = discipline.iterator();
        while (i.hasNext()) {
            cmbDiscipline.addItem(((DisciplinaVo)i.next()).getNumeDisciplina());
        }
    }

    /** Component initialization. */
    private void jbInit() throws Exception {
        // With a null layout, every component below is placed by setBounds inside a fixed 800×525
        // dialog. Moving a control means editing its Rectangle.
        setSize(new Dimension(800, 525));
        getContentPane().setLayout(null);
        setTitle("Repartizarea pe subcomisii oral");
        txtOraInceput1.setUI(new BasicSpinnerUI());
        txtMinuteInceput1.setUI(new BasicSpinnerUI());
        txtOraSfarsit1.setUI(new BasicSpinnerUI());
        txtMinuteSfarsit1.setUI(new BasicSpinnerUI());
        txtPauzaOraInceput1.setUI(new BasicSpinnerUI());
        txtPauzaMinuteInceput1.setUI(new BasicSpinnerUI());
        txtPauzaOraSfarsit1.setUI(new BasicSpinnerUI());
        txtPauzaMinuteSfarsit1.setUI(new BasicSpinnerUI());

        txtOraInceput2.setUI(new BasicSpinnerUI());
        txtMinuteInceput2.setUI(new BasicSpinnerUI());
        txtOraSfarsit2.setUI(new BasicSpinnerUI());
        txtMinuteSfarsit2.setUI(new BasicSpinnerUI());
        txtPauzaOraInceput2.setUI(new BasicSpinnerUI());
        txtPauzaMinuteInceput2.setUI(new BasicSpinnerUI());
        txtPauzaOraSfarsit2.setUI(new BasicSpinnerUI());
        txtPauzaMinuteSfarsit2.setUI(new BasicSpinnerUI());
        scpComisiiOral.setBounds(new Rectangle(10, 55, 780, 205));
        scpComisiiOral.setFont(Globals.TAHOMA);
        lblSubcomisie.setText("Subcomisia:");
        lblSubcomisie.setBounds(new Rectangle(10, 10, 80, 20));
        lblSubcomisie.setFont(Globals.TAHOMA);
        cmbComisie.setBounds(new Rectangle(75, 10, 325, 20));
        cmbComisie.setUI(ClientCache.getSteppedUI(400, 200));
        cmbComisie.setFont(Globals.TAHOMA);
        // The setNextFocusableComponent calls set the Tab order by hand. The order runs:
        // subcommittee, name, discipline, day 1 checkbox and fields, day 2 checkbox and fields,
        // add, delete, proba, lower discipline, assign, report, close, and back to subcommittee.
        cmbComisie.setNextFocusableComponent(txtNumeSala);
        // Reacts to subcommittee changes. It is registered only after populateComboSubcomisii has
        // filled the combo.
        cmbComisie.addItemListener(new java.awt.event.ItemListener() {

                               public void itemStateChanged(ItemEvent e) {
                                   cmbComisie_itemStateChanged(e);
                               }
                           });
        cmbProba.setBounds(new Rectangle(55, 445, 115, 20));
        cmbProba.setUI(ClientCache.getSteppedUI(120, 200));
        cmbProba.setFont(Globals.TAHOMA);
        cmbProba.setNextFocusableComponent(cmbDiscipline);
        cmbProba.addItemListener(new java.awt.event.ItemListener() {

                               public void itemStateChanged(ItemEvent e) {
                                   cmbProba_itemStateChanged(e);
                               }
                           });
        lblProba.setText("Proba");
        lblProba.setBounds(new Rectangle(10, 445, 40, 20));
        lblProba.setFont(Globals.TAHOMA);
        cmbTipSubiect.setBounds(new Rectangle(270, 275, 115, 20));
        cmbTipSubiect.setFont(Globals.TAHOMA);
        cmbTipSubiect.setUI(ClientCache.getSteppedUI(300, 200));
        cmbTipSubiect.setNextFocusableComponent(chkZiua1);
        cmbTipSubiect.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    cmbTipSubiect_itemStateChanged(e);
                }
            });
        cmbDiscipline.setBounds(new Rectangle(55, 470, 115, 20));
        cmbDiscipline.setFont(Globals.TAHOMA);
        cmbDiscipline.setUI(ClientCache.getSteppedUI(300, 200));
        cmbDiscipline.setNextFocusableComponent(btnRepartizare);
        cmbDiscipline.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    cmbDiscipline_itemStateChanged(e);
                }
            });
        lblTipSubiect.setText("Disciplina");
        lblTipSubiect.setFont(Globals.TAHOMA);
        lblTipSubiect.setBounds(new Rectangle(220, 275, 45, 20));
        txtMinuteInceput1.setBounds(new Rectangle(235, 320, 40, 25));
        txtMinuteInceput1.setFont(Globals.TAHOMA);
        // Time spinners start disabled, and the capacity fields start non-editable. Both become
        // usable only when their day's checkbox is ticked.
        txtMinuteInceput1.setEnabled(false);
        txtMinuteInceput1.setNextFocusableComponent(txtOraSfarsit1);
        lblOra.setText("Ora de început");
        lblOra.setBounds(new Rectangle(120, 325, 75, 15));
        lblOra.setFont(Globals.TAHOMA);
        lblOraSfarsit.setText("Ora de sfârşit");
        lblOraSfarsit.setBounds(new Rectangle(285, 325, 70, 15));
        lblOraSfarsit.setFont(Globals.TAHOMA);
        lblDisciplina.setText("Disciplina");
        lblDisciplina.setBounds(new Rectangle(10, 470, 50, 20));
        lblDisciplina.setFont(Globals.TAHOMA);
        lblPauza.setText("Pauză");
        lblPauza.setBounds(new Rectangle(445, 325, 30, 15));
        lblPauza.setFont(Globals.TAHOMA);
        txtNrLocuri2.setBounds(new Rectangle(70, 370, 40, 20));
        txtNrLocuri2.setFont(Globals.TAHOMA);
        txtNrLocuri2.setNextFocusableComponent(txtOraInceput2);
        txtNrLocuri2.setEditable(false);
        // Both capacity fields share one key filter that allows at most three digits.
        txtNrLocuri2.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    txtNumarLocuri_keyTyped(e);
                }
            });
        lblNrLocuri1.setText("Capacitatea");
        lblNrLocuri1.setBounds(new Rectangle(10, 370, 60, 20));
        lblNrLocuri1.setFont(Globals.TAHOMA);
        lblOra1.setText("Ora de început");
        lblOra1.setBounds(new Rectangle(120, 375, 75, 15));
        lblOra1.setFont(Globals.TAHOMA);
        lblOraSfarsit1.setText("Ora de sfârşit");
        lblOraSfarsit1.setBounds(new Rectangle(285, 375, 70, 15));
        lblOraSfarsit1.setFont(Globals.TAHOMA);
        lblPauza1.setText("Pauză");
        lblPauza1.setBounds(new Rectangle(445, 375, 30, 15));
        lblPauza1.setFont(Globals.TAHOMA);
        chkZiua1.setText("Ziua 1");
        chkZiua1.setBounds(new Rectangle(10, 295, 65, 20));
        chkZiua1.setFont(Globals.TAHOMA);
        chkZiua1.setNextFocusableComponent(txtNrLocuri1);
        // Ticking or unticking a day resets that day's fields and switches them on or off.
        chkZiua1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    chkZiua1_actionPerformed(e);
                }
            });
        chkZiua2.setText("Ziua 2");
        chkZiua2.setBounds(new Rectangle(10, 345, 65, 20));
        chkZiua2.setFont(Globals.TAHOMA);
        chkZiua2.setNextFocusableComponent(txtNrLocuri2);
        chkZiua2.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    chkZiua2_actionPerformed(e);
                }
            });
        txtOraInceput1.setBounds(new Rectangle(195, 320, 40, 25));
        txtOraInceput1.setFont(Globals.TAHOMA);
        txtOraInceput1.setEnabled(false);
        txtOraInceput1.setNextFocusableComponent(txtMinuteInceput1);
        txtMinuteInceput2.setBounds(new Rectangle(235, 370, 40, 25));
        txtMinuteInceput2.setFont(Globals.TAHOMA);
        txtMinuteInceput2.setEnabled(false);
        txtMinuteInceput2.setNextFocusableComponent(txtOraSfarsit2);
        txtOraInceput2.setBounds(new Rectangle(195, 370, 40, 25));
        txtOraInceput2.setFont(Globals.TAHOMA);
        txtOraInceput2.setEnabled(false);
        txtOraInceput2.setNextFocusableComponent(txtMinuteInceput2);
        txtMinuteSfarsit1.setBounds(new Rectangle(395, 320, 40, 25));
        txtMinuteSfarsit1.setFont(Globals.TAHOMA);
        txtMinuteSfarsit1.setEnabled(false);
        txtMinuteSfarsit1.setNextFocusableComponent(txtPauzaOraInceput1);
        txtOraSfarsit1.setBounds(new Rectangle(355, 320, 40, 25));
        txtOraSfarsit1.setFont(Globals.TAHOMA);
        txtOraSfarsit1.setEnabled(false);
        txtOraSfarsit1.setNextFocusableComponent(txtMinuteSfarsit1);
        txtMinuteSfarsit2.setBounds(new Rectangle(395, 370, 40, 25));
        txtMinuteSfarsit2.setFont(Globals.TAHOMA);
        txtMinuteSfarsit2.setEnabled(false);
        txtMinuteSfarsit2.setNextFocusableComponent(txtPauzaOraInceput2);
        txtOraSfarsit2.setBounds(new Rectangle(355, 370, 40, 25));
        txtOraSfarsit2.setFont(Globals.TAHOMA);
        txtOraSfarsit2.setEnabled(false);
        txtOraSfarsit2.setNextFocusableComponent(txtMinuteSfarsit2);
        txtPauzaMinuteSfarsit1.setBounds(new Rectangle(615, 320, 40, 25));
        txtPauzaMinuteSfarsit1.setFont(Globals.TAHOMA);
        txtPauzaMinuteSfarsit1.setEnabled(false);
        txtPauzaMinuteSfarsit1.setNextFocusableComponent(chkZiua2);
        txtPauzaOraSfarsit1.setBounds(new Rectangle(575, 320, 40, 25));
        txtPauzaOraSfarsit1.setFont(Globals.TAHOMA);
        txtPauzaOraSfarsit1.setEnabled(false);
        txtPauzaOraSfarsit1.setNextFocusableComponent(txtPauzaMinuteSfarsit1);
        txtPauzaMinuteInceput1.setBounds(new Rectangle(520, 320, 40, 25));
        txtPauzaMinuteInceput1.setFont(Globals.TAHOMA);
        txtPauzaMinuteInceput1.setEnabled(false);
        txtPauzaMinuteInceput1.setNextFocusableComponent(txtPauzaOraSfarsit1);
        txtPauzaOraInceput1.setBounds(new Rectangle(480, 320, 40, 25));
        txtPauzaOraInceput1.setFont(Globals.TAHOMA);
        txtPauzaOraInceput1.setEnabled(false);
        txtPauzaOraInceput1.setNextFocusableComponent(txtPauzaMinuteInceput1);
        txtPauzaOraInceput2.setBounds(new Rectangle(480, 370, 40, 25));
        txtPauzaOraInceput2.setFont(Globals.TAHOMA);
        txtPauzaOraInceput2.setEnabled(false);
        txtPauzaOraInceput2.setNextFocusableComponent(txtPauzaMinuteInceput2);
        txtPauzaMinuteInceput2.setBounds(new Rectangle(520, 370, 40, 25));
        txtPauzaMinuteInceput2.setFont(Globals.TAHOMA);
        txtPauzaMinuteInceput2.setEnabled(false);
        txtPauzaMinuteInceput2.setNextFocusableComponent(txtPauzaOraSfarsit2);
        txtPauzaOraSfarsit2.setBounds(new Rectangle(575, 370, 40, 25));
        txtPauzaOraSfarsit2.setFont(Globals.TAHOMA);
        txtPauzaOraSfarsit2.setEnabled(false);
        txtPauzaOraSfarsit2.setNextFocusableComponent(txtPauzaMinuteSfarsit2);
        txtPauzaMinuteSfarsit2.setBounds(new Rectangle(615, 370, 40, 25));
        txtPauzaMinuteSfarsit2.setFont(Globals.TAHOMA);
        txtPauzaMinuteSfarsit2.setEnabled(false);
        txtPauzaMinuteSfarsit2.setNextFocusableComponent(btnAdaugaModifica);
        lblCountcandidati.setFont(Globals.TAHOMA);
        lblCountcandidati.setBounds(new Rectangle(400, 275, 45, 20));
        lblCountLocuri.setFont(Globals.TAHOMA);
        lblCountLocuri.setBounds(new Rectangle(520, 275, 45, 20));
        lblTipSubiect1.setText("Numărul candidaţilor:");
        lblTipSubiect1.setFont(Globals.TAHOMA);
        lblTipSubiect1.setBounds(new Rectangle(400, 260, 105, 20));
        lblTipSubiect2.setFont(Globals.TAHOMA);
        lblTipSubiect2.setBounds(new Rectangle(520, 260, 120, 20));
        lblTipSubiect2.setText("Capacitatea comisiilor:");
        lblCountcandidati1.setFont(Globals.TAHOMA);
        lblCountcandidati1.setBounds(new Rectangle(195, 470, 45, 20));
        lblCountLocuri1.setFont(Globals.TAHOMA);
        lblCountLocuri1.setBounds(new Rectangle(310, 470, 45, 20));
        lblTipSubiect11.setText("Numărul candidaţilor:");
        lblTipSubiect11.setFont(Globals.TAHOMA);
        lblTipSubiect11.setBounds(new Rectangle(195, 445, 105, 20));
        lblTipSubiect21.setFont(Globals.TAHOMA);
        lblTipSubiect21.setBounds(new Rectangle(310, 445, 120, 20));
        lblTipSubiect21.setText("Capacitatea comisiilor:");
        // The titled panel is added last, so it sits lowest in the z-order and is painted beneath
        // the lower controls placed over it.
        jPanel1.setBounds(new Rectangle(5, 425, 660, 70));
        jPanel1.setBorder(BorderFactory.createTitledBorder("Repartizare"));
        lblSali.setText("Comisiile de oral:");
        lblSali.setBounds(new Rectangle(10, 40, 100, 15));
        lblSali.setFont(Globals.TAHOMA);
        lblNumeSala.setText("Numele comisiei");
        lblNumeSala.setBounds(new Rectangle(10, 275, 85, 20));
        lblNumeSala.setFont(Globals.TAHOMA);
        lblNrLocuri.setText("Capacitatea");
        lblNrLocuri.setBounds(new Rectangle(10, 320, 60, 20));
        lblNrLocuri.setFont(Globals.TAHOMA);
        txtNumeSala.setBounds(new Rectangle(95, 275, 115, 20));
        txtNumeSala.setFont(Globals.TAHOMA);
        txtNumeSala.setNextFocusableComponent(cmbTipSubiect);
        txtNrLocuri1.setBounds(new Rectangle(70, 320, 40, 20));
        btnStergereRenuntare.setText("Şterge");
        btnStergereRenuntare.setBounds(new Rectangle(695, 370, 85, 20));
        btnStergereRenuntare.setFont(Globals.TAHOMA);
        btnStergereRenuntare.setNextFocusableComponent(cmbProba);
        btnStergereRenuntare.setMnemonic('t');
        btnStergereRenuntare.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnStergereRenuntare_actionPerformed(e);
                }
            });
        btnAdaugaModifica.setText("Adaugă");
        btnAdaugaModifica.setBounds(new Rectangle(695, 320, 85, 20));
        btnAdaugaModifica.setFont(Globals.TAHOMA);
        btnAdaugaModifica.setNextFocusableComponent(btnStergereRenuntare);
        btnAdaugaModifica.setMnemonic('a');
        btnAdaugaModifica.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnAdaugaModifica_actionPerformed(e);
                }
            });
        txtNrLocuri1.setFont(Globals.TAHOMA);
        txtNrLocuri1.setNextFocusableComponent(txtOraInceput1);
        txtNrLocuri1.setEditable(false);
        txtNrLocuri1.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    txtNumarLocuri_keyTyped(e);
                }
            });
        // Its state is passed as the last argument to getElevi and getEleviBorderou.
        chkTipSubiect.setText("Ordonare tip subiect");
        chkTipSubiect.setBounds(new Rectangle(460, 445, 200, 20));
        chkTipSubiect.setFont(Globals.TAHOMA);
        btnRepartizare.setText("Repartizează");
        btnRepartizare.setBounds(new Rectangle(460, 470, 100, 20));
        btnRepartizare.setFont(Globals.TAHOMA);
        btnRepartizare.setNextFocusableComponent(btnBorderou);
        btnRepartizare.setMnemonic('p');
        btnRepartizare.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnRepartizare_actionPerformed(e);
                }
            });
        btnBorderou.setText("Borderou");
        btnBorderou.setBounds(new Rectangle(565, 470, 95, 20));
        btnBorderou.setFont(Globals.TAHOMA);
        btnBorderou.setNextFocusableComponent(btnIesire);
        btnBorderou.setMnemonic('B');
        btnBorderou.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnBorderou_actionPerformed(e);
                }
            });
        tblComisiiOral.setFont(Globals.TAHOMA);
        tblComisiiOral.setNextFocusableComponent(lblNumeSala);
        tblComisiiOral.addMouseListener(new java.awt.event.MouseAdapter() {

                                 public void mouseClicked(MouseEvent e) {
                                     tblSali_mouseClicked(e);
                                 }
                             });
        btnIesire.setText("Închide");
        btnIesire.setBounds(new Rectangle(695, 470, 85, 20));
        btnIesire.setFont(Globals.TAHOMA);
        btnIesire.setNextFocusableComponent(cmbComisie);
        btnIesire.setMnemonic('n');
        btnIesire.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnIesire_actionPerformed(e);
                }
            });
        getContentPane().add(lblTipSubiect21, null);
        getContentPane().add(lblTipSubiect11, null);
        getContentPane().add(lblCountLocuri1, null);
        getContentPane().add(lblCountcandidati1, null);
        getContentPane().add(lblTipSubiect2, null);
        getContentPane().add(lblTipSubiect1, null);
        getContentPane().add(lblCountLocuri, null);
        getContentPane().add(lblCountcandidati, null);
        getContentPane().add(txtPauzaMinuteSfarsit2, null);
        getContentPane().add(txtPauzaOraSfarsit2, null);
        getContentPane().add(txtPauzaMinuteInceput2, null);
        getContentPane().add(txtPauzaOraInceput2, null);
        getContentPane().add(txtPauzaOraInceput1, null);
        getContentPane().add(txtPauzaMinuteInceput1, null);
        getContentPane().add(txtPauzaOraSfarsit1, null);
        getContentPane().add(txtPauzaMinuteSfarsit1, null);
        getContentPane().add(txtOraSfarsit2, null);
        getContentPane().add(txtMinuteSfarsit2, null);
        getContentPane().add(txtOraSfarsit1, null);
        getContentPane().add(txtMinuteSfarsit1, null);
        getContentPane().add(txtOraInceput2, null);
        getContentPane().add(txtMinuteInceput2, null);
        getContentPane().add(txtOraInceput1, null);
        getContentPane().add(chkZiua2, null);
        getContentPane().add(chkZiua1, null);
        getContentPane().add(lblPauza1, null);
        getContentPane().add(lblOraSfarsit1, null);
        getContentPane().add(lblOra1, null);
        getContentPane().add(lblNrLocuri1, null);
        getContentPane().add(txtNrLocuri2, null);
        getContentPane().add(lblPauza, null);
        getContentPane().add(lblDisciplina, null);
        getContentPane().add(lblOraSfarsit, null);
        getContentPane().add(lblOra, null);
        getContentPane().add(txtMinuteInceput1, null);
        getContentPane().add(lblTipSubiect, null);
        getContentPane().add(cmbTipSubiect, null);
        getContentPane().add(cmbDiscipline, null);
        getContentPane().add(lblProba, null);
        getContentPane().add(cmbProba, null);
        getContentPane().add(cmbComisie, null);
        getContentPane().add(lblSubcomisie, null);
        getContentPane().add(btnIesire, null);
        getContentPane().add(chkTipSubiect, null);
        getContentPane().add(btnRepartizare, null);
        getContentPane().add(btnBorderou, null);
        getContentPane().add(btnAdaugaModifica, null);
        getContentPane().add(btnStergereRenuntare, null);
        getContentPane().add(txtNrLocuri1, null);
        getContentPane().add(txtNumeSala, null);
        getContentPane().add(lblNrLocuri, null);
        getContentPane().add(lblNumeSala, null);
        getContentPane().add(lblSali, null);
        getContentPane().add(scpComisiiOral, null);
        getContentPane().add(jPanel1, null);
        // Putting the table in the scroll pane's viewport gives it a column header and scrolling.
        scpComisiiOral.getViewport().add(tblComisiiOral, null);
    }

    private void txtOra_keyTyped(KeyEvent evt) {
        final JTextComponent c = (JTextComponent)evt.getSource();
        final char ch = evt.getKeyChar();
        if (!Character.isDigit(ch) || (c.getText().length() > 1))
            if ((ch != KeyEvent.VK_BACK_SPACE) &&
                (ch != KeyEvent.VK_DELETE) &&
                (c.getSelectedText() == null))
                evt.consume();
    }

    /**
     * Adds one "unit-subcommittee" label per entry, in the order of subComisii, so cmbComisie item
     * i refers to subComisii element i.
     */
    public void populateComboSubcomisii() {
        for(int i = 0; i < subComisii.size(); i++){
            UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo)subComisii.get(i);
            cmbComisie.addItem(unitateInvatamantVo.getNume() + "-" + unitateInvatamantVo.getNumeSubcomisie());
        }
    }

    /**
     * Loads the candidates and committees for the chosen proba and discipline. It checks that
     * there are candidates and enough seats, assigns them with repartizareProba, stores the
     * result, and previews the assignment report.
     */
    private void btnRepartizare_actionPerformed(ActionEvent e) {
        int proba = 0;
        DisciplinaVo disciplinaVo = null;
        try {
            // The proba number comes from the exact combo text: "A - Oral" gives 1, "B - Oral"
            // gives 2, "C - Oral" gives 3. Any other name leaves it at 0.
            if (((String)cmbProba.getSelectedItem()).compareTo("A - Oral") == 0)
                proba = 1;
            if (((String)cmbProba.getSelectedItem()).compareTo("B - Oral") == 0)
                proba = 2;
            if (((String)cmbProba.getSelectedItem()).compareTo("C - Oral") == 0)
                proba = 3;
            // The cmbDiscipline index selects from disciplineCurente, because the combo was filled
            // from that same list.
            disciplinaVo = (DisciplinaVo)disciplineCurente.get(cmbDiscipline.getSelectedIndex());
            elevi = ComisiiOralDAO.getElevi(proba, idSubcomisieCurenta,
                                   disciplinaVo.getIdDisciplina(), represp, repnep, chkTipSubiect.isSelected());
            // Only this discipline's committees are loaded here, not the table's full list.
            // repartizareProba fills them in the order returned.
            _sali = ComisiiOralDAO.getComisiiOral(idSubcomisieCurenta, disciplinaVo.getIdDisciplina());
        } catch (DBException e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date", e1);
            Show.error("Eroare baza de date");
            return;
        }
        final int probaTest = proba;
        if (elevi.size() == 0) {
            Show.error("Nu există candidaţi care pot fi repartizaţi pentru proba selectată!");
            return;
        } else {
            // Capacity is the sum of getMarime() over the loaded committees. Example: committees
            // of 12 and 8 give 20 seats, so 21 candidates are refused and 20 or fewer go ahead.
            int nrTotalLocuri = 0;
            for (int i=0; i<_sali.size(); i++)
                nrTotalLocuri += ((ComisieOralVo)_sali.get(i)).getMarime();
            if (nrTotalLocuri < elevi.size()) {
                Show.error("Numărul de elevi este mai mare decât numărul locurilor din comisii!");
                return;
            }
        }
        // repartizareProba writes committee, day and time onto each ElevVo in elevi and returns
        // the committee ids. updateElevi stores both.
        int[] ids = repartizareProba(proba);
        try {
            ComisiiOralDAO.updateElevi(ids, elevi, proba);
        } catch (DBException e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date", e1);
            Show.error("Eroare baza de date");
            return;
        }
        // The report thread reads elevi through a final local, so it keeps this list even if a
        // later click replaces the field.
        final ArrayList eleviRaport = elevi;
        // The report is filled and shown on its own thread, which keeps the dialog responsive. An
        // error there is logged and shown, but the assignment already stored stays as it is.
        Thread previewThread = new Thread() {
                public void run() {
                    logger.debug("starting report thread");
                    try {
                        HashMap map = new HashMap();
                        map.put("proba", "Proba: " + cmbProba.getSelectedItem());
                        // ID_CENTRU must parse as an int. Otherwise NumberFormatException ends in
                        // the catch below.
                        int idCentru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
                        map.put("unitate", ConfigDAO.getNumeUnitate(idCentru));
                        map.put("numeISJ", ConfigDAO.getNumeISJ(idCentru));
                        map.put("director", ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
                        ArrayList cadre = CadreDidacticeDAO.getCadreDidacticeForRaport("preşedinte");
                        // The first teacher returned for "preşedinte" becomes the presedinte
                        // parameter. A null list gives null. An empty list throws, which is
                        // reported as a report error.
                        map.put("presedinte", cadre != null ? cadre.get(0) : null);
                        String file = "reports/repartizare_oral.jrxml";
                        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(eleviRaport);
                        // The .jasper and .jrprint names come from the .jrxml path by swapping the
                        // extension. For example, reports/repartizare_oral.jrxml gives
                        // reports/repartizare_oral.jasper and reports/repartizare_oral.jrprint.
                        // The compiled .jasper must already exist at that path.
                        JasperFillManager.fillReportToFile(file.substring(0, file.lastIndexOf(".")) + ".jasper",
                                                           file.substring(0, file.lastIndexOf(".")) + ".jrprint",
                                                           map, ds);
                        DalviroPreviewer.viewReport(file.substring(0, file.lastIndexOf(".")) + ".jrprint", false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        logger.error("Eroare creare raport", ex);
                        Show.error("Eroare creare raport");
                    }
                    logger.debug("ending report thread");
                }
            };
        previewThread.start();
    }

    /**
     * Uses the same proba and discipline lookup as the assign button, but reads candidates through
     * getEleviBorderou and only previews the borderou report. Nothing is written to the database.
     */
    private void btnBorderou_actionPerformed(ActionEvent e) {
        int proba = 0;
        DisciplinaVo disciplinaVo = null;
        try {
            if (((String)cmbProba.getSelectedItem()).compareTo("A - Oral") == 0)
                proba = 1;
            if (((String)cmbProba.getSelectedItem()).compareTo("B - Oral") == 0)
                proba = 2;
            if (((String)cmbProba.getSelectedItem()).compareTo("C - Oral") == 0)
                proba = 3;
            disciplinaVo = (DisciplinaVo)disciplineCurente.get(cmbDiscipline.getSelectedIndex());
            elevi = ComisiiOralDAO.getEleviBorderou(proba, idSubcomisieCurenta,
                                           disciplinaVo.getIdDisciplina(), represp, repnep, chkTipSubiect.isSelected());
        } catch (DBException e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date", e1);
            Show.error("Eroare baza de date");
            return;
        }
        final int probaTest = proba;
        // There is no capacity check here, since this handler assigns nothing.
        if (elevi.size() == 0) {
            Show.error("Nu există candidaţi care pot fi repartizaţi pentru proba selectată!");
            return;
        }
        final ArrayList eleviRaport = elevi;
        Thread previewThread = new Thread() {
                public void run() {
                    logger.debug("starting report thread");
                    try {
                        HashMap map = new HashMap();
                        map.put("proba", "Proba: " + cmbProba.getSelectedItem());
                        int idCentru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
                        map.put("unitate", ConfigDAO.getNumeUnitate(idCentru));
                        map.put("numeISJ", ConfigDAO.getNumeISJ(idCentru));
                        map.put("director", ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
                        ArrayList cadre = CadreDidacticeDAO.getCadreDidacticeForRaport("preşedinte");
                        map.put("presedinte", cadre != null ? cadre.get(0) : null);
                        String file = "reports/borderou_repartizare_oral.jrxml";
                        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(eleviRaport);
                        JasperFillManager.fillReportToFile(file.substring(0, file.lastIndexOf(".")) + ".jasper",
                                                           file.substring(0, file.lastIndexOf(".")) + ".jrprint",
                                                           map, ds);
                        DalviroPreviewer.viewReport(file.substring(0, file.lastIndexOf(".")) + ".jrprint", false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        logger.error("Eroare creare raport", ex);
                        Show.error("Eroare creare raport");
                    }
                    logger.debug("ending report thread");
                }
            };
        previewThread.start();
    }

    /**
     * Fills all day-1 seats of the committees in _sali, in list order, before any day-2 seat,
     * moving one shared candidate cursor. Example: committee A has 10 day-1 and 5 day-2 seats, B
     * has 8 day-1 seats, and there are 20 candidates. A day 1 takes candidates 0–9, B day 1 takes
     * 10–17, and A day 2 takes 18–19. Returns the id of every committee in _sali, whatever its day
     * flags.
     */
    int[] repartizareProba(int proba) {
        Iterator it = _sali.iterator();
        int pozElevi = 0;
        ComisieOralVo comisie;
        int[] ret = new int[_sali.size()];
        int contor = 0;
        while (it.hasNext()) {
            comisie = (ComisieOralVo)it.next();
            // Ids are collected in the first pass only, which visits every committee.
            ret[contor++] = comisie.getIdSala();
            if (comisie.isZiuaUnu()) {
                // prima zi
                pozElevi = umpleComisie(elevi, comisie, pozElevi, 1);
            }
        }
        // The second pass continues from where day 1 left the cursor.
        it = _sali.iterator();
        while (it.hasNext()) {
            comisie = (ComisieOralVo)it.next();
            if (comisie.isZiuaDoi()) {
                // zi doi
                pozElevi = umpleComisie(elevi, comisie, pozElevi, 2);
            }
        }
        return ret;
    }

    /**
     * Assigns candidates from pozElevi onward, up to the day's size, in groups of four that share
     * one start time. Returns the advanced cursor.
     */
    private int umpleComisie(ArrayList elevi, ComisieOralVo comisie, int pozElevi, int type) {
        ElevVo elev;
        int marime = 0;
        if (type == 1)
            marime = comisie.getMarimeZiuaUnu();
        else
            marime = comisie.getMarimeZiuaDoi();
        // The slot length is the committee's getMinutes(type) divided by the day's size, truncated
        // to one decimal, then multiplied by 4 because four candidates share a slot. Example: 240
        // minutes and 20 seats give 12.0 per candidate and a 48.0-minute slot. A size of 0 makes
        // divide throw ArithmeticException, so a ticked day needs a positive size.
        BigDecimal interval = (new BigDecimal("" + comisie.getMinutes(type))).divide(new BigDecimal(""+marime), 1, BigDecimal.ROUND_DOWN).multiply(new BigDecimal("4"));
        int minuteInceput = comisie.getMinuteInceput(type);
        int minuteSfarsit = comisie.getMinuteSfarsit(type);
        int minutePauzaInceput = comisie.getMinutePauzaInceput(type);
        int minutePauzaSfarsit = comisie.getMinutePauzaSfarsit(type);
        int multiplicator = 0;
        BigDecimal minutesAmount = new BigDecimal("0");
        int realMinutes = 0;
        int contor = 0;
        while (marime > 0 && pozElevi < elevi.size()) {
            // Every fourth candidate opens the next slot. Slot k starts k × interval minutes after
            // the start, rounded by getRealTime. With a 48.0 interval, candidates 0–3 start at +0,
            // 4–7 at +50 (48 rounded) and 8–11 at +95 (96 rounded).
            if (contor > 0 && contor%4 == 0) {
                multiplicator ++;
                minutesAmount = interval.multiply(new BigDecimal(""+multiplicator));
                realMinutes = getRealTime(minutesAmount);
            }
            // Seats are filled from a cursor that is shared across committees and both days.
            // Filling stops once elevi runs out, so extra seats stay empty.
            elev = (ElevVo)elevi.get(pozElevi);
            elev.setNumeComisieOral(comisie.getNumeSala() + " - " + comisie.getNumeDisciplina());
            elev.setIdComisieOral(comisie.getIdSala());
            pozElevi ++;
            // A time at or after the break start is moved later by the break's length. Example:
            // start 480 (08:00), break 600–620, offset 145 gives 625, which becomes 645 and is
            // shown as "ora 10:45".
            int minuteElev = minuteInceput + realMinutes;
            if (minuteElev >= minutePauzaInceput)
                minuteElev += (minutePauzaSfarsit - minutePauzaInceput);
            elev.setZiua("Ziua " + type);
            elev.setOraOral(formatOra(minuteElev));
            marime --;
            contor ++;
        }
        return pozElevi;
    }

    /**
     * Pads values below 10 with a leading zero, so 5 becomes "05" and 12 stays "12".
     */
    private String formatNumber(int number) {
        return number < 10 ? "0" + number : number + "";
    }

    /**
     * Formats minutes since midnight as "ora HH:MM", e.g. 530 becomes "ora 08:50".
     */
    private String formatOra(int minute) {
        return "ora " + formatNumber(minute / 60) + ":" + formatNumber(minute % 60);
    }

    /**
     * Rounds a minute offset to 5-minute steps, working in tenths of a minute. The last two digits
     * of the tenths value give the position inside a 10-minute block. Examples: 48.0 → 480, rest
     * 80 → 500 → 50; 96.0 → 960, rest 60 → 950 → 95; 144.0 → 1440, rest 40 → 1450 → 145; 121.2 →
     * 1212, rest 12 → 1200 → 120.
     */
    private int getRealTime(BigDecimal minutes) {
        BigDecimal zece = new BigDecimal("10");
        int amount = minutes.multiply(zece).intValue();
        int rest = (amount % 100);
        if (rest < 25)
            amount -= rest;
        if (rest >= 25 && rest < 75)
            amount += (50 - rest);
        if (rest > 75)
            amount += (100 - rest);
        return amount / 10;
    }

    /**
     * In edit mode the button acts as Cancel, and its text then starts with "Renu". Otherwise it
     * deletes the selected committees after confirmation.
     */
    private void btnStergereRenuntare_actionPerformed(ActionEvent e) {
        if (btnStergereRenuntare.getText().startsWith("Renu")) {
            restoreDialog();
            return;
        }
        // Deleting needs at least one selected row.
        if (tblComisiiOral.getSelectedRowCount() == 0) {
            Show.info("Selectaţi comisiile");
            return;
        }
        // A dialog result of 0 counts as confirmation.
        if (0 == Show.yesNoDialog("Sunteţi sigur că vreţi să ştergeţi?")) {
            ArrayList ids;
            int index = -1;
            int[] rows = tblComisiiOral.getSelectedRows();
            int[] realrows = new int[rows.length];
            int cnt = 0;
            ids = new ArrayList();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < rows.length; i++) {
                // Table rows map straight to comisiiOral indexes, because the table was built on
                // that list.
                ComisieOralVo comisieOral = (ComisieOralVo)comisiiOral.get(rows[i]);
                ids.add(comisieOral);
                realrows[cnt] = rows[i];
                cnt++;
            }
            if (sb.length() > 0)
                Show.info(sb.toString());
            boolean tbUpdateJos = false;
            boolean tbUpdateSus = false;
            int idDiscJos = 0;
            int idDiscSus = 0;
            try {
                if (ids.size() > 0) {
                    // The database delete runs first. If it throws, the local list and totals stay
                    // unchanged.
                    ComisiiOralDAO.removeComisiiOral(ids);
                    // Removing from the last selected index backwards keeps the lower indexes
                    // valid as elements shift, provided the rows arrive in ascending order.
                    for (int i = cnt - 1; i >= 0; i--) {
                        ComisieOralVo comisie = (ComisieOralVo)comisiiOral.remove(realrows[i]);
                        // If a removed committee belongs to the discipline chosen in the lower
                        // panel, that capacity label must be refreshed and the action buttons
                        // disabled, since capacity no longer matches. Index 0, the placeholder, is
                        // skipped.
                        if(cmbDiscipline.getSelectedIndex() > 0 && !tbUpdateJos
                            && comisie.getIdDisciplina() == ((DisciplinaVo)disciplineCurente.get(cmbDiscipline.getSelectedIndex())).getIdDisciplina()) {
                            tbUpdateJos = true;
                            idDiscJos = comisie.getIdDisciplina();
                        }
                        // Same check for the upper form's discipline, which only needs its
                        // capacity label refreshed.
                        if(cmbTipSubiect.getSelectedIndex() > 0 && !tbUpdateSus
                            && comisie.getIdDisciplina() == ((DisciplinaVo)discipline.get(cmbTipSubiect.getSelectedIndex())).getIdDisciplina()) {
                            tbUpdateSus = true;
                            idDiscSus = comisie.getIdDisciplina();
                        }
                        // Each removed committee's size is subtracted from its discipline's total.
                        updateHash(new Integer(comisie.getIdDisciplina()), comisie.getMarime());
                    }
                    if (tbUpdateJos) {
                        lblCountLocuri1.setText(getLocuri(idDiscJos) + "");
                        btnRepartizare.setEnabled(false);
                        btnBorderou.setEnabled(false);
                    }
                    if (tbUpdateSus) {
                        lblCountLocuri.setText(getLocuri(idDiscSus) + "");
                    }
                    // After the table refresh, the main frame's candidate panel rebuilds its group
                    // cache. This relies on the frame in ClientCache being a MainFrame.
                    tblComisiiOral.revalidate();
                    tblComisiiOral.clearSelection();
                    scpComisiiOral.repaint();
                    ((MainFrame)ClientCache.getFrame()).getPanelCenter().getPnlCandidat().rebuildGrupeCache();
                }
            } catch (DBException e1) {
                e1.printStackTrace();
                logger.error("Eroare baza de date - GrupeDialog - btnDelete_actionPerformed", e1);
                Show.error("Eroare baza de date");
            }
        }
    }

    /**
     * Subtracts diff from the total stored for key. The key must already be in the map. That holds
     * for any committee taken from comisiiOral, since the map is built from that list. Example: 30
     * with diff 10 becomes 20.
     */
    private void updateHash(Integer key, int diff) {
        Integer count = (Integer)keysDiscipline_valuesCount.get(key);
        count = new Integer(count.intValue() - diff);
        keysDiscipline_valuesCount.put(key, count);
    }

    /**
     * A digit is accepted while the field holds at most two characters, so capacity has at most
     * three digits. Backspace and Delete always pass. While text is selected, any key passes, so
     * typing replaces the selection.
     */
    private void txtNumarLocuri_keyTyped(KeyEvent evt) {
        final JTextComponent c = (JTextComponent)evt.getSource();
        final char ch = evt.getKeyChar();
        if (!Character.isDigit(ch) || (c.getText().length() > 2))
            if ((ch != KeyEvent.VK_BACK_SPACE) &&
                (ch != KeyEvent.VK_DELETE) &&
                (c.getSelectedText() == null))
                evt.consume();
    }

    /**
     * Adds a committee when comisieOralCurenta is null and otherwise saves the edited one. Returns
     * true only after a successful save, and treatModified passes that result on. Both modes
     * refuse a capacity that would exceed the discipline's candidate count.
     */
    private boolean btnAdaugaModifica_actionPerformed(ActionEvent e) {
        // Index 0 is the empty placeholder, so a real discipline has to be chosen.
        if (cmbTipSubiect.getSelectedIndex() > 0) {
        txtNumeSala.setText(txtNumeSala.getText().trim());
        ArrayList errors = new ArrayList();
        ComisieOralVo salaVo;
        // Day and capacity checks run only when the name is valid. Errors from all checks are
        // gathered and shown together.
        Validator.validateSala(errors, txtNumeSala.getText());
        if (errors.isEmpty()) {
            if (!chkZiua1.isSelected() && !chkZiua2.isSelected())
                errors.add("Selectaţi cel puţin o zi");
            if (chkZiua1.isSelected()) {
                Validator.validateOre(errors, txtOraInceput1.getValue().toString(), txtOraSfarsit1.getValue().toString(),
                                      txtPauzaOraInceput1.getValue().toString(), txtPauzaOraSfarsit1.getValue().toString(),
                                      txtMinuteInceput1.getValue().toString(), txtMinuteSfarsit1.getValue().toString(),
                                      txtPauzaMinuteInceput1.getValue().toString(), txtPauzaMinuteSfarsit1.getValue().toString(), "Ziua 1 ");
                Validator.validateNumarLocuri(errors, txtNrLocuri1.getText());
            }
            if (chkZiua2.isSelected()) {
                Validator.validateOre(errors, txtOraInceput2.getValue().toString(), txtOraSfarsit2.getValue().toString(),
                                      txtPauzaOraInceput2.getValue().toString(), txtPauzaOraSfarsit2.getValue().toString(),
                                      txtMinuteInceput2.getValue().toString(), txtMinuteSfarsit2.getValue().toString(),
                                      txtPauzaMinuteInceput2.getValue().toString(), txtPauzaMinuteSfarsit2.getValue().toString(), "Ziua 2 ");
                Validator.validateNumarLocuri(errors, txtNrLocuri2.getText());
            }
        }
        if (errors.isEmpty()) {
            // Names must be unique within the subcommittee's list. In edit mode, the committee's
            // own name does not count.
            if (salaExista(txtNumeSala.getText().trim())) {
                Show.info("Comisia există");
                return false;
            }
            // create mode
            if (comisieOralCurenta == null) {
                // The counts come from the upper labels, which show the discipline chosen in
                // cmbTipSubiect. Example: with 50 candidates and 40 seats already, adding 15 gives
                // 55 > 50 and is refused, while adding 10 gives exactly 50 and is accepted.
                int nrCand = Integer.parseInt(lblCountcandidati.getText());
                int nrLocuri = Integer.parseInt(lblCountLocuri.getText());
                int nrLocuriDeAdaugat = 0;
                if(chkZiua1.isSelected())
                    nrLocuriDeAdaugat += Integer.parseInt(txtNrLocuri1.getText());
                if(chkZiua2.isSelected())
                    nrLocuriDeAdaugat += Integer.parseInt(txtNrLocuri2.getText());
                if(nrCand < (nrLocuri + nrLocuriDeAdaugat)) {
                    Show.error("Numărul candidaţilor este mai mic decât capacitatea comisiilor");
                    return false;
                }
                salaVo = new ComisieOralVo();
                salaVo.setNumeSala(txtNumeSala.getText().trim());
                DisciplinaVo disciplinaVo = (DisciplinaVo)discipline.get(cmbTipSubiect.getSelectedIndex());
                salaVo.setIdDisciplina(disciplinaVo.getIdDisciplina());
                salaVo.setNumeDisciplina(disciplinaVo.getNumeDisciplina());
                salaVo.setZiuaUnu(chkZiua1.isSelected());
                salaVo.setZiuaDoi(chkZiua2.isSelected());
                if (chkZiua1.isSelected()) {
                    salaVo.setMarimeZiuaUnu(Integer.parseInt(txtNrLocuri1.getText()));
                    salaVo.setOraInceputZiuaUnu(txtOraInceput1.getValue().toString());
                    salaVo.setMinutInceputZiuaUnu(txtMinuteInceput1.getValue().toString());
                    salaVo.setOraSfarsitZiuaUnu(txtOraSfarsit1.getValue().toString());
                    salaVo.setMinutSfarsitZiuaUnu(txtMinuteSfarsit1.getValue().toString());
                    salaVo.setPauzaOraInceputZiuaUnu(txtPauzaOraInceput1.getValue().toString());
                    salaVo.setPauzaMinutInceputZiuaUnu(txtPauzaMinuteInceput1.getValue().toString());
                    salaVo.setPauzaOraSfarsitZiuaUnu(txtPauzaOraSfarsit1.getValue().toString());
                    salaVo.setPauzaMinutSfarsitZiuaUnu(txtPauzaMinuteSfarsit1.getValue().toString());
                } else {
                    // An unticked day is stored as size 0 with times "0" and "00". These values
                    // exist in the spinner lists, so setValue accepts them when the row is loaded
                    // back.
                    salaVo.setMarimeZiuaUnu(0);
                    salaVo.setOraInceputZiuaUnu("0");
                    salaVo.setMinutInceputZiuaUnu("00");
                    salaVo.setOraSfarsitZiuaUnu("0");
                    salaVo.setMinutSfarsitZiuaUnu("00");
                    salaVo.setPauzaOraInceputZiuaUnu("0");
                    salaVo.setPauzaMinutInceputZiuaUnu("00");
                    salaVo.setPauzaOraSfarsitZiuaUnu("0");
                    salaVo.setPauzaMinutSfarsitZiuaUnu("00");
                }
                if (chkZiua2.isSelected()) {
                    salaVo.setMarimeZiuaDoi(Integer.parseInt(txtNrLocuri2.getText()));
                    salaVo.setOraInceputZiuaDoi(txtOraInceput2.getValue().toString());
                    salaVo.setMinutInceputZiuaDoi(txtMinuteInceput2.getValue().toString());
                    salaVo.setOraSfarsitZiuaDoi(txtOraSfarsit2.getValue().toString());
                    salaVo.setMinutSfarsitZiuaDoi(txtMinuteSfarsit2.getValue().toString());
                    salaVo.setPauzaOraInceputZiuaDoi(txtPauzaOraInceput2.getValue().toString());
                    salaVo.setPauzaMinutInceputZiuaDoi(txtPauzaMinuteInceput2.getValue().toString());
                    salaVo.setPauzaOraSfarsitZiuaDoi(txtPauzaOraSfarsit2.getValue().toString());
                    salaVo.setPauzaMinutSfarsitZiuaDoi(txtPauzaMinuteSfarsit2.getValue().toString());
                } else {
                    salaVo.setMarimeZiuaDoi(0);
                    salaVo.setOraInceputZiuaDoi("0");
                    salaVo.setMinutInceputZiuaDoi("00");
                    salaVo.setOraSfarsitZiuaDoi("0");
                    salaVo.setMinutSfarsitZiuaDoi("00");
                    salaVo.setPauzaOraInceputZiuaDoi("0");
                    salaVo.setPauzaMinutInceputZiuaDoi("00");
                    salaVo.setPauzaOraSfarsitZiuaDoi("0");
                    salaVo.setPauzaMinutSfarsitZiuaDoi("00");
                }
                try {
                    // The id returned by the insert is kept on the object so later edits and
                    // deletes can find the row.
                    salaVo.setIdSala(ComisiiOralDAO.addComisieOral(salaVo, idSubcomisieCurenta));
                    // New committees go to the top of the list, and so to the top of the table.
                    comisiiOral.add(0, salaVo);
                    tblComisiiOral.setModel(comisiiOral);
                    tblComisiiOral.revalidate();
                    scpComisiiOral.repaint();
                } catch (DBException e1) {
                    e1.printStackTrace();
                    logger.error("Eroare inserare comisie in baza de date", e1);
                    Show.error("Eroare baza de date");
                    return false;
                }
                // The map and label are set from the counts checked above, without rebuilding the
                // whole map.
                keysDiscipline_valuesCount.put(new Integer(disciplinaVo.getIdDisciplina()), new Integer(nrLocuri + nrLocuriDeAdaugat));
                lblCountLocuri.setText(nrLocuri + nrLocuriDeAdaugat + "");
                // When the lower panel shows the same discipline, the action buttons are enabled
                // only if capacity now equals the candidate count exactly.
                if(cmbDiscipline.getSelectedIndex() > 0
                    && ((DisciplinaVo)disciplineCurente.get(cmbDiscipline.getSelectedIndex())).getIdDisciplina() == disciplinaVo.getIdDisciplina()) {
                        lblCountLocuri1.setText((nrLocuri + nrLocuriDeAdaugat) + "");
                        btnRepartizare.setEnabled((nrCand == nrLocuri + nrLocuriDeAdaugat));
                        btnBorderou.setEnabled((nrCand == nrLocuri + nrLocuriDeAdaugat));
                }
            } else { // modify mode
                int nrCand = Integer.parseInt(lblCountcandidati.getText());
                int nrLocuri = 0;
                DisciplinaVo disciplinaVo = (DisciplinaVo)discipline.get(cmbTipSubiect.getSelectedIndex());
                boolean updateLast = false;
                // If the discipline changed, the upper label holds the new discipline's total,
                // which does not include this committee. Otherwise the committee's old size is
                // taken off first so it is not counted twice. Example: a total of 30 includes this
                // committee of 10; a new size of 12 gives 20 + 12 = 32.
                if (comisieOralCurenta.getIdDisciplina() != disciplinaVo.getIdDisciplina()) {
                    updateLast = true;
                    nrLocuri = Integer.parseInt(lblCountLocuri.getText());
                } else {
                    nrLocuri = Integer.parseInt(lblCountLocuri.getText()) - comisieOralCurenta.getMarime();
                }
                int nrLocuriDeAdaugat = 0;
                if(chkZiua1.isSelected())
                    nrLocuriDeAdaugat += Integer.parseInt(txtNrLocuri1.getText());
                if(chkZiua2.isSelected())
                    nrLocuriDeAdaugat += Integer.parseInt(txtNrLocuri2.getText());
                if(nrCand < (nrLocuri + nrLocuriDeAdaugat)) {
                    Show.error("Numărul candidaţilor este mai mic decât capacitatea comisiilor");
                    return false;
                }
                // The old discipline, its total and the committee's old size are read here, before
                // the setters below overwrite the committee.
                Integer lastIdDisciplina = new Integer(comisieOralCurenta.getIdDisciplina());
                int lastCount = ((Integer)keysDiscipline_valuesCount.get(lastIdDisciplina)).intValue();
                int lastMarime = comisieOralCurenta.getMarime();
                comisieOralCurenta.setNumeSala(txtNumeSala.getText());
                comisieOralCurenta.setIdDisciplina(disciplinaVo.getIdDisciplina());
                comisieOralCurenta.setNumeDisciplina(disciplinaVo.getNumeDisciplina());
                comisieOralCurenta.setZiuaUnu(chkZiua1.isSelected());
                comisieOralCurenta.setZiuaDoi(chkZiua2.isSelected());
                if (chkZiua1.isSelected()) {
                    comisieOralCurenta.setMarimeZiuaUnu(Integer.parseInt(txtNrLocuri1.getText()));
                    comisieOralCurenta.setOraInceputZiuaUnu(txtOraInceput1.getValue().toString());
                    comisieOralCurenta.setMinutInceputZiuaUnu(txtMinuteInceput1.getValue().toString());
                    comisieOralCurenta.setOraSfarsitZiuaUnu(txtOraSfarsit1.getValue().toString());
                    comisieOralCurenta.setMinutSfarsitZiuaUnu(txtMinuteSfarsit1.getValue().toString());
                    comisieOralCurenta.setPauzaOraInceputZiuaUnu(txtPauzaOraInceput1.getValue().toString());
                    comisieOralCurenta.setPauzaMinutInceputZiuaUnu(txtPauzaMinuteInceput1.getValue().toString());
                    comisieOralCurenta.setPauzaOraSfarsitZiuaUnu(txtPauzaOraSfarsit1.getValue().toString());
                    comisieOralCurenta.setPauzaMinutSfarsitZiuaUnu(txtPauzaMinuteSfarsit1.getValue().toString());
                } else {
                    comisieOralCurenta.setMarimeZiuaUnu(0);
                    comisieOralCurenta.setOraInceputZiuaUnu("0");
                    comisieOralCurenta.setMinutInceputZiuaUnu("00");
                    comisieOralCurenta.setOraSfarsitZiuaUnu("0");
                    comisieOralCurenta.setMinutSfarsitZiuaUnu("00");
                    comisieOralCurenta.setPauzaOraInceputZiuaUnu("0");
                    comisieOralCurenta.setPauzaMinutInceputZiuaUnu("00");
                    comisieOralCurenta.setPauzaOraSfarsitZiuaUnu("0");
                    comisieOralCurenta.setPauzaMinutSfarsitZiuaUnu("00");
                }
                if (chkZiua2.isSelected()) {
                    comisieOralCurenta.setMarimeZiuaDoi(Integer.parseInt(txtNrLocuri2.getText()));
                    comisieOralCurenta.setOraInceputZiuaDoi(txtOraInceput2.getValue().toString());
                    comisieOralCurenta.setMinutInceputZiuaDoi(txtMinuteInceput2.getValue().toString());
                    comisieOralCurenta.setOraSfarsitZiuaDoi(txtOraSfarsit2.getValue().toString());
                    comisieOralCurenta.setMinutSfarsitZiuaDoi(txtMinuteSfarsit2.getValue().toString());
                    comisieOralCurenta.setPauzaOraInceputZiuaDoi(txtPauzaOraInceput2.getValue().toString());
                    comisieOralCurenta.setPauzaMinutInceputZiuaDoi(txtPauzaMinuteInceput2.getValue().toString());
                    comisieOralCurenta.setPauzaOraSfarsitZiuaDoi(txtPauzaOraSfarsit2.getValue().toString());
                    comisieOralCurenta.setPauzaMinutSfarsitZiuaDoi(txtPauzaMinuteSfarsit2.getValue().toString());
                } else {
                    comisieOralCurenta.setMarimeZiuaDoi(0);
                    comisieOralCurenta.setOraInceputZiuaDoi("0");
                    comisieOralCurenta.setMinutInceputZiuaDoi("00");
                    comisieOralCurenta.setOraSfarsitZiuaDoi("0");
                    comisieOralCurenta.setMinutSfarsitZiuaDoi("00");
                    comisieOralCurenta.setPauzaOraInceputZiuaDoi("0");
                    comisieOralCurenta.setPauzaMinutInceputZiuaDoi("00");
                    comisieOralCurenta.setPauzaOraSfarsitZiuaDoi("0");
                    comisieOralCurenta.setPauzaMinutSfarsitZiuaDoi("00");
                }
                try {
                    ComisiiOralDAO.updateComisieOral(comisieOralCurenta);
                    tblComisiiOral.revalidate();
                    scpComisiiOral.repaint();
                } catch (DBException e1) {
                    e1.printStackTrace();
                    logger.error("Eroare modificare comisie in baza de date", e1);
                    Show.error("Eroare baza de date");
                    // The in-memory committee has already been changed, so on failure the list is
                    // reloaded from the database, the totals are rebuilt and the form is reset.
                    tblComisiiOral.setModel(
                        comisiiOral = ComisiiOralDAO.getComisiiOral(idSubcomisieCurenta, 0));
                    createHashComisiiOral();
                    restoreDialog();
                    tblComisiiOral.revalidate();
                    scpComisiiOral.repaint();
                    return false;
                }
                // Only after a successful save does the old discipline lose this committee's old
                // size. Example: an old total of 30 and an old size of 10 give 20.
                if (updateLast) {
                    keysDiscipline_valuesCount.put(lastIdDisciplina, new Integer(lastCount - lastMarime));
                }
                keysDiscipline_valuesCount.put(new Integer(disciplinaVo.getIdDisciplina()), new Integer(nrLocuri + nrLocuriDeAdaugat));
                lblCountLocuri.setText(nrLocuri + nrLocuriDeAdaugat + "");
                if(cmbDiscipline.getSelectedIndex() > 0
                    && ((DisciplinaVo)disciplineCurente.get(cmbDiscipline.getSelectedIndex())).getIdDisciplina() == disciplinaVo.getIdDisciplina()) {
                        lblCountLocuri1.setText((nrLocuri + nrLocuriDeAdaugat) + "");
                        btnRepartizare.setEnabled((nrCand == nrLocuri + nrLocuriDeAdaugat));
                        btnBorderou.setEnabled((nrCand == nrLocuri + nrLocuriDeAdaugat));
                }
            }
            // Both modes end by clearing the form back to add mode.
            restoreDialog();
            return true;
        } else {
            Show.error(Show.buildMessage(errors));
            return false;
        }
        } else {
            // Without a discipline, nothing is validated or saved.
            Show.error("Selectaţi o disciplină ! ");
            return false;
        }
    }

    /**
     * Looks for an exact, case-sensitive name match in comisiiOral, skipping the committee being
     * edited, matched by id.
     */
    private boolean salaExista(String numeSala) {
        boolean ret = false;
        for (int i = 0; i < comisiiOral.size(); i++) {
            final ComisieOralVo sala = (ComisieOralVo)comisiiOral.get(i);
            if (sala.getNumeSala().equals(numeSala) &&
                (comisieOralCurenta == null || sala.getIdSala() != comisieOralCurenta.getIdSala())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Switches the two buttons to "Modifică" and "Renunţă". btnStergereRenuntare_actionPerformed
     * recognizes edit mode from that text.
     */
    private void modifyDialog() {
        isModified = false;
        btnAdaugaModifica.setText("Modifică");
        btnAdaugaModifica.setMnemonic('M');
        btnStergereRenuntare.setText("Renunţă");
        btnStergereRenuntare.setMnemonic('R');
    }
    /**
     * Asks whether to save. Result 0 saves through the add/modify handler and returns its result.
     * Result 1 discards by resetting the form and returns true. Any other result returns false, so
     * the caller stops.
     */
    public boolean treatModified() {
        final int result = Show.yesNoCancelDialog("Datele nu sunt salvate. Doriţi să salvaţi datele?");
        if (result == 0)
            return btnAdaugaModifica_actionPerformed(null);
        else if (result == 1) {
            restoreDialog();
            return true;
        } else
            return false;
    }

    /**
     * A double-click loads the selected row into the form and switches the buttons to edit mode.
     */
    public void tblSali_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
        boolean proceed = true;
        if (isModified)
            proceed = treatModified();
        if (proceed) {
            modifyDialog();
            // The selected table row indexes comisiiOral directly.
            comisieOralCurenta = (ComisieOralVo)comisiiOral.get(tblComisiiOral.getSelectedRow());
            txtNumeSala.setText(comisieOralCurenta.getNumeSala());
            // The upper discipline is chosen by matching its name among the combo items.
            cmbTipSubiect.setSelectedItem(comisieOralCurenta.getNumeDisciplina());
            chkZiua1.setSelected(comisieOralCurenta.isZiuaUnu());
            chkZiua2.setSelected(comisieOralCurenta.isZiuaDoi());
            // setSelected does not fire the checkboxes' ActionListeners. So the day fields are
            // enabled here directly, and restoreZiua1/2 do not clear them.
            enableControls1(chkZiua1.isSelected());
            enableControls2(chkZiua2.isSelected());
            txtNrLocuri1.setText(comisieOralCurenta.getMarimeZiuaUnu() + "");
            txtNrLocuri2.setText(comisieOralCurenta.getMarimeZiuaDoi() + "");
            // SpinnerListModel.setValue throws IllegalArgumentException for a value not in its
            // list. Stored times must therefore match the list strings exactly, e.g. "8" for hours
            // and "05" for minutes.
            txtOraInceput1.setValue(comisieOralCurenta.getOraInceputZiuaUnu());
            txtOraInceput2.setValue(comisieOralCurenta.getOraInceputZiuaDoi());
            txtMinuteInceput1.setValue(comisieOralCurenta.getMinutInceputZiuaUnu());
            txtMinuteInceput2.setValue(comisieOralCurenta.getMinutInceputZiuaDoi());
            txtOraSfarsit1.setValue(comisieOralCurenta.getOraSfarsitZiuaUnu());
            txtOraSfarsit2.setValue(comisieOralCurenta.getOraSfarsitZiuaDoi());
            txtMinuteSfarsit1.setValue(comisieOralCurenta.getMinutSfarsitZiuaUnu());
            txtMinuteSfarsit2.setValue(comisieOralCurenta.getMinutSfarsitZiuaDoi());
            txtPauzaOraInceput1.setValue(comisieOralCurenta.getPauzaOraInceputZiuaUnu());
            txtPauzaOraInceput2.setValue(comisieOralCurenta.getPauzaOraInceputZiuaDoi());
            txtPauzaMinuteInceput1.setValue(comisieOralCurenta.getPauzaMinutInceputZiuaUnu());
            txtPauzaMinuteInceput2.setValue(comisieOralCurenta.getPauzaMinutInceputZiuaDoi());
            txtPauzaOraSfarsit1.setValue(comisieOralCurenta.getPauzaOraSfarsitZiuaUnu());
            txtPauzaOraSfarsit2.setValue(comisieOralCurenta.getPauzaOraSfarsitZiuaDoi());
            txtPauzaMinuteSfarsit1.setValue(comisieOralCurenta.getPauzaMinutSfarsitZiuaUnu());
            txtPauzaMinuteSfarsit2.setValue(comisieOralCurenta.getPauzaMinutSfarsitZiuaDoi());
        }
        }
    }

    /**
     * Returns to add mode: clears the current committee and the name, unticks both days, and
     * disables and zeroes their fields.
     */
    private void restoreDialog() {
        isModified = false;
        btnAdaugaModifica.setText("Adaugă");
        btnAdaugaModifica.setMnemonic('a');
        btnStergereRenuntare.setText("Şterge");
        btnStergereRenuntare.setMnemonic('t');
        comisieOralCurenta = null;
        txtNumeSala.setText("");
        chkZiua1.setSelected(false);
        chkZiua2.setSelected(false);
        restoreZiua1(false);
        restoreZiua2(false);
    }
    /**
     * Builds the table on the committees of idSubcomisieCurenta, with twelve headers and one width
     * per header. Every column's editable flag is "0".
     */
    private void createTable() {
        int[] dim =
            {75, 65, 50, 55, 80, 75, 65, 50, 50, 80, 75,  60};
        final ArrayList columns = new ArrayList();
        final ArrayList editable = new ArrayList();
        columns.add("Numele comisiei");
        columns.add("Disciplina");
        columns.add("Ziua 1");
        columns.add("Mărime");
        columns.add("Ora de început");
        columns.add("Ora de sfârşit");
        columns.add("Pauză");
        columns.add("Ziua 2");
        columns.add("Mărime");
        columns.add("Ora de început");
        columns.add("Ora de sfârşit");
        columns.add("Pauză");
        for (int i = 0; i < columns.size(); i++)
            editable.add("0");

        // The second argument is 0 here, in the position where btnRepartizare passes a discipline
        // id.
        comisiiOral = ComisiiOralDAO.getComisiiOral(idSubcomisieCurenta, 0);
        tblComisiiOral = new ComisiiOralTable(comisiiOral, editable, columns, dim);
    }

    /**
     * Closes the dialog, as Escape does.
     */
    private void btnIesire_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Subcommittees given to the constructor. Index i matches cmbComisie item i.
     */
    private ArrayList subComisii = new ArrayList();
    private JLabel lblSubcomisie = new JLabel();
    private SearchableCombo cmbComisie = new SearchableCombo();
    /**
     * Candidates loaded by the last assign or report click; repartizareProba assigns this list.
     */
    private ArrayList elevi;

    /**
     * When a new subcommittee is chosen, reloads the discipline combos, the table list and the
     * capacity totals, and drops any edit in progress. Only SELECTED events act, so the DESELECTED
     * event for the previous item is ignored.
     */
    private void cmbComisie_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            idSubcomisieCurenta = ((UnitateInvatamantVo)subComisii.get(cmbComisie.getSelectedIndex())).getIdSubcomisie();
            populateCombos();
            System.err.println("ID_SUB" + idSubcomisieCurenta);
            tblComisiiOral.setModel(
                comisiiOral = ComisiiOralDAO.getComisiiOral(idSubcomisieCurenta, 0));
            createHashComisiiOral();
            restoreDialog();
        }
    }

    private SearchableCombo cmbProba = new SearchableCombo();
    private JLabel lblProba = new JLabel();
    /**
     * The subcommittee whose committees and disciplines are loaded; passed to every DAO query in
     * this dialog.
     */
    private int idSubcomisieCurenta = 0;
    /**
     * Disciplines of the subcommittee, with a placeholder at index 0. Its index matches
     * cmbTipSubiect.
     */
    private ArrayList discipline;
    /**
     * Maps a proba id to its disciplines; each list starts with a placeholder.
     */
    private HashMap keysProbe_valuesDiscipline = new HashMap();
    /**
     * Maps a discipline id to the total size of its committees in comisiiOral. Add, edit and
     * delete keep it in step.
     */
    private HashMap keysDiscipline_valuesCount = new HashMap();
    /**
     * Discipline list of the selected proba. Its index matches cmbDiscipline.
     */
    private ArrayList disciplineCurente;
    private SearchableCombo cmbTipSubiect = new SearchableCombo();
    private SearchableCombo cmbDiscipline = new SearchableCombo();
    private JLabel lblTipSubiect = new JLabel();

    /**
     * Replaces the lower discipline list with the chosen proba's list, or with a placeholder-only
     * list when the proba has none, then refills cmbDiscipline.
     */
    private void cmbProba_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            disciplineCurente = (ArrayList)keysProbe_valuesDiscipline.get(tipuriProbeOral.get(cmbProba.getSelectedItem()));
            if (disciplineCurente == null) {
                disciplineCurente = new ArrayList(1);
                disciplineCurente.add(0, new DisciplinaVo(-1, "", 0, "", 0));
            }
            populateComboDiscipline(disciplineCurente);
        }
    }

    /**
     * Shows the candidate count and committee capacity of the discipline chosen in the upper form.
     * The add handler later reads these values back from the labels.
     */
    private void cmbTipSubiect_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            DisciplinaVo disciplinaVo = (DisciplinaVo)discipline.get(cmbTipSubiect.getSelectedIndex());
            lblCountcandidati.setText(disciplinaVo.getCount()+"");
            lblCountLocuri.setText(getLocuri(disciplinaVo) + "");
        }
    }

    /**
     * Maps a proba name to the key under which keysProbe_valuesDiscipline holds that proba's
     * disciplines.
     */
    private HashMap tipuriProbeOral;

    /**
     * The action buttons are enabled only for a real discipline whose candidate count equals its
     * committee capacity. Example: 40 candidates and 40 seats enable both; 40 candidates and 38
     * seats disable them.
     */
    private void cmbDiscipline_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            DisciplinaVo disciplinaVo = (DisciplinaVo)disciplineCurente.get(cmbDiscipline.getSelectedIndex());
            lblCountcandidati1.setText(disciplinaVo.getCount()+"");
            int locuri = getLocuri(disciplinaVo);
            lblCountLocuri1.setText(locuri + "");
            btnRepartizare.setEnabled((cmbDiscipline.getSelectedIndex() > 0)
                && disciplinaVo.getCount() == getLocuri(disciplinaVo));
            btnBorderou.setEnabled((cmbDiscipline.getSelectedIndex() > 0)
                && disciplinaVo.getCount() == getLocuri(disciplinaVo));
        }
    }

    private class RepartitieComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            if (o1 instanceof ElevVo && o2 instanceof ElevVo) {
                String ziua1 = ((ElevVo)o1).getZiua();
                String ziua2 = ((ElevVo)o2).getZiua();
                if (ziua1 == null) {
                    if (ziua2 == null)
                        return 0;
                    else
                        return -1;
                } else if (ziua2 == null)
                    return 1;
                int zi1 = Integer.parseInt(ziua1.substring(5));
                int zi2 = Integer.parseInt(ziua2.substring(5));
                return (zi1 - zi2);
            }
            return -1;
        }
    }

    /**
     * Each spinner gets its own model, because a JSpinner shows its model's value and a shared
     * model would make several spinners change together. These fields must stay above the spinner
     * fields, since instance initializers run in textual order. Minutes go in 5-minute steps with
     * two digits.
     */
    SpinnerCircularListModel listMinutes1 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"});

    SpinnerCircularListModel listMinutes2 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"});

    SpinnerCircularListModel listMinutes3 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"});

    SpinnerCircularListModel listMinutes4 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"});

    SpinnerCircularListModel listMinutes5 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"});

    SpinnerCircularListModel listMinutes6 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"});

    SpinnerCircularListModel listMinutes7 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"});

    SpinnerCircularListModel listMinutes8 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"});

    /**
     * Hours run 0–23 without leading zeros, unlike the two-digit minutes; stored times must use
     * the same forms.
     */
    SpinnerCircularListModel listHours1 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"});

    SpinnerCircularListModel listHours2 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"});

    SpinnerCircularListModel listHours3 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"});

    SpinnerCircularListModel listHours4 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"});

    SpinnerCircularListModel listHours5 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"});

    SpinnerCircularListModel listHours6 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"});

    SpinnerCircularListModel listHours7 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"});

    SpinnerCircularListModel listHours8 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"});

    /**
     * The numbers pair each spinner with its own model; the day 2 break spinners take models 7 and
     * 8.
     */
    private JSpinner txtMinuteInceput1 = new JSpinner(listMinutes1);
    private JSpinner txtOraInceput1 = new JSpinner(listHours1);
    private JSpinner txtMinuteInceput2 = new JSpinner(listMinutes2);
    private JSpinner txtOraInceput2 = new JSpinner(listHours2);
    private JSpinner txtMinuteSfarsit1 = new JSpinner(listMinutes3);
    private JSpinner txtOraSfarsit1 = new JSpinner(listHours3);

    private JSpinner txtMinuteSfarsit2 = new JSpinner(listMinutes4);
    private JSpinner txtOraSfarsit2 = new JSpinner(listHours4);
    private JSpinner txtPauzaMinuteSfarsit1 = new JSpinner(listMinutes5);
    private JSpinner txtPauzaOraSfarsit1 = new JSpinner(listHours5);
    private JSpinner txtPauzaMinuteInceput1 = new JSpinner(listMinutes6);
    private JSpinner txtPauzaOraInceput1 = new JSpinner(listHours6);
    private JSpinner txtPauzaOraInceput2 = new JSpinner(listHours7);
    private JSpinner txtPauzaMinuteInceput2 = new JSpinner(listMinutes7);
    private JSpinner txtPauzaOraSfarsit2 = new JSpinner(listHours8);
    private JSpinner txtPauzaMinuteSfarsit2 = new JSpinner(listMinutes8);
    private JLabel lblCountcandidati = new JLabel();
    private JLabel lblCountLocuri = new JLabel();
    private JLabel lblTipSubiect1 = new JLabel();
    private JLabel lblTipSubiect2 = new JLabel();
    private JLabel lblOra = new JLabel();
    private JLabel lblOraSfarsit = new JLabel();
    private JLabel lblDisciplina = new JLabel();
    private JLabel lblPauza = new JLabel();
    private JTextField txtNrLocuri2 = new JTextField();
    private JLabel lblNrLocuri1 = new JLabel();
    private JLabel lblOra1 = new JLabel();
    private JLabel lblOraSfarsit1 = new JLabel();
    private JLabel lblPauza1 = new JLabel();
    private JCheckBox chkZiua1 = new JCheckBox();
    private JCheckBox chkZiua2 = new JCheckBox();
    private JLabel lblCountcandidati1 = new JLabel();
    private JLabel lblCountLocuri1 = new JLabel();
    private JLabel lblTipSubiect11 = new JLabel();
    private JLabel lblTipSubiect21 = new JLabel();
    private JCheckBox chkTipSubiect = new JCheckBox();
    /**
     * Read from REPRESP and REPNEP at construction and passed unchanged to the discipline and
     * candidate queries.
     */
    boolean represp = false;
    boolean repnep = false;
    private JPanel jPanel1 = new JPanel();

    /**
     * Runs on user clicks only. It resets the day's fields and enables them when the box is
     * ticked.
     */
    private void chkZiua1_actionPerformed(ActionEvent e) {
        boolean flag = chkZiua1.isSelected();
        restoreZiua1(flag);
    }

    /**
     * Enables or disables day 1, empties its capacity and sets every time to "0" or "00", values
     * present in the spinner lists.
     */
    private void restoreZiua1(boolean flag) {
        enableControls1(flag);
        txtNrLocuri1.setText("");
        txtOraInceput1.setValue("0");
        txtMinuteInceput1.setValue("00");
        txtOraSfarsit1.setValue("0");
        txtMinuteSfarsit1.setValue("00");
        txtPauzaOraInceput1.setValue("0");
        txtPauzaMinuteInceput1.setValue("00");
        txtPauzaOraSfarsit1.setValue("0");
        txtPauzaMinuteSfarsit1.setValue("00");
    }
    /**
     * Capacity is switched with setEditable, the spinners with setEnabled.
     */
    private void enableControls1(boolean flag) {
        txtNrLocuri1.setEditable(flag);
        txtOraInceput1.setEnabled(flag);
        txtMinuteInceput1.setEnabled(flag);
        txtOraSfarsit1.setEnabled(flag);
        txtMinuteSfarsit1.setEnabled(flag);
        txtPauzaOraInceput1.setEnabled(flag);
        txtPauzaMinuteInceput1.setEnabled(flag);
        txtPauzaOraSfarsit1.setEnabled(flag);
        txtPauzaMinuteSfarsit1.setEnabled(flag);
    }
    private void chkZiua2_actionPerformed(ActionEvent e) {
        boolean flag = chkZiua2.isSelected();
        restoreZiua2(flag);
    }

    /**
     * Same reset for the day 2 fields.
     */
    private void restoreZiua2(boolean flag) {
        enableControls2(flag);
        txtNrLocuri2.setText("");
        txtOraInceput2.setValue("0");
        txtMinuteInceput2.setValue("00");
        txtOraSfarsit2.setValue("0");
        txtMinuteSfarsit2.setValue("00");
        txtPauzaOraInceput2.setValue("0");
        txtPauzaMinuteInceput2.setValue("00");
        txtPauzaOraSfarsit2.setValue("0");
        txtPauzaMinuteSfarsit2.setValue("00");
    }

    private void enableControls2(boolean flag) {
        txtNrLocuri2.setEditable(flag);
        txtOraInceput2.setEnabled(flag);
        txtMinuteInceput2.setEnabled(flag);
        txtOraSfarsit2.setEnabled(flag);
        txtMinuteSfarsit2.setEnabled(flag);
        txtPauzaOraInceput2.setEnabled(flag);
        txtPauzaMinuteInceput2.setEnabled(flag);
        txtPauzaOraSfarsit2.setEnabled(flag);
        txtPauzaMinuteSfarsit2.setEnabled(flag);
    }

    /**
     * List model whose arrows wrap around at the ends instead of stopping. Minutes go from "55" to
     * "00" going forward, and hours from "0" to "23" going back.
     */
    public class SpinnerCircularListModel extends SpinnerListModel {
        public SpinnerCircularListModel(Object[] items) {
            super(items);
        }

        public Object getNextValue() {
            List list = getList();
            // A value not in the list gives index -1. Next then returns the first item and
            // previous the last.
            int index = list.indexOf(getValue());
            index = index >= list.size() - 1 ? 0 : index + 1;
            return list.get(index);
        }

        public Object getPreviousValue() {
            List list = getList();
            int index = list.indexOf(getValue());
            index = index <= 0 ? list.size() - 1 : index - 1;
            return list.get(index);
        }
    }
}
