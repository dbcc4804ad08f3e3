/*
 * Modal Swing dialog that maintains the oral-exam commissions of one subcommission and distributes
 * that subcommission's candidates among them. The constructor reads two config flags, fills the
 * subcommission combo and loads disciplines and proba types. It then loads the commission table
 * and sums capacities per discipline into keysDiscipline_valuesCount, and only after that does
 * jbInit lay out the widgets and attach listeners. The upper form adds, modifies or deletes
 * commissions through ComisiiOralDAO, keeping that map and the count labels in step. The lower
 * panel enables distribution and printing only when the candidate count equals the capacity;
 * distribution assigns times, saves, then previews on a new thread.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerListModel;
import javax.swing.plaf.basic.BasicSpinnerUI;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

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
 * All working state lives in fields shared by the handlers. Combo indexes line up with the lists
 * discipline, disciplineCurente and subComisii, and table rows line up with comisiiOral, so a
 * selected index is used directly as a position in the matching list.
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
     * Commissions of the current subcommission, all disciplines together; this list is handed to
     * the table as its model, so a selected table row number is also an index here for deletion
     * and double-click editing.
     */
    private ArrayList comisiiOral = new ArrayList();
    /**
     * Commissions of the discipline chosen in the lower panel, reloaded by each distribution run;
     * repartizareProba walks it in this order, so the DAO's ordering decides which commission
     * fills first.
     */
    private ArrayList _sali = new ArrayList();
    private ComisiiOralTable tblComisiiOral = null;
    /**
     * Null means the form is in add mode; otherwise it is the commission loaded for editing, which
     * btnAdaugaModifica replaces and salaExista skips when checking for duplicate names.
     */
    private ComisieOralVo comisieOralCurenta = null;
    private JScrollPane scpComisiiOral = new JScrollPane();
    /**
     * Checked before a double-clicked row is loaded; when true the user is asked whether to save
     * first, and both modifyDialog and restoreDialog reset it to false.
     */
    private boolean isModified;
    /**
     * Students loaded by the last distribution or borderou action; umpleComisie writes commission,
     * day and time into these same objects before they are saved.
     */
    ArrayList elevi;
    private JLabel lblSubcomisie = new JLabel();
    private SearchableCombo cmbComisie = new SearchableCombo();
    /**
     * Subcommissions given to the constructor, in the same order as the items of cmbComisie, so
     * the combo's selected index picks the matching entry.
     */
    private ArrayList subComisii = new ArrayList();
    SearchableCombo cmbProba = new SearchableCombo();
    private JLabel lblProba = new JLabel();
    /**
     * Id of the selected subcommission; every DAO load and every new commission is scoped to it.
     */
    private int idSubcomisieCurenta = 0;
    /**
     * Disciplines for the upper combo cmbTipSubiect, with an empty placeholder inserted at index 0
     * so the combo index equals the list index and index 0 means nothing chosen.
     */
    private ArrayList discipline;
    /**
     * Maps a proba id to the disciplines of that proba; each list starts with its own placeholder,
     * so cmbDiscipline index 0 is again the blank entry.
     */
    private HashMap keysProbe_valuesDiscipline = new HashMap();
    /**
     * Maps a discipline id to the summed size of its commissions; getLocuri reads it, and add,
     * modify and delete adjust it so it stays in line without reloading from the database.
     */
    private HashMap keysDiscipline_valuesCount = new HashMap();
    /**
     * Discipline list currently shown in cmbDiscipline, taken from keysProbe_valuesDiscipline for
     * the selected proba or a placeholder-only list when that proba has none.
     */
    private ArrayList disciplineCurente;
    private SearchableCombo cmbTipSubiect = new SearchableCombo();
    private SearchableCombo cmbDiscipline = new SearchableCombo();
    private JLabel lblTipSubiect = new JLabel();
    /**
     * Proba names (the cmbProba items) mapped to keys of keysProbe_valuesDiscipline; lookups
     * succeed only if these values equal the Integer proba ids used as keys there.
     */
    private HashMap tipuriProbeOral;

    /**
     * Each minute spinner gets its own model because a SpinnerListModel holds the current value;
     * sharing one would make spinners move together. Values are strings in five-minute steps, so
     * stored minutes must use these exact two-digit strings.
     */
    SpinnerCircularListModel listMinutes1 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });

    SpinnerCircularListModel listMinutes2 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });

    SpinnerCircularListModel listMinutes3 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });

    SpinnerCircularListModel listMinutes4 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });

    SpinnerCircularListModel listMinutes5 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });

    SpinnerCircularListModel listMinutes6 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });

    SpinnerCircularListModel listMinutes7 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });

    SpinnerCircularListModel listMinutes8 = new SpinnerCircularListModel(new String[] {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });

    /**
     * Hour models hold strings without a leading zero ("8", not "08"); the reset value "0" used by
     * restoreZiua1 and restoreZiua2 is one of these entries.
     */
    SpinnerCircularListModel listHours1 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23" });

    SpinnerCircularListModel listHours2 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23" });

    SpinnerCircularListModel listHours3 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23" });

    SpinnerCircularListModel listHours4 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23" });

    SpinnerCircularListModel listHours5 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23" });

    SpinnerCircularListModel listHours6 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23" });

    SpinnerCircularListModel listHours7 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23" });

    SpinnerCircularListModel listHours8 = new SpinnerCircularListModel(new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23" });

    /**
     * Values passed to setValue on these spinners must be entries of their lists, because
     * SpinnerListModel throws IllegalArgumentException for any other value; this matters when a
     * stored commission is loaded back into the form.
     */
    private JSpinner txtMinuteInceput1 = new JSpinner(listMinutes1);
    private JLabel lblOra = new JLabel();
    private JLabel lblOraSfarsit = new JLabel();
    private JLabel lblDisciplina = new JLabel();
    private JLabel lblPauza = new JLabel();
    private JTextField txtNrLocuri2 = new JTextField();
    private JLabel lblNrLocuri1 = new JLabel();
    private JLabel lblOra1 = new JLabel();
    private JLabel lblOraSfarsit1 = new JLabel();
    private JLabel lblPauza1 = new JLabel();
    /**
     * Ticking or clearing a day checkbox resets that day's size and time fields and switches
     * whether they can be edited.
     */
    private JCheckBox chkZiua1 = new JCheckBox();
    private JCheckBox chkZiua2 = new JCheckBox();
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
    /**
     * Its state is passed as the last argument to the DAO student queries for both distribution
     * and borderou.
     */
    private JCheckBox chkTipSubiect = new JCheckBox();
    private JLabel lblCountcandidati1 = new JLabel();
    private JLabel lblCountLocuri1 = new JLabel();
    private JLabel lblTipSubiect11 = new JLabel();
    private JLabel lblTipSubiect21 = new JLabel();
    /**
     * Loaded from the config parameters REPRESP and REPNEP in the constructor and passed unchanged
     * to the discipline and student queries; they stay false if loading fails or the value is not
     * "true" in any letter case.
     */
    boolean represp = false;
    boolean repnep = false;
    private JPanel jPanel1 = new JPanel();

    /**
     * Uses the application's main frame as parent, an empty title that jbInit later overwrites,
     * and modal mode.
     */
    public RepartitieComisiiOralDialog(ArrayList subcomisii) {
        this(ClientCache.getFrame(), "", true, subcomisii);
    }

    /**
     * subcomisii must not be empty, since the first entry is read right away as the initial
     * subcommission.
     */
    public RepartitieComisiiOralDialog(Frame parent, String title, boolean modal,
            ArrayList subcomisii) {
        super(parent, title, modal);
        setResizable(false);
        this.subComisii = subcomisii;
        // handle escape key
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        // Escape, on key release, hides the dialog instead of disposing it, whereas the close
        // button calls dispose.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        // A missing or failing parameter is only logged, leaving the flag at its false default so
        // the dialog still opens.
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

        // Combos and the table are filled before jbInit attaches item listeners, so adding items
        // here fires no handler; createTable must also run before jbInit, which uses
        // tblComisiiOral right away.
        populateComboSubcomisii();
        // Fetching item 0 throws IndexOutOfBoundsException when the list is empty.
        this.idSubcomisieCurenta = ((UnitateInvatamantVo) subComisii.get(0)).getIdSubcomisie();
        populateCombos();
        createTable();
        createHashComisiiOral();
        // A layout failure is logged and the dialog is still centered and returned, possibly half
        // built.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("Eroare initializare RepartitieComisiiOralDialog", ex);
        }
        ClientCache.centerDialog(this);
    }

    /**
     * Rebuilds the capacity totals from scratch out of comisiiOral; for example, two commissions
     * of discipline 7 with sizes 20 and 15 give 7 → 35. It must run whenever comisiiOral is
     * reloaded.
     */
    private void createHashComisiiOral() {
        keysDiscipline_valuesCount.clear();
        for (int i = 0; i < comisiiOral.size(); i++) {
            ComisieOralVo comisie = (ComisieOralVo) comisiiOral.get(i);
            Integer key = new Integer(comisie.getIdDisciplina());
            Integer count = (Integer) keysDiscipline_valuesCount.get(key);
            // First commission seen for this discipline starts the total at its size; later ones
            // add to it.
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
     * Reloads both discipline combos and the proba combo for idSubcomisieCurenta and rebuilds the
     * proba-to-disciplines map, then sets the upper and lower count labels for the initially
     * selected entries.
     */
    private void populateCombos() {
        keysProbe_valuesDiscipline = new HashMap();
        cmbTipSubiect.removeAllItems();
        cmbProba.removeAllItems();
        discipline = ConfigDAO.getDisciplineOrale(idSubcomisieCurenta, represp, repnep);
        // The placeholder is inserted before the loop, so it also goes through grouping and its
        // empty name becomes the first item of cmbTipSubiect, which keeps combo and list indexes
        // aligned.
        discipline.add(0, new DisciplinaVo(-1, "", 0, "", 0));
        for (Iterator i = discipline.iterator(); i.hasNext();) {
            DisciplinaVo disc = (DisciplinaVo) i.next();
            ArrayList discs = (ArrayList) keysProbe_valuesDiscipline.get(new Integer(disc
                    .getIdProba()));
            if (discs == null) {
                discs = new ArrayList();
                discs.add(0, new DisciplinaVo(-1, "", 0, "", 0));
                keysProbe_valuesDiscipline.put(new Integer(disc.getIdProba()), discs);
            }

            // Each discipline is appended after the group's placeholder, so position k in a group
            // list matches position k in cmbDiscipline.
            discs.add(disc);
            cmbTipSubiect.addItem(disc.getNumeDisciplina());
        }
        // Proba names are sorted so cmbProba lists them alphabetically; the code needs at least
        // one proba type, because the first sorted name is read below.
        tipuriProbeOral = ConfigDAO.getTipuriProbeOrale();
        List list = new ArrayList(tipuriProbeOral.keySet());
        Collections.sort(list);
        for (Iterator i = list.iterator(); i.hasNext();) {
            cmbProba.addItem(i.next());
        }
        // Index 0 is the placeholder, so the upper labels start from its count and from its
        // capacity, which is 0 unless a commission is stored under its id.
        DisciplinaVo disciplinaVo = (DisciplinaVo) discipline.get(0);
        lblCountcandidati.setText(disciplinaVo.getCount() + "");
        lblCountLocuri.setText(getLocuri(disciplinaVo)+"");

        // disciplines of the first proba, as on selecting it
        disciplineCurente = (ArrayList) keysProbe_valuesDiscipline.get(tipuriProbeOral.get(list.get(0)));
        // The first proba may have no oral disciplines in this subcommission; a list holding only
        // the placeholder keeps cmbDiscipline index 0 valid.
        if (disciplineCurente == null)
        {
	        disciplineCurente = new ArrayList(1);	        
	        disciplineCurente.add(0, new DisciplinaVo(-1, "", 0, "", 0));
        }
        populateComboDiscipline(disciplineCurente);
        disciplinaVo = (DisciplinaVo) disciplineCurente.get(0);
        lblCountcandidati1.setText(disciplinaVo.getCount() + "");
        lblCountLocuri1.setText(getLocuri(disciplinaVo) + "");
    }

    /**
     * Returns the summed commission size for the discipline, or 0 when it has no entry, as for the
     * placeholder.
     */
    private int getLocuri(DisciplinaVo disciplinaVo) {
        int ret = 0;
        Integer integer = (Integer) keysDiscipline_valuesCount.get(new Integer(disciplinaVo.getIdDisciplina()));
        if (integer != null)
            ret = integer.intValue();
        return ret;
    }

    /**
     * Same lookup by plain id, used after deletion when only the removed commission's discipline
     * id is at hand.
     */
    private int getLocuri(int idDisciplina) {
        int ret = 0;
        Integer integer = (Integer) keysDiscipline_valuesCount.get(new Integer(idDisciplina));
        if (integer != null)
            ret = integer.intValue();
        return ret;
    }

    /**
     * Replacing the items resets the selection to the blank entry, so both action buttons are
     * switched off first; cmbDiscipline_itemStateChanged turns them on again only for a real
     * discipline whose counts match.
     */
    private void populateComboDiscipline(ArrayList discipline) {
		btnRepartizare.setEnabled(false);
		btnBorderou.setEnabled(false);
        cmbDiscipline.removeAllItems();
        for (Iterator i = discipline.iterator(); i.hasNext();) {
            cmbDiscipline.addItem(((DisciplinaVo) i.next()).getNumeDisciplina());
        }
    }

    /**
     * Places every widget with absolute bounds on a null layout, sets the tab order through
     * setNextFocusableComponent chains, attaches all listeners and adds the components. Day fields
     * start disabled until their checkbox is ticked.
     */
    private void jbInit() throws Exception {
        this.setSize(new Dimension(800, 525));
        this.getContentPane().setLayout(null);
        this.setTitle("Repartizarea pe subcomisii oral");
        // Each spinner receives its own BasicSpinnerUI instance, since a Basic UI object keeps a
        // reference to the single spinner it is installed on.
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
        // Tab order runs subcommission combo, name field, upper discipline combo, day 1 fields,
        // day 2 fields, add, delete, proba, discipline, distribute, borderou, close and back to
        // the subcommission combo.
        cmbComisie.setNextFocusableComponent(txtNumeSala);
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
        // The capacity fields stay read-only until their day is ticked; the key adapter limits
        // input to three digits.
        txtNrLocuri2.setEditable(false);
        txtNrLocuri2.addKeyListener(new RepartitieComisiiOralDialog_txtNrLocuri2_keyAdapter(this));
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
        // The titled panel only frames the lower controls; it is added last, which puts it lowest
        // in the null-layout z-order, so the controls drawn inside its bounds stay visible and
        // clickable.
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
        txtNrLocuri1.addKeyListener(new RepartitieComisiiOralDialog_txtNrLocuri1_keyAdapter(this));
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
        // A double-click on a row loads that commission into the form for editing.
        tblComisiiOral.setFont(Globals.TAHOMA);
        tblComisiiOral.setNextFocusableComponent(lblNumeSala);
        tblComisiiOral.addMouseListener(new MouseAdapter() {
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
        // In a null layout the component added first is painted on top, so labels and fields come
        // before the scroll pane and the framing panel.
        this.getContentPane().add(lblTipSubiect21, null);
        this.getContentPane().add(lblTipSubiect11, null);
        this.getContentPane().add(lblCountLocuri1, null);
        this.getContentPane().add(lblCountcandidati1, null);
        this.getContentPane().add(lblTipSubiect2, null);
        this.getContentPane().add(lblTipSubiect1, null);
        this.getContentPane().add(lblCountLocuri, null);
        this.getContentPane().add(lblCountcandidati, null);
        this.getContentPane().add(txtPauzaMinuteSfarsit2, null);
        this.getContentPane().add(txtPauzaOraSfarsit2, null);
        this.getContentPane().add(txtPauzaMinuteInceput2, null);
        this.getContentPane().add(txtPauzaOraInceput2, null);
        this.getContentPane().add(txtPauzaOraInceput1, null);
        this.getContentPane().add(txtPauzaMinuteInceput1, null);
        this.getContentPane().add(txtPauzaOraSfarsit1, null);
        this.getContentPane().add(txtPauzaMinuteSfarsit1, null);
        this.getContentPane().add(txtOraSfarsit2, null);
        this.getContentPane().add(txtMinuteSfarsit2, null);
        this.getContentPane().add(txtOraSfarsit1, null);
        this.getContentPane().add(txtMinuteSfarsit1, null);
        this.getContentPane().add(txtOraInceput2, null);
        this.getContentPane().add(txtMinuteInceput2, null);
        this.getContentPane().add(txtOraInceput1, null);
        this.getContentPane().add(chkZiua2, null);
        this.getContentPane().add(chkZiua1, null);
        this.getContentPane().add(lblPauza1, null);
        this.getContentPane().add(lblOraSfarsit1, null);
        this.getContentPane().add(lblOra1, null);
        this.getContentPane().add(lblNrLocuri1, null);
        this.getContentPane().add(txtNrLocuri2, null);
        this.getContentPane().add(lblPauza, null);
        this.getContentPane().add(lblDisciplina, null);
        this.getContentPane().add(lblOraSfarsit, null);
        this.getContentPane().add(lblOra, null);
        this.getContentPane().add(txtMinuteInceput1, null);
        this.getContentPane().add(lblTipSubiect, null);
        this.getContentPane().add(cmbTipSubiect, null);
        this.getContentPane().add(cmbDiscipline, null);
        this.getContentPane().add(lblProba, null);
        this.getContentPane().add(cmbProba, null);
        this.getContentPane().add(cmbComisie, null);
        this.getContentPane().add(lblSubcomisie, null);
        this.getContentPane().add(btnIesire, null);
        this.getContentPane().add(chkTipSubiect, null);
        this.getContentPane().add(btnRepartizare, null);
        this.getContentPane().add(btnBorderou, null);
        this.getContentPane().add(btnAdaugaModifica, null);
        this.getContentPane().add(btnStergereRenuntare, null);
        this.getContentPane().add(txtNrLocuri1, null);
        this.getContentPane().add(txtNumeSala, null);
        this.getContentPane().add(lblNrLocuri, null);
        this.getContentPane().add(lblNumeSala, null);
        this.getContentPane().add(lblSali, null);
        this.getContentPane().add(scpComisiiOral, null);
        this.getContentPane().add(jPanel1, null);
        scpComisiiOral.getViewport().add(tblComisiiOral, null);
    }

    /**
     * Allows at most two digits: a key is discarded when it is not a digit or the text already has
     * two characters, unless it is backspace or delete or some text is selected, in which case the
     * typed key replaces the selection.
     */
    private void txtOra_keyTyped(KeyEvent evt) {
        JTextComponent c = (JTextComponent) evt.getSource();
        char ch = evt.getKeyChar();

        // Example: with "12" in the field, typing '3' is consumed, while typing '3' over a
        // selected "12" goes through.
        if ((!Character.isDigit(ch) || c.getText().length() > 1) && (ch != KeyEvent.VK_BACK_SPACE)
                && (ch != KeyEvent.VK_DELETE) && (c.getSelectedText() == null)) {
            evt.consume();
        }
    }

    /**
     * Item text is the unit name, a dash and the subcommission name; items follow the order of
     * subComisii so the selected index maps back to it.
     */
    public void populateComboSubcomisii() {
        for (int i = 0; i < subComisii.size(); i++) {
            UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo) this.subComisii.get(i);
            cmbComisie.addItem(unitateInvatamantVo.getNume() + "-"
                    + unitateInvatamantVo.getNumeSubcomisie());
        }
    }

    /**
     * Maps the proba name to 1, 2 or 3, loads the discipline's students and commissions, refuses
     * when there are no students or fewer seats than students, assigns every student through
     * repartizareProba, saves the result and then opens the print preview.
     */
    private void btnRepartizare_actionPerformed(ActionEvent e) {

        int proba = 0;
        DisciplinaVo disciplinaVo = null;
        try {
            // Only these three exact names set a proba number; any other name leaves it at 0,
            // which is passed on as is.
            if (((String) cmbProba.getSelectedItem()).compareTo("A - Oral") == 0)
                proba = 1;
            if (((String) cmbProba.getSelectedItem()).compareTo("B - Oral") == 0)
                proba = 2;
            if (((String) cmbProba.getSelectedItem()).compareTo("C - Oral") == 0)
                proba = 3;
            // The button is enabled only for an index above 0, so this always picks a real
            // discipline from the list in line with cmbDiscipline.
            disciplinaVo = (DisciplinaVo) disciplineCurente.get(cmbDiscipline.getSelectedIndex());
            elevi = ComisiiOralDAO.getElevi(proba, idSubcomisieCurenta, disciplinaVo
                    .getIdDisciplina(), represp, repnep, chkTipSubiect.isSelected());
            _sali = ComisiiOralDAO.getComisiiOral(idSubcomisieCurenta, disciplinaVo
                    .getIdDisciplina());
        } catch (DBException e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date - incarcare candidati/comisii", e1);
            Show.error("Eroare baza de date");
            return;
        }
        final int probaTest = proba;
        // With no students, nothing is assigned or saved.
        if (elevi.size() == 0) {
            Show.error("Nu există candidaţi care pot fi repartizaţi pentru proba selectată!");
            return;
        } else {
            int nrTotalLocuri = 0;
            for (int i = 0; i < _sali.size(); i++) {

                nrTotalLocuri += ((ComisieOralVo) _sali.get(i)).getMarime();
            }
            // Total seats over all the discipline's commissions must cover every student,
            // otherwise some would be left without a commission; for example 45 seats for 50
            // students stops here.
            if (nrTotalLocuri < elevi.size()) {
                Show.error("Numărul de elevi este mai mare decât numărul locurilor din comisii!");
                return;
            }
        }
        // The ids come back in _sali order and are saved together with the students, which now
        // carry their commission, day and time.
        int[] ids = repartizareProba(proba);
        try {
            ComisiiOralDAO.updateElevi(ids, elevi, proba);
        } catch (DBException e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date - salvare repartizare", e1);
            Show.error("Eroare baza de date");
            return;
        }
        // Report generation and the preview run on a separate thread so the dialog's event thread
        // is not held; the discipline is read from the combo when the thread runs, not when the
        // button was pressed.
        Thread previewThread = new Thread() {
            public void run() {
                Params params = new Params();
                params.addInput("disciplina", disciplineCurente.get(cmbDiscipline.getSelectedIndex()));
                params.addInput("data", "(in curand)");
                try {
                    ClientCache.getModel().executeCommand(
                            CommandNames.CMD_PRINT_REPARTITIE_DIALOG,
                            params);
                    PrintCommand pcPrint = (PrintCommand) params.getOutput("printCommand");
                    if (pcPrint != null) {
                    	pcPrint.setTitle("Repartizare comisii oral");
                        new PrintPreviewDialog(pcPrint).setVisible(true);
                    }
                } catch (CommandException e) {
                    e.printStackTrace();
                    logger.error("Eroare la generarea componentei de repartizare", e);
                    Show.error("Eroare la generarea componentei de repartizare");
                }
            }
        };
        previewThread.start();
    }

    /**
     * Loads the borderou list for the selected proba and discipline and previews it on a separate
     * thread; unlike distribution it neither checks capacity nor saves anything.
     */
    private void btnBorderou_actionPerformed(ActionEvent e) {
        int proba = 0;
        DisciplinaVo disciplinaVo = null;
        try {
            if (((String) cmbProba.getSelectedItem()).compareTo("A - Oral") == 0)
                proba = 1;
            if (((String) cmbProba.getSelectedItem()).compareTo("B - Oral") == 0)
                proba = 2;
            if (((String) cmbProba.getSelectedItem()).compareTo("C - Oral") == 0)
                proba = 3;
            disciplinaVo = (DisciplinaVo) disciplineCurente.get(cmbDiscipline.getSelectedIndex());
            elevi = ComisiiOralDAO.getEleviBorderou(proba, idSubcomisieCurenta, disciplinaVo
                    .getIdDisciplina(), represp, repnep, chkTipSubiect.isSelected());
        } catch (DBException e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date - incarcare candidati borderou", e1);
            Show.error("Eroare baza de date");
            return;
        }
        final int probaTest = proba;
        if (elevi.size() == 0) {
            Show.error("Nu există candidaţi care pot fi repartizaţi pentru proba selectată!");
            return;
        }
        // The anonymous thread class may only use final locals, so the list is copied into a final
        // variable; this also keeps the report bound to this run even if elevi is reloaded.
        final ArrayList eleviRaport = elevi;
        Thread previewThread = new Thread() {
            public void run() {
                Params params = new Params();
                params.addInput("elevi", eleviRaport);
                params.addInput("disciplina", disciplineCurente.get(cmbDiscipline.getSelectedIndex()));
                params.addInput("data", "(in curand)");
                try {
                    ClientCache.getModel().executeCommand(
                            CommandNames.CMD_PRINT_BORDEROU_DIALOG,
                            params);
                    PrintCommand pcPrint = (PrintCommand) params.getOutput("printCommand");
                    if (pcPrint != null) {
                    	pcPrint.setTitle("Borderou ");
                        new PrintPreviewDialog(pcPrint).setVisible(true);
                    }
                } catch (CommandException e) {
                    e.printStackTrace();
                    logger.error("Eroare la generarea componentei de borderou", e);
                    Show.error("Eroare la generarea componentei de borderou");
                }
            }
        };
        previewThread.start();
    }

    /**
     * Fills commissions in two passes over _sali, first every commission held on day 1 and then
     * every one held on day 2, with one running student index across both, so day 1 seats are used
     * before any day 2 seat. Example: 50 students, A with 20 on day 1 and 10 on day 2, B with 25
     * on day 1: A day 1 gets 0–19, B day 1 gets 20–44, A day 2 gets 45–49.
     */
    int[] repartizareProba(int proba) {
        Iterator it = _sali.iterator();
        int pozElevi = 0;
        int ret[] = new int[_sali.size()];
        int contor = 0;
        // prima zi
        while (it.hasNext()) {
            ComisieOralVo comisie = (ComisieOralVo) it.next();
            // Every commission id is collected, whether or not it holds day 1, so the array has
            // one entry per commission.
            ret[contor++] = comisie.getIdSala();
            if (comisie.isZiuaUnu())
                pozElevi = umpleComisie(elevi, comisie, pozElevi, 1);
        }
        // a doua zi
        it = _sali.iterator();
        while (it.hasNext()) {
            ComisieOralVo comisie = (ComisieOralVo) it.next();
            if (comisie.isZiuaDoi())
                pozElevi = umpleComisie(elevi, comisie, pozElevi, 2);
        }
        // Students after the last filled seat keep their previous data; btnRepartizare's capacity
        // check exists to prevent that case.
        return ret;
    }

    /**
     * Assigns students from pozElevi onward to one commission for one day and returns the next
     * unassigned index. Students go in groups of four sharing a start time, and each group starts
     * one interval after the previous one, rounded to five minutes by getRealTime.
     */
    private int umpleComisie(ArrayList elevi, ComisieOralVo comisie, int pozElevi, int type) {
        int marime = 0;
        if (type == 1)
            marime = comisie.getMarimeZiuaUnu();
        else
            marime = comisie.getMarimeZiuaDoi();
        // Interval per group of four equals the day's minutes from getMinutes divided by the seat
        // count, cut to one decimal, times 4. Example: 120 minutes and 20 seats give 6.0 × 4 =
        // 24.0; 100 and 30 give 3.3 × 4 = 13.2. The seat count must be positive, since BigDecimal
        // division by zero throws ArithmeticException.
        BigDecimal interval = new BigDecimal(comisie.getMinutes(type) + "").divide(
                new BigDecimal(marime + ""), 1, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(
                "4"));
        int minuteInceput = comisie.getMinuteInceput(type);
        int minuteSfarsit = comisie.getMinuteSfarsit(type);
        int minutePauzaInceput = comisie.getMinutePauzaInceput(type);
        int minutePauzaSfarsit = comisie.getMinutePauzaSfarsit(type);
        int multiplicator = 0;
        BigDecimal minutesAmount = new BigDecimal("0");
        int realMinutes = 0;
        int contor = 0;
        // stop when all students are placed, the room may have spare seats
        while (marime > 0 && pozElevi < elevi.size()) {
            // A new group starts every fourth student after the first group; the offset is the
            // group number times the interval, so it is recomputed from the exact product rather
            // than summing rounded steps. With interval 24.0: group 1 offset 25, group 2 offset 50
            // (48.0 rounded).
            if (contor > 0 && contor % 4 == 0) {
                multiplicator++;
                minutesAmount = interval.multiply(new BigDecimal(multiplicator + ""));
                realMinutes = getRealTime(minutesAmount);

            }
            ElevVo elev = (ElevVo) elevi.get(pozElevi);
            elev.setNumeComisieOral(comisie.getNumeSala() + " - " + comisie.getNumeDisciplina());
            elev.setIdComisieOral(comisie.getIdSala());
            pozElevi++;
            // Times are minutes since midnight, as formatOra divides by 60.
            int minuteElev = minuteInceput + realMinutes;
            // Any time that reaches the pause start is moved by the whole pause length. Example:
            // start 480, offset 75 and pause 540–560 give 555, which is moved to 575, printed as
            // "ora 09:35".
            if (minuteElev >= minutePauzaInceput)
                minuteElev += (minutePauzaSfarsit - minutePauzaInceput);
            elev.setZiua("Ziua " + type);
            elev.setOraOral(formatOra(minuteElev));
            marime--;
            contor++;

        }
        return pozElevi;
    }

    /**
     * Pads to two digits: 7 becomes "07", 35 stays "35".
     */
    private String formatNumber(int number) {
        return number < 10 ? "0" + number : number + "";
    }

    /**
     * Turns minutes since midnight into the displayed label; 575 gives "ora 09:35".
     */
    private String formatOra(int minute) {
        return "ora " + formatNumber(minute / 60) + ":" + formatNumber(minute % 60);
    }

    /**
     * Rounds a minute amount to a multiple of five by working in tenths of a minute: the remainder
     * modulo 100 tenths (ten minutes) below 25 is dropped, from 25 up to 74 moves to 50, above 75
     * moves up to the next hundred, and the result is divided by 10. Examples: 13.6 → 136 → 150 →
     * 15; 21.2 → 212 → 200 → 20; 48.0 → 480 → 500 → 50.
     */
    private int getRealTime(BigDecimal minutes) {
        BigDecimal zece = new BigDecimal("10");
        int amount = minutes.multiply(zece).intValue();
        // The multiplied value is truncated to an int before rounding, so digits beyond tenths are
        // lost.
        int rest = amount % 100;
        if (rest < 25)
            amount -= rest;
        if (rest >= 25 && rest < 75)
            amount += (50 - rest);
        if (rest > 75)
            amount += (100 - rest);
        return amount / 10;
    }

    /**
     * The button does double duty according to its label: in edit mode its text begins with "Renu"
     * and it only leaves edit mode; otherwise it deletes the selected commissions after
     * confirmation.
     */
    private void btnStergereRenuntare_actionPerformed(ActionEvent e) {
        if (btnStergereRenuntare.getText().startsWith("Renu")) {
            restoreDialog();
        } else {
            if (tblComisiiOral.getSelectedRowCount() == 0) {
                Show.info("Selectaţi comisiile");
                return;
            }

            // yesNoDialog's result is compared with 0, the value of the first (yes) option.
            if (0 == Show.yesNoDialog("Sunteţi sigur că vreţi să ştergeţi?")) {
                StringBuffer sb = null;
                int index = -1;
                int rows[] = tblComisiiOral.getSelectedRows();
                int realrows[] = new int[rows.length];
                int cnt = 0;
                ArrayList ids = new ArrayList();
                sb = new StringBuffer();

                // Selected table rows are taken directly as indexes into comisiiOral, which holds
                // as long as the table shows that list in its own order.
                for (int i = 0; i < rows.length; i++) {
                    ComisieOralVo comisieOral = (ComisieOralVo) comisiiOral.get(rows[i]);
                    ids.add(comisieOral);
                    realrows[cnt] = rows[i];
                    cnt++;

                }
                if (sb.length() > 0) {
                    Show.info(sb.toString());
                }
                boolean tbUpdateJos = false;
                boolean tbUpdateSus = false;
                int idDiscJos = 0;
                int idDiscSus = 0;
                try {
                    if (ids.size() > 0) {
                        ComisiiOralDAO.removeComisiiOral(ids);
                        // Rows are removed from the highest index down, because getSelectedRows
                        // returns them in ascending order and removing a lower index first would
                        // shift every later one.
                        for (int i = cnt - 1; i >= 0; i--) {
                            ComisieOralVo comisie = (ComisieOralVo) comisiiOral
                                    .remove(realrows[i]);
                            // Notes whether a removed commission belongs to the discipline shown
                            // in the lower panel, so that panel's capacity label is refreshed once
                            // after the loop; the upper combo gets the same check just below.
                            if (cmbDiscipline.getSelectedIndex() > 0
                                    && !tbUpdateJos
                                    && comisie.getIdDisciplina() == ((DisciplinaVo) disciplineCurente
                                            .get(cmbDiscipline.getSelectedIndex()))
                                            .getIdDisciplina()) {
                                tbUpdateJos = true;
                                idDiscJos = comisie.getIdDisciplina();
                            }
                            if (cmbTipSubiect.getSelectedIndex() > 0
                                    && !tbUpdateSus
                                    && comisie.getIdDisciplina() == ((DisciplinaVo) discipline
                                            .get(cmbTipSubiect.getSelectedIndex())).getIdDisciplina()) {
                                tbUpdateSus = true;
                                idDiscSus = comisie.getIdDisciplina();
                            }
                            // Each removed commission's size is subtracted from its discipline
                            // total, e.g. 35 − 15 leaves 20.
                            updateHash(new Integer(comisie.getIdDisciplina()), comisie.getMarime());
                        }
                        
                        // Capacity for the lower discipline has just dropped, so distribution and
                        // borderou are turned off until a new selection checks the counts again.
                        if (tbUpdateJos)
                        {
                        	lblCountLocuri1.setText(getLocuri(idDiscJos) + "");
							btnRepartizare.setEnabled(false);
							btnBorderou.setEnabled(false);
                        }
                        if (tbUpdateSus)
                        	lblCountLocuri.setText(getLocuri(idDiscSus) + "");
                        // After the table refresh, the main frame's candidate panel is told to
                        // rebuild its cache, which requires the application frame to be a
                        // MainFrame.
                        tblComisiiOral.revalidate();
                        tblComisiiOral.clearSelection();
                        scpComisiiOral.repaint();
                        ((MainFrame) ClientCache.getFrame()).getPanelCenter().getPnlCandidat()
                                .rebuildGrupeCache();
                    }
                } catch (DBException e1) {
                    e1.printStackTrace();
                    logger.error("Eroare baza de date - GrupeDialog - btnDelete_actionPerformed", e1);
                    Show.error("Eroare baza de date");
                }
            }
        }
    }

    /**
     * Subtracts diff from a discipline's total; the key must already exist, since the lookup
     * result is unboxed right away and a missing key throws NullPointerException.
     */
    private void updateHash(Integer key, int diff) {
        Integer count = (Integer) keysDiscipline_valuesCount.get(key);
        count = new Integer(count.intValue() - diff);
        keysDiscipline_valuesCount.put(key, count);
    }

    /**
     * Capacity fields accept at most three digits under the same rules as txtOra_keyTyped; it is
     * package-private so the two key adapter classes can call it. Example: with "120" typed, a
     * further '5' is consumed.
     */
    final void txtNumarLocuri_keyTyped(KeyEvent evt) {
        JTextComponent c = (JTextComponent) evt.getSource();
        char ch = evt.getKeyChar();
        if ((!Character.isDigit(ch) || c.getText().length() > 2) && (ch != KeyEvent.VK_BACK_SPACE)
                && (ch != KeyEvent.VK_DELETE) && (c.getSelectedText() == null)) {
            evt.consume();
        }
    }

    /**
     * Saves the form in add or edit mode and returns true on success, which treatModified uses.
     * Checks run in order: discipline chosen, valid name, at least one day, valid times and
     * capacity per ticked day, unique name, then capacity not over the candidate count, and only
     * after that the database write.
     */
    private boolean btnAdaugaModifica_actionPerformed(ActionEvent e) {
        // Index 0 is the blank placeholder, so a real discipline must be chosen before anything is
        // validated.
        if (cmbTipSubiect.getSelectedIndex() > 0) {
            txtNumeSala.setText(txtNumeSala.getText().trim());
            ArrayList errors = new ArrayList();
            Validator.validateSala(errors, txtNumeSala.getText());
            // Day and time checks run only when the name passed, so a bad name is reported alone.
            if (errors.isEmpty()) {
                if (!chkZiua1.isSelected() && !chkZiua2.isSelected()) {
                    errors.add("Selectaţi cel puţin o zi");
                }
                if (chkZiua1.isSelected()) {
                    Validator.validateOre(errors, txtOraInceput1.getValue().toString(),
                            txtOraSfarsit1.getValue().toString(), txtPauzaOraInceput1.getValue()
                                    .toString(), txtPauzaOraSfarsit1.getValue().toString(),
                            txtMinuteInceput1.getValue().toString(), txtMinuteSfarsit1.getValue()
                                    .toString(),
                            txtPauzaMinuteInceput1.getValue().toString(), txtPauzaMinuteSfarsit1
                                    .getValue().toString(), "Ziua 1 ");
                    Validator.validateNumarLocuri(errors, txtNrLocuri1.getText());
                }

                if (chkZiua2.isSelected()) {
                    Validator.validateOre(errors, txtOraInceput2.getValue().toString(),
                            txtOraSfarsit2.getValue().toString(), txtPauzaOraInceput2.getValue()
                                    .toString(), txtPauzaOraSfarsit2.getValue().toString(),
                            txtMinuteInceput2.getValue().toString(), txtMinuteSfarsit2.getValue()
                                    .toString(),
                            txtPauzaMinuteInceput2.getValue().toString(), txtPauzaMinuteSfarsit2
                                    .getValue().toString(), "Ziua 2 ");
                    Validator.validateNumarLocuri(errors, txtNrLocuri2.getText());
                }

            }

            if (errors.isEmpty()) {
                // The name was trimmed above, so it is compared as stored.
                if (salaExista(txtNumeSala.getText().trim())) {
                    Show.info("Comisia există");
                    return false;
                } else {
                    // Add mode: the new capacity is the discipline's current total plus the seats
                    // of every ticked day.
                    if (comisieOralCurenta == null) {
                        // Counts are parsed back from the labels, so they must hold the integers
                        // last set by cmbTipSubiect_itemStateChanged or populateCombos.
                        int nrCand = Integer.parseInt(lblCountcandidati.getText());
                        int nrLocuri = Integer.parseInt(lblCountLocuri.getText());
                        int nrLocuriDeAdaugat = 0;

                        if (chkZiua1.isSelected()) {
                            nrLocuriDeAdaugat += Integer.parseInt(txtNrLocuri1.getText());
                        }
                        if (chkZiua2.isSelected()) {
                            nrLocuriDeAdaugat += Integer.parseInt(txtNrLocuri2.getText());
                        }
                        // Capacity may reach but not exceed the candidate count. Example: 60
                        // candidates and 40 seats already: adding 25 (total 65) is refused, adding
                        // 20 (total 60) is accepted.
                        if (nrCand < (nrLocuri + nrLocuriDeAdaugat)) {
                            Show
                                    .error("Numărul candidaţilor este mai mic decât capacitatea comisiilor");
                            return false;
                        } else {
                            ComisieOralVo salaVo = new ComisieOralVo();
                            salaVo.setNumeSala(txtNumeSala.getText().trim());
                            DisciplinaVo disciplinaVo = (DisciplinaVo) discipline
                                    .get(cmbTipSubiect.getSelectedIndex());
                            salaVo.setIdDisciplina(disciplinaVo.getIdDisciplina());
                            salaVo.setNumeDisciplina(disciplinaVo.getNumeDisciplina());
                            salaVo.setZiuaUnu(chkZiua1.isSelected());
                            salaVo.setZiuaDoi(chkZiua2.isSelected());
                            if (chkZiua1.isSelected()) {
                                salaVo.setMarimeZiuaUnu(Integer.parseInt(txtNrLocuri1.getText()));
                                salaVo.setOraInceputZiuaUnu(txtOraInceput1.getValue().toString());
                                salaVo.setMinutInceputZiuaUnu(txtMinuteInceput1.getValue()
                                        .toString());
                                salaVo.setOraSfarsitZiuaUnu(txtOraSfarsit1.getValue().toString());
                                salaVo
                                        .setMinutSfarsitZiuaUnu(txtMinuteSfarsit1.getValue()
                                                .toString());
                                salaVo.setPauzaOraInceputZiuaUnu(txtPauzaOraInceput1.getValue()
                                        .toString());
                                salaVo.setPauzaMinutInceputZiuaUnu(txtPauzaMinuteInceput1
                                        .getValue().toString());
                                salaVo.setPauzaOraSfarsitZiuaUnu(txtPauzaOraSfarsit1.getValue()
                                        .toString());
                                salaVo.setPauzaMinutSfarsitZiuaUnu(txtPauzaMinuteSfarsit1
                                        .getValue().toString());
                            } else {
                                // An unticked day is stored with size 0 and zero times written as
                                // "0" and "00", the same strings the spinners reset to, so loading
                                // it back for editing sets valid spinner values.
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
                                salaVo
                                        .setMinutInceputZiuaDoi(txtMinuteInceput2.getValue()
                                                .toString());
                                salaVo.setOraSfarsitZiuaDoi(txtOraSfarsit2.getValue().toString());
                                salaVo
                                        .setMinutSfarsitZiuaDoi(txtMinuteSfarsit2.getValue()
                                                .toString());
                                salaVo.setPauzaOraInceputZiuaDoi(txtPauzaOraInceput2.getValue()
                                        .toString());
                                salaVo.setPauzaMinutInceputZiuaDoi(txtPauzaMinuteInceput2
                                        .getValue().toString());
                                salaVo.setPauzaOraSfarsitZiuaDoi(txtPauzaOraSfarsit2.getValue()
                                        .toString());
                                salaVo.setPauzaMinutSfarsitZiuaDoi(txtPauzaMinuteSfarsit2
                                        .getValue().toString());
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
                                // The id comes from the insert; only after it succeeds is the
                                // commission put at the top of the list and the table model reset.
                                salaVo.setIdSala(ComisiiOralDAO.addComisieOral(salaVo,
                                        idSubcomisieCurenta));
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
                            // The total is written only after a successful insert, so a database
                            // error leaves the map unchanged.
                            keysDiscipline_valuesCount.put(new Integer(disciplinaVo
                                    .getIdDisciplina()),
                                    new Integer(nrLocuri + nrLocuriDeAdaugat));
                            lblCountLocuri.setText((nrLocuri + nrLocuriDeAdaugat) + "");
                            // When the lower panel shows the same discipline, its capacity label
                            // is updated and the buttons are enabled only if capacity now equals
                            // the candidate count.
                            if (cmbDiscipline.getSelectedIndex() > 0
                                    && ((DisciplinaVo) disciplineCurente.get(cmbDiscipline
                                            .getSelectedIndex())).getIdDisciplina() == disciplinaVo
                                            .getIdDisciplina()) {
                                lblCountLocuri1.setText((nrLocuri + nrLocuriDeAdaugat) + "");
								btnRepartizare.setEnabled(nrCand == nrLocuri + nrLocuriDeAdaugat);
								btnBorderou.setEnabled(nrCand == nrLocuri + nrLocuriDeAdaugat);
                            }
                        }
                    } else {
                        // Edit mode: the commission's old size must not be counted twice against
                        // the limit.
                        boolean updateLast = false;
                        int nrCand = Integer.parseInt(lblCountcandidati.getText());
                        int nrLocuri = 0;
                        DisciplinaVo disciplinaVo = (DisciplinaVo) discipline
                                .get(cmbTipSubiect.getSelectedIndex());
                        // If the discipline changed, the edited commission is not in the new
                        // discipline's total, so the label is taken in full; otherwise its old
                        // size is taken out first. Example: total 60, this commission 20 changed
                        // to 25 gives 40 + 25 = 65.
                        if (comisieOralCurenta.getIdDisciplina() != disciplinaVo.getIdDisciplina()) {
                            updateLast = true;
                            nrLocuri = Integer.parseInt(lblCountLocuri.getText());
                        } else {
                            nrLocuri = Integer.parseInt(lblCountLocuri.getText())
                                    - comisieOralCurenta.getMarime();
                        }

                        int nrLocuriDeAdaugat = 0;

                        if (chkZiua1.isSelected()) {
                            nrLocuriDeAdaugat += Integer.parseInt(txtNrLocuri1.getText());
                        }
                        if (chkZiua2.isSelected()) {
                            nrLocuriDeAdaugat += Integer.parseInt(txtNrLocuri2.getText());
                        }
                        if (nrCand < (nrLocuri + nrLocuriDeAdaugat)) {
                            Show
                                    .error("Numărul candidaţilor este mai mic decât capacitatea comisiilor");
                            return false;
                        } else {
                            // The old discipline's total and the commission's former size are read
                            // here, from the commission as last saved.
                            Integer lastIdDisciplina = new Integer(comisieOralCurenta
                                    .getIdDisciplina());
                            int lastCount = ((Integer) keysDiscipline_valuesCount
                                    .get(lastIdDisciplina)).intValue();
                            int lastMarime = comisieOralCurenta.getMarime();
                            // A new object replaces the edited one, keeping its id; the old
                            // reference is kept to find its list position and to roll back on
                            // error.
                            ComisieOralVo comisieOralVeche = comisieOralCurenta;
                            comisieOralCurenta = new ComisieOralVo();
                            comisieOralCurenta.setIdSala(comisieOralVeche.getIdSala());

                            comisieOralCurenta.setNumeSala(txtNumeSala.getText());
                            comisieOralCurenta.setIdDisciplina(disciplinaVo.getIdDisciplina());
                            comisieOralCurenta.setNumeDisciplina(disciplinaVo.getNumeDisciplina());
                            comisieOralCurenta.setZiuaUnu(chkZiua1.isSelected());
                            comisieOralCurenta.setZiuaDoi(chkZiua2.isSelected());
                            if (chkZiua1.isSelected()) {
                                comisieOralCurenta.setMarimeZiuaUnu(Integer.parseInt(txtNrLocuri1
                                        .getText()));
                                comisieOralCurenta.setOraInceputZiuaUnu(txtOraInceput1.getValue()
                                        .toString());
                                comisieOralCurenta.setMinutInceputZiuaUnu(txtMinuteInceput1
                                        .getValue().toString());
                                comisieOralCurenta.setOraSfarsitZiuaUnu(txtOraSfarsit1.getValue()
                                        .toString());
                                comisieOralCurenta.setMinutSfarsitZiuaUnu(txtMinuteSfarsit1
                                        .getValue().toString());
                                comisieOralCurenta.setPauzaOraInceputZiuaUnu(txtPauzaOraInceput1
                                        .getValue().toString());
                                comisieOralCurenta
                                        .setPauzaMinutInceputZiuaUnu(txtPauzaMinuteInceput1
                                                .getValue().toString());
                                comisieOralCurenta.setPauzaOraSfarsitZiuaUnu(txtPauzaOraSfarsit1
                                        .getValue().toString());
                                comisieOralCurenta.setPauzaMinutSfarsitZiuaUnu(txtPauzaMinuteSfarsit1
                                        .getValue().toString());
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
                                comisieOralCurenta.setMarimeZiuaDoi(Integer.parseInt(txtNrLocuri2
                                        .getText()));
                                comisieOralCurenta.setOraInceputZiuaDoi(txtOraInceput2.getValue()
                                        .toString());
                                comisieOralCurenta.setMinutInceputZiuaDoi(txtMinuteInceput2
                                        .getValue().toString());
                                comisieOralCurenta.setOraSfarsitZiuaDoi(txtOraSfarsit2.getValue()
                                        .toString());
                                comisieOralCurenta.setMinutSfarsitZiuaDoi(txtMinuteSfarsit2
                                        .getValue().toString());
                                comisieOralCurenta.setPauzaOraInceputZiuaDoi(txtPauzaOraInceput2
                                        .getValue().toString());
                                comisieOralCurenta
                                        .setPauzaMinutInceputZiuaDoi(txtPauzaMinuteInceput2
                                                .getValue().toString());
                                comisieOralCurenta.setPauzaOraSfarsitZiuaDoi(txtPauzaOraSfarsit2
                                        .getValue().toString());
                                comisieOralCurenta.setPauzaMinutSfarsitZiuaDoi(txtPauzaMinuteSfarsit2
                                        .getValue().toString());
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
                                comisiiOral.set(comisiiOral.indexOf(comisieOralVeche), comisieOralCurenta);
                                tblComisiiOral.revalidate();
                                scpComisiiOral.repaint();
                            } catch (DBException e1) {
                                // On a database failure the old object is put back so the form
                                // stays in edit mode on it; only the log records the error.
                                comisieOralCurenta = comisieOralVeche;
                                e1.printStackTrace();
                                logger.error("Eroare modificare comisie in baza de date", e1);
                                return false;
                            }
                            // When the commission moved to another discipline, its former size is
                            // taken from the old discipline's total, e.g. 35 − 20 = 15.
                            if (updateLast) {
                                keysDiscipline_valuesCount.put(lastIdDisciplina, new Integer(
                                        lastCount - lastMarime));
                            }
                            keysDiscipline_valuesCount.put(new Integer(disciplinaVo
                                    .getIdDisciplina()),
                                    new Integer(nrLocuri + nrLocuriDeAdaugat));
                            lblCountLocuri.setText((nrLocuri + nrLocuriDeAdaugat) + "");
                            if (cmbDiscipline.getSelectedIndex() > 0
                                    && ((DisciplinaVo) disciplineCurente.get(cmbDiscipline
                                            .getSelectedIndex())).getIdDisciplina() == disciplinaVo
                                            .getIdDisciplina()) {
                                lblCountLocuri1.setText((nrLocuri + nrLocuriDeAdaugat) + "");
								btnRepartizare.setEnabled(nrCand == nrLocuri + nrLocuriDeAdaugat);
								btnBorderou.setEnabled(nrCand == nrLocuri + nrLocuriDeAdaugat);
                            }
                        }
                    }

                    // Both add and modify end by clearing the form and returning to add mode.
                    restoreDialog();
                    return true;
                }
            } else {
                Show.error(Show.buildMessage(errors));
                return false;
            }

        } else {
            Show.error("Selectaţi o disciplină ! ");
            return false;
        }
    }

    /**
     * Returns true when another commission already uses this exact name, compared with case; in
     * edit mode the commission being edited is skipped by id, so keeping its own name is allowed.
     */
    private boolean salaExista(String numeSala) {
        boolean ret = false;
        for (int i = 0; i < comisiiOral.size(); i++) {
            ComisieOralVo sala = (ComisieOralVo) comisiiOral.get(i);
            if (sala.getNumeSala().equals(numeSala)
                    && (comisieOralCurenta == null || sala.getIdSala() != comisieOralCurenta
                            .getIdSala())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Switches the two buttons to their edit-mode labels; btnStergereRenuntare_actionPerformed
     * tells the modes apart by the "Renu" prefix of this label, so that text and the check must
     * change together.
     */
    private void modifyDialog() {
        isModified = false;
        btnAdaugaModifica.setText("Modifică");
        btnAdaugaModifica.setMnemonic('M');
        btnStergereRenuntare.setText("Renunţă");
        btnStergereRenuntare.setMnemonic('R');
    }

    /**
     * YES saves and returns the save's result, NO drops the edit and returns true, and cancel or
     * closing the prompt returns false so the caller does not go on.
     */
    public boolean treatModified() {
        int result = Show.yesNoCancelDialog("Datele nu sunt salvate. Doriţi să salvaţi datele?");
        if (result == JOptionPane.YES_OPTION) {
            return btnAdaugaModifica_actionPerformed(null);
        } else if (result == JOptionPane.NO_OPTION) {
            restoreDialog();
            return true;
        }
        return false;
    }

    /**
     * Loads the double-clicked row into the form and switches to edit mode; single clicks only
     * select rows.
     */
    public void tblSali_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            boolean proceed = true;
            if (isModified) {
                proceed = treatModified();
            }
            if (proceed) {
                modifyDialog();
                comisieOralCurenta = (ComisieOralVo) comisiiOral.get(tblComisiiOral
                        .getSelectedRow());
                txtNumeSala.setText(comisieOralCurenta.getNumeSala());
                // Selecting by display name fires cmbTipSubiect_itemStateChanged, which refreshes
                // the upper count labels that the save later parses; with two disciplines of the
                // same name the first match is chosen.
                cmbTipSubiect.setSelectedItem(comisieOralCurenta.getNumeDisciplina());
                chkZiua1.setSelected(comisieOralCurenta.isZiuaUnu());
                chkZiua2.setSelected(comisieOralCurenta.isZiuaDoi());
                // The enable methods are used here rather than restoreZiua1 and restoreZiua2,
                // which would also clear the fields being filled next.
                enableControls1(chkZiua1.isSelected());
                enableControls2(chkZiua2.isSelected());
                txtNrLocuri1.setText(comisieOralCurenta.getMarimeZiuaUnu() + "");
                txtNrLocuri2.setText(comisieOralCurenta.getMarimeZiuaDoi() + "");
                // Stored hour and minute strings must be entries of the spinner lists, or setValue
                // throws IllegalArgumentException.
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
     * Returns the form to add mode: button labels and mnemonics back, edit target cleared, name
     * emptied and both days unticked with their fields reset and disabled; the combos keep their
     * selection.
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
     * Builds the commission table with twelve columns, a width for each and an editable flag "0"
     * for each, backed by the commissions of the current subcommission.
     */
    private void createTable() {
        int[] dim = { 75, 65, 50, 55, 80, 75, 65, 50, 50, 80, 75, 60 };
        ArrayList columns = new ArrayList();
        ArrayList editable = new ArrayList();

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

        for (int i = 0; i < columns.size(); i++) {
            editable.add("0");
        }

        // The same DAO call that distribution makes with a discipline id is made here with 0.
        comisiiOral = ComisiiOralDAO.getComisiiOral(idSubcomisieCurenta, 0);
        tblComisiiOral = new ComisiiOralTable(comisiiOral, editable, columns, dim);

    }

    /**
     * Disposes the dialog, unlike Escape, which only hides it.
     */
    private void btnIesire_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * JComboBox fires a DESELECTED event for the old item and a SELECTED one for the new item, so
     * only the latter triggers the reload: combos, table, capacity totals, then form reset, in
     * that order.
     */
    private void cmbComisie_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == e.SELECTED) {
            idSubcomisieCurenta = ((UnitateInvatamantVo) subComisii
                    .get(cmbComisie.getSelectedIndex())).getIdSubcomisie();
            populateCombos();
            System.err.println("ID_SUB" + idSubcomisieCurenta);
            comisiiOral = ComisiiOralDAO.getComisiiOral(idSubcomisieCurenta, 0);
            tblComisiiOral.setModel(comisiiOral);
            createHashComisiiOral();
            restoreDialog();

        }
    }

    /**
     * Swaps the lower discipline list for the chosen proba, falling back to a placeholder-only
     * list when the proba has no disciplines here.
     */
    private void cmbProba_itemStateChanged(ItemEvent e) {
    	if (e.getStateChange() == e.SELECTED) {
            disciplineCurente = (ArrayList) keysProbe_valuesDiscipline
                    .get(tipuriProbeOral.get(cmbProba.getSelectedItem()));
            if (disciplineCurente == null)
            {
    	        disciplineCurente = new ArrayList(1);	        
    	        disciplineCurente.add(0, new DisciplinaVo(-1, "", 0, "", 0));
            }
            populateComboDiscipline(disciplineCurente);
        }
    }

    /**
     * Shows candidate count and commission capacity for the discipline chosen in the upper form;
     * btnAdaugaModifica later parses these labels.
     */
    private void cmbTipSubiect_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == e.SELECTED) {
            DisciplinaVo disciplinaVo = (DisciplinaVo) discipline.get(cmbTipSubiect
                    .getSelectedIndex());
            lblCountcandidati.setText(disciplinaVo.getCount() + "");
            lblCountLocuri.setText(getLocuri(disciplinaVo)+"");
        }
    }

    /**
     * Updates the lower labels and decides whether distribution and borderou are allowed for the
     * chosen discipline.
     */
    private void cmbDiscipline_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == e.SELECTED) {
            DisciplinaVo disciplinaVo = (DisciplinaVo) disciplineCurente.get(cmbDiscipline
                    .getSelectedIndex());
            lblCountcandidati1.setText(disciplinaVo.getCount() + "");
            int locuri = getLocuri(disciplinaVo);
            lblCountLocuri1.setText(locuri + "");
            // Both buttons need a real discipline and seats exactly equal to candidates; for
            // example 60 candidates and 55 seats keep them disabled.
            btnRepartizare.setEnabled(cmbDiscipline
                    .getSelectedIndex()>0 && disciplinaVo.getCount() == getLocuri(disciplinaVo));
			btnBorderou.setEnabled(cmbDiscipline
					.getSelectedIndex()>0 && disciplinaVo.getCount() == getLocuri(disciplinaVo));
        }
    }

    /**
     * Ticking or unticking day 1 clears its values either way, so unticking and ticking again
     * starts from empty fields.
     */
    private void chkZiua1_actionPerformed(ActionEvent e) {
        boolean flag = chkZiua1.isSelected();
        restoreZiua1(flag);
    }

    /**
     * Switches day 1 fields on or off, empties its capacity and resets its times to "0" and "00",
     * values present in the spinner lists.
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
     * The capacity text field uses setEditable so it stays visible as read-only, while the
     * spinners are fully disabled.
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

    /**
     * Day 2 version of enableControls1, with the same split between the read-only text field and
     * the disabled spinners.
     */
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
     * List model for the time spinners that wraps around at both ends instead of stopping.
     */
    public class SpinnerCircularListModel extends SpinnerListModel {

        public SpinnerCircularListModel(Object[] s) {
            super(s);
        }

        /**
         * After the last entry comes the first: "55" steps to "00", "23" to "0". A value not in
         * the list gives index −1, so the next value is the first entry.
         */
        public Object getNextValue() {
            List list = getList();
            int index = list.indexOf(getValue());
            index = (index >= list.size() - 1) ? 0 : index + 1;
            return list.get(index);
        }

        /**
         * Before the first entry comes the last: "0" steps back to "23"; a value not in the list
         * also steps to the last entry.
         */
        public Object getPreviousValue() {
            List list = getList();
            int index = list.indexOf(getValue());
            index = (index <= 0) ? list.size() - 1 : index - 1;
            return list.get(index);
        }
    }
    /**
     * Orders students by the day number in the "Ziua N" text that umpleComisie sets, for example
     * "Ziua 1" before "Ziua 2", with students lacking a day first; any pair not both ElevVo
     * compares as −1.
     */
    private class RepartitieComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			if (o1 instanceof ElevVo && o2 instanceof ElevVo)
			{
				String ziua1 = ((ElevVo)o1).getZiua();
				String ziua2 = ((ElevVo)o2).getZiua();
				if (ziua1 == null) 
				{
					if (ziua2 == null) return 0;
					return -1;
				}
				if (ziua2 == null)return 1;
				// The number is read after the "Ziua " prefix, so "Ziua 2" gives 2; text with
				// another prefix makes parseInt throw NumberFormatException.
				int zi1 = Integer.parseInt(ziua1.substring("Ziua ".length()));
				int zi2 = Integer.parseInt(ziua2.substring("Ziua ".length()));
				return zi1-zi2;
			}
			return -1;
		}
	}
}

/**
 * Forwards key typing in the day 2 capacity field to the dialog's three-digit filter.
 */
class RepartitieComisiiOralDialog_txtNrLocuri2_keyAdapter extends java.awt.event.KeyAdapter {
    RepartitieComisiiOralDialog adaptee;

    RepartitieComisiiOralDialog_txtNrLocuri2_keyAdapter(RepartitieComisiiOralDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        adaptee.txtNumarLocuri_keyTyped(e);
    }
}

/**
 * Same forwarding for the day 1 capacity field; each field has its own adapter instance bound to
 * the dialog.
 */
class RepartitieComisiiOralDialog_txtNrLocuri1_keyAdapter extends java.awt.event.KeyAdapter {
    RepartitieComisiiOralDialog adaptee;

    RepartitieComisiiOralDialog_txtNrLocuri1_keyAdapter(RepartitieComisiiOralDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        adaptee.txtNumarLocuri_keyTyped(e);
    }
}
