/*
 * Lets the operator link the current candidate's written papers to a marking scheme and a paper
 * number for up to four exam subjects, then copies each paper's grade into the candidate.
 * populateControls fills the scheme combos and keeps each combo's items in step with a list of
 * scheme ids. It also disables the rows that the candidate recovered, did not choose or has no
 * schemes for. btnModifica_actionPerformed checks all four rows against the database before it
 * writes anything, then updates the candidate, the candidate panel and the averages. A digit-only
 * key filter raises a modified flag, which the three close paths (button, Escape and window close)
 * check before the dialog is disposed.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.BaremVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.LucrareVo;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Se utiliza pentru configurarea lucrarilor scrise (de asociat tipul baremului si num. lucrarii)
 */
public class ConfigurareLucrariDialog extends ResizableDialog {
    private JLabel lblNrLucrare = new JLabel("Număr lucrare");
    private JLabel barem = new ApplicationLabel("Barem de notare");
    /**
     * The four scheme combos belong to rows A to D in order and show the scheme variant names,
     * while the matching valBaremN list holds the scheme ids.
     */
    private JComboBox cmbBarem1 = new SearchableCombo();
    private JComboBox cmbBarem2 = new SearchableCombo();
    private JComboBox cmbBarem3 = new SearchableCombo();
    private JComboBox cmbBarem4 = new SearchableCombo();
    /**
     * valBaremN.get(i) is the scheme id for item i of cmbBaremN, so items and ids must always be
     * added together and in the same order; otherwise a save would look up the paper under the
     * wrong scheme.
     */
    private List<Integer> valBarem1 = new ArrayList<Integer>();
    private List<Integer> valBarem2 = new ArrayList<Integer>();
    private List<Integer> valBarem3 = new ArrayList<Integer>();
    private List<Integer> valBarem4 = new ArrayList<Integer>();
    /**
     * Each row has a read-only subject name field and a paper number field that the key filter
     * limits to eight digits, and it lines up with one scheme combo.
     */
    private JLabel lblProbaA = new JLabel();
    private JTextField txtProbaA = new ApplicationTextfield();
    private JTextField txtNumarLucrareA = new ApplicationTextfield();
    private JLabel lblProbaB = new JLabel();
    private JTextField txtProbaB = new ApplicationTextfield();
    private JTextField txtNumarLucrareB = new ApplicationTextfield();
    private JLabel lblProbaC = new JLabel();
    private JTextField txtProbaC = new ApplicationTextfield();
    private JTextField txtNumarLucrareC = new ApplicationTextfield();
    private JLabel lblProbaD = new JLabel();
    private JTextField txtProbaD = new ApplicationTextfield();
    private JTextField txtNumarLucrareD = new ApplicationTextfield();
    private JButton btnModifica = new JButton();
    private JButton btnIesire = new JButton();
    /**
     * Supplies the current candidate and the subject selections, and receives the grades written
     * back on save.
     */
    private CandidatPanel candidatPanel;
    /**
     * Maps paper id to paper number text for the candidate; it is loaded once in populateControls
     * and used only to prefill the number fields.
     */
    private Map<Integer,String> mapOfLucrari = new HashMap<Integer,String>();

    /**
     * Unsaved-edit flag: within this class only accepted keystrokes in the number fields raise it,
     * and only a successful save or a discard clears it.
     */
    private boolean isModified;

    /**
     * construct
     * @param parent
     * @param title
     * @param b
     * @param candidat
     * @param candidatPanel
     */
    public ConfigurareLucrariDialog(Frame parent, String title, boolean b, ElevVo candidat, CandidatPanel candidatPanel) {
        super(parent,title,b);
        // Escape is bound for any focused child of the dialog and goes to the same handler as the
        // close button, so the unsaved-changes prompt also runs on Escape.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0, false);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
        // The eight-column width matches the eight-digit limit enforced in
        // txtNumarLucrare_keyTyped.
        txtNumarLucrareA.setColumns(8);
        txtNumarLucrareB.setColumns(8);
        txtNumarLucrareC.setColumns(8);
        txtNumarLucrareD.setColumns(8);
        getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                btnIesire_actionPerformed(null);
            }
        });
        // candidatPanel must be assigned before populateControls runs, because that method reads
        // the candidate and the subject selections from it.
        this.candidatPanel = candidatPanel;
        // jbInit runs first so the controls exist before populateControls fills and disables them.
        try {
            jbInit();
            populateControls();
        }
        catch (Exception e) {
            // An exception from building or filling the dialog is only printed, so the dialog is
            // still created and may show partly filled controls.
            e.printStackTrace();
        }
    }

    protected void processWindowEvent(WindowEvent e) {
        // Routes the window close button through the save prompt instead of the default close; the
        // dialog is then closed by dispose in the exit handler, and only if the prompt allows it.
        if(e.getID() == WindowEvent.WINDOW_CLOSING){ //close button hit
            btnIesire_actionPerformed(null);
        }
        else{
            // Every other window event keeps the default handling.
            super.processWindowEvent(e);
        }
    }

    private void populateControls(){
        // Row A is always Romanian, while rows B to D copy the subjects currently selected in the
        // candidate panel's combos.
        txtProbaA.setText("Limba română");
        txtProbaB.setText((String)candidatPanel.getCmbProbaC().getSelectedItem());
        txtProbaC.setText((String)candidatPanel.getCmbProbaD().getSelectedItem());
        txtProbaD.setText((String)candidatPanel.getCmbProbaE().getSelectedItem());
        // se populeaza numerele lucrarilor (daca exista)
        // de la baza de date se iau toate lucrarile pentru candidat
        // in functie de id populam textfield-ul corespunzator
        ElevVo elevCurent = candidatPanel.getElevCurent();
        // The paper numbers are loaded before the scheme check, so they are shown even when the
        // early return below disables every row.
        mapOfLucrari = CadreDidacticeDAO.getLucrari(elevCurent);
        // preluati si idurile lucrarilor selectate
        if (elevCurent.getIdLucrare1() > 0){
            txtNumarLucrareA.setText(mapOfLucrari.get(elevCurent.getIdLucrare1()));
        }
        if (elevCurent.getIdLucrare2() > 0){
            txtNumarLucrareB.setText(mapOfLucrari.get(elevCurent.getIdLucrare2()));
        }
        if (elevCurent.getIdLucrare3() > 0){
            txtNumarLucrareC.setText(mapOfLucrari.get(elevCurent.getIdLucrare3()));
        }
        if (elevCurent.getIdLucrare4() > 0){
            txtNumarLucrareD.setText(mapOfLucrari.get(elevCurent.getIdLucrare4()));
        }
        // exista bareme ?
        List<BaremVo> bareme = CadreDidacticeDAO.getBareme();
        // With no schemes at all, every combo and number field is disabled and the method returns
        // early. The combos stay empty, so getSelectedIndex returns -1 and a later save skips all
        // four rows.
        if (bareme == null || bareme.size() == 0){
            cmbBarem1.setEnabled(false);
            cmbBarem2.setEnabled(false);
            cmbBarem3.setEnabled(false);
            cmbBarem4.setEnabled(false);

            txtNumarLucrareA.setEnabled(false);
            txtNumarLucrareB.setEnabled(false);
            txtNumarLucrareC.setEnabled(false);
            txtNumarLucrareD.setEnabled(false);
            return;
        }
        // RO
        if (!elevCurent.isRecRom()){ // daca a recuperat nu se face nimic
            // Romanian schemes are those with subject type 1; if none match, valBarem1 stays
            // empty, which disables row A further down.
            for (BaremVo baremVo : bareme) {
                if (baremVo.getIdTipSubiect() == 1){ // RO
                    cmbBarem1.addItem(baremVo.getVarianta());
                    valBarem1.add(baremVo.getIdBarem()); // id-ul baremului selectat
                }
            }
        }
        // MATERNA
        if (elevCurent.getIdLimbaMaterna() > 0){ // era selectata limba materna
            if (!elevCurent.isRecMat()){ // daca nu a recuperat
                for (BaremVo baremVo : bareme) {
                    if (baremVo.getIdTipSubiect() == elevCurent.getIdLimbaMaterna()){
                        cmbBarem2.addItem(baremVo.getVarianta());
                        valBarem2.add(baremVo.getIdBarem()); // id-ul baremului selectat
                    }
                }
            }
        }
        // D
        if (elevCurent.getIdProbaD() > 0){ // era selectata proba D
            if (!elevCurent.isRecProbaD()){ // daca nu a recuperat
                for (BaremVo baremVo : bareme) {
                    if (baremVo.getIdTipSubiect() == elevCurent.getIdProbaD()){
                        cmbBarem3.addItem(baremVo.getVarianta());
                        valBarem3.add(baremVo.getIdBarem()); // id-ul baremului selectat
                    }
                }
            }
        }
        // E
        if (elevCurent.getIdProbaE() > 0){ // era selectata proba E
            if (!elevCurent.isRecProbaE()){ // daca nu a recuperat
                for (BaremVo baremVo : bareme) {
                    if (baremVo.getIdTipSubiect() == elevCurent.getIdProbaE()){
                        cmbBarem4.addItem(baremVo.getVarianta());
                        valBarem4.add(baremVo.getIdBarem()); // id-ul baremului selectat
                    }
                }
            }
        }
        // se dezactiveaza obiectele corespunzatoare daca a recuperat proba - RO, materna, D sau E,
        // daca nu a selectat proba sau daca nu exista bareme pentru ea
        if (elevCurent.isRecRom() || (valBarem1.size() == 0)){
            cmbBarem1.setEnabled(false);
            txtNumarLucrareA.setEnabled(false);
        }
        if (elevCurent.getIdLimbaMaterna() == 0 || elevCurent.isRecMat() || (valBarem2.size() == 0)){
            cmbBarem2.setEnabled(false);
            txtNumarLucrareB.setEnabled(false);
        }
        if (elevCurent.getIdProbaD() == 0 || elevCurent.isRecProbaD() || (valBarem3.size() == 0)){
            cmbBarem3.setEnabled(false);
            txtNumarLucrareC.setEnabled(false);
        }
        if (elevCurent.getIdProbaE() == 0 || elevCurent.isRecProbaE() || (valBarem4.size() == 0)){
            cmbBarem4.setEnabled(false);
            txtNumarLucrareD.setEnabled(false);
        }
    }

    /**
     * initializeaza gui
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Only lays out the controls and wires the listeners; data and enabled state come from
        // populateControls.
        initResizableConstraints(new Dimension(400,280),new Dimension(-1,280),new Dimension(400,280));
        // Column 2 grows and holds the subject names, column 4 the scheme combos and column 6 the
        // paper numbers. Rows come in label and field pairs (2/4, 6/8, 10/12, 14/16), and row 18
        // holds the buttons.
        this.getContentPane().setLayout(
                new FormLayout(
                        "5dlu,20dlu:grow,5dlu,pref,5dlu,pref,5dlu",
                        "5dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,10dlu,pref,5dlu"));
        this.setTitle("Lucrări scrise");
        lblNrLucrare.setFont(Globals.TAHOMA);
        // lblProba A
        lblProbaA.setText("Proba E)a)");
        lblProbaA.setFont(Globals.TAHOMA);
        // The subject name fields are display-only, so only the combos and the number fields can
        // be edited.
        txtProbaA.setEnabled(false);
        // lblProba B
        txtProbaB.setFont(Globals.TAHOMA);
        lblProbaB.setText("Proba E)b)");
        lblProbaB.setFont(Globals.TAHOMA);
        txtProbaB.setEnabled(false);
        // lblProba C
        txtProbaC.setFont(Globals.TAHOMA);
        lblProbaC.setText("Proba E)c)");
        lblProbaC.setFont(Globals.TAHOMA);
        txtProbaC.setEnabled(false);
        // lblProba D
        txtProbaD.setFont(Globals.TAHOMA);
        lblProbaD.setText("Proba E)d)");
        lblProbaD.setFont(Globals.TAHOMA);
        txtProbaD.setEnabled(false);

        btnModifica.setText("Modifică");
        btnModifica.setFont(Globals.TAHOMA);
        btnModifica.setMnemonic('M');
        // Both buttons call the same handlers that the Escape key and the window close also reach.
        btnModifica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnModifica_actionPerformed(e);
            }
        });
        btnIesire.setText("Închide");
        btnIesire.setFont(Globals.TAHOMA);
        btnIesire.setMnemonic('n');
        btnIesire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnIesire_actionPerformed(e);
            }
        });
        // All four number fields share one key filter and one focus handler. The focus handler is
        // given its own field, while the key filter finds the field from the event source.
        txtNumarLucrareA.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                txtNumarLucrare_keyTyped(e);
            }
        });
        txtNumarLucrareA.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtNumarLucrare_focusGained(e, txtNumarLucrareA);
            }
        });
        txtNumarLucrareB.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                txtNumarLucrare_keyTyped(e);
            }
        });
        txtNumarLucrareB.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtNumarLucrare_focusGained(e, txtNumarLucrareB);
            }
        });
        txtNumarLucrareC.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                txtNumarLucrare_keyTyped(e);
            }
        });
        txtNumarLucrareC.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtNumarLucrare_focusGained(e, txtNumarLucrareC);
            }
        });
        txtNumarLucrareD.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                txtNumarLucrare_keyTyped(e);
            }
        });
        txtNumarLucrareD.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtNumarLucrare_focusGained(e, txtNumarLucrareD);
            }
        });

        CellConstraints cc = new CellConstraints();
        // The buttons sit in their own two-column panel that spans columns 2 to 7 of row 18 and is
        // aligned right.
        JPanel btnsPanel = new JPanel(new FormLayout("pref,1dlu,pref","20px"));
        btnsPanel.add(btnModifica,cc.xy(1,1));
        btnsPanel.add(btnIesire,cc.xy(3,1));
        this.getContentPane().add(btnsPanel,cc.xyw(2,18,6,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        this.getContentPane().add(lblProbaA,cc.xy(2,2));
        this.getContentPane().add(txtProbaA,cc.xy(2,4));
        this.getContentPane().add(lblProbaB,cc.xy(2,6));
        this.getContentPane().add(txtProbaB,cc.xy(2,8));
        this.getContentPane().add(lblProbaC,cc.xy(2,10));
        this.getContentPane().add(txtProbaC,cc.xy(2,12));
        this.getContentPane().add(lblProbaD,cc.xy(2,14));
        this.getContentPane().add(txtProbaD,cc.xy(2,16));

        // The combos and number fields go on the field rows (4, 8, 12, 16), so each one lines up
        // with its subject name field rather than with its label.
        this.getContentPane().add(barem,cc.xy(4,2));
        this.getContentPane().add(cmbBarem1,cc.xy(4,4));
        this.getContentPane().add(cmbBarem2,cc.xy(4,8));
        this.getContentPane().add(cmbBarem3,cc.xy(4,12));
        this.getContentPane().add(cmbBarem4,cc.xy(4,16));

        this.getContentPane().add(lblNrLucrare,cc.xy(6,2));
        this.getContentPane().add(txtNumarLucrareA,cc.xy(6,4));
        this.getContentPane().add(txtNumarLucrareB,cc.xy(6,8));
        this.getContentPane().add(txtNumarLucrareC,cc.xy(6,12));
        this.getContentPane().add(txtNumarLucrareD,cc.xy(6,16));
    }

    /**
     *  selecteaza tot textul numarului lucrarii
     * @param e
     * @param txtNumarLucrare
     */
    private void txtNumarLucrare_focusGained(FocusEvent e, JTextField txtNumarLucrare) {
        // Selecting the whole number on focus lets the next digit replace it. The eight-digit
        // limit in the key filter does not apply while a selection exists, so a full field can
        // still be overwritten.
        txtNumarLucrare.setSelectionStart(0);
        txtNumarLucrare.setSelectionEnd(txtNumarLucrare.getText().length());
    }

    /**
     * se apeleaza la modificare
     * @param e
     */
    private void btnModifica_actionPerformed(ActionEvent e){
        // A row left empty or without a selected scheme keeps its grade and paper null; in the
        // write phase null becomes grade 0 and paper id 0.
        BigDecimal notaLucrareA = null;
        BigDecimal notaLucrareB = null;
        BigDecimal notaLucrareC = null;
        BigDecimal notaLucrareD = null;
        LucrareVo lucrareVoA = null;
        LucrareVo lucrareVoB = null;
        LucrareVo lucrareVoC = null;
        LucrareVo lucrareVoD = null;
        ElevVo elevCurent = candidatPanel.getElevCurent();
        // With no current candidate nothing happens and the modified flag stays set.
        if (elevCurent != null){ // daca exista elev...
            try{
                // Collects the problems from all four rows; the candidate changes only if this
                // stays empty, so one bad row blocks every update.
                StringBuffer msg = new StringBuffer();
                // se face validare
                if (txtNumarLucrareA.getText() != null && txtNumarLucrareA.getText().length() > 0 && cmbBarem1.getSelectedIndex() >= 0){
                    // Looks up the paper by the scheme id at the combo's selected index plus the
                    // typed number; null means that scheme has no paper with that number.
                    lucrareVoA = CadreDidacticeDAO.getLucrare(valBarem1.get(cmbBarem1.getSelectedIndex()),txtNumarLucrareA.getText());
                    if (lucrareVoA != null){
                        // Passes this row's key "ID_LUCRARE_1" and the current candidate's id. A
                        // non-null result is reported as the candidate who already holds the
                        // paper, and in that case no grade is read.
                        String candidatAsociat = CadreDidacticeDAO.getCandidatLucrare("ID_LUCRARE_1", lucrareVoA.getIdLucrare(), elevCurent.getId());
                        if (candidatAsociat != null){
                            msg.append("Lucrarea " + txtNumarLucrareA.getText() + " la " + txtProbaA.getText() + " este asociată candidatului " + candidatAsociat + "\n");
                        }
                        else{
                            // verifica corecturile pentru nota E)a)
                            notaLucrareA = CadreDidacticeDAO.getNotaPentruLucrare(lucrareVoA);
                            // The grade call returns -1 and -2 as markers, reported as too few
                            // corrections and as needing a third correction; any other value is
                            // used as the paper's grade. compareTo ignores scale, so -1.00 also
                            // matches -1.
                            if (notaLucrareA.compareTo(new BigDecimal(-1)) == 0){
                                msg.append("Nu există suficiente corecturi pentru lucrarea " + txtNumarLucrareA.getText() + " la " + txtProbaA.getText() + "\n");
                            }
                            if (notaLucrareA.compareTo(new BigDecimal(-2)) == 0){
                                msg.append("Lucrarea " + txtNumarLucrareA.getText() + " la " + txtProbaA.getText() + " are nevoie de a treia corectură\n");
                            }
                        }
                    }
                    else{
                        msg.append("Nu există lucrare cu numărul " + txtNumarLucrareA.getText() + " la " + txtProbaA.getText() + "\n");
                    }
                }
                // Rows B to D repeat the same checks, each with its own combo, id list, key and
                // subject field.
                if (txtNumarLucrareB.getText() != null && txtNumarLucrareB.getText().length() > 0 && cmbBarem2.getSelectedIndex() >= 0){
                    lucrareVoB = CadreDidacticeDAO.getLucrare(valBarem2.get(cmbBarem2.getSelectedIndex()),txtNumarLucrareB.getText());
                    if (lucrareVoB != null){
                        String candidatAsociat = CadreDidacticeDAO.getCandidatLucrare("ID_LUCRARE_2", lucrareVoB.getIdLucrare(), elevCurent.getId());
                        if (candidatAsociat != null){
                            msg.append("Lucrarea " + txtNumarLucrareB.getText() + " la " + txtProbaB.getText() + " este asociată candidatului " + candidatAsociat + "\n");
                        }
                        else{
                            // verifica corecturile pentru nota E)b)
                            notaLucrareB = CadreDidacticeDAO.getNotaPentruLucrare(lucrareVoB);
                            if (notaLucrareB.compareTo(new BigDecimal(-1)) == 0){
                                msg.append("Nu există suficiente corecturi pentru lucrarea " + txtNumarLucrareB.getText() + " la " + txtProbaB.getText() + "\n");
                            }
                            if (notaLucrareB.compareTo(new BigDecimal(-2)) == 0){
                                msg.append("Lucrarea " + txtNumarLucrareB.getText() + " la " + txtProbaB.getText() + " are nevoie de a treia corectură\n");
                            }
                        }
                    }
                    else{
                        msg.append("Nu există lucrare cu numărul " + txtNumarLucrareB.getText() + " la " + txtProbaB.getText() + "\n");
                    }
                }
                if (txtNumarLucrareC.getText() != null && txtNumarLucrareC.getText().length() > 0 && cmbBarem3.getSelectedIndex() >= 0){
                    lucrareVoC = CadreDidacticeDAO.getLucrare(valBarem3.get(cmbBarem3.getSelectedIndex()),txtNumarLucrareC.getText());
                    if (lucrareVoC != null){
                        String candidatAsociat = CadreDidacticeDAO.getCandidatLucrare("ID_LUCRARE_3", lucrareVoC.getIdLucrare(), elevCurent.getId());
                        if (candidatAsociat != null){
                            msg.append("Lucrarea " + txtNumarLucrareC.getText() + " la " + txtProbaC.getText() + " este asociată candidatului " + candidatAsociat + "\n");
                        }
                        else{
                            // verifica corecturile pentru nota E)c)
                            notaLucrareC = CadreDidacticeDAO.getNotaPentruLucrare(lucrareVoC);
                            if (notaLucrareC.compareTo(new BigDecimal(-1)) == 0){
                                msg.append("Nu există suficiente corecturi pentru lucrarea " + txtNumarLucrareC.getText() + " la " + txtProbaC.getText() + "\n");
                            }
                            if (notaLucrareC.compareTo(new BigDecimal(-2)) == 0){
                                msg.append("Lucrarea " + txtNumarLucrareC.getText() + " la " + txtProbaC.getText() + " are nevoie de a treia corectură\n");
                            }
                        }
                    }
                    else{
                        msg.append("Nu există lucrare cu numărul " + txtNumarLucrareC.getText() + " la " + txtProbaC.getText() + "\n");
                    }
                }
                if (txtNumarLucrareD.getText() != null && txtNumarLucrareD.getText().length() > 0 && cmbBarem4.getSelectedIndex() >= 0){
                    lucrareVoD = CadreDidacticeDAO.getLucrare(valBarem4.get(cmbBarem4.getSelectedIndex()),txtNumarLucrareD.getText());
                    if (lucrareVoD != null){
                        String candidatAsociat = CadreDidacticeDAO.getCandidatLucrare("ID_LUCRARE_4", lucrareVoD.getIdLucrare(), elevCurent.getId());
                        if (candidatAsociat != null){
                            msg.append("Lucrarea " + txtNumarLucrareD.getText() + " la " + txtProbaD.getText() + " este asociată candidatului " + candidatAsociat + "\n");
                        }
                        else{
                            // verifica corecturile pentru nota E)d)
                            notaLucrareD = CadreDidacticeDAO.getNotaPentruLucrare(lucrareVoD);
                            if (notaLucrareD.compareTo(new BigDecimal(-1)) == 0){
                                msg.append("Nu există suficiente corecturi pentru lucrarea " + txtNumarLucrareD.getText() + " la " + txtProbaD.getText() + "\n");
                            }
                            if (notaLucrareD.compareTo(new BigDecimal(-2)) == 0){
                                msg.append("Lucrarea " + txtNumarLucrareD.getText() + " la " + txtProbaD.getText() + " are nevoie de a treia corectură\n");
                            }
                        }
                    }
                    else{
                        msg.append("Nu există lucrare cu numărul " + txtNumarLucrareD.getText() + " la " + txtProbaD.getText() + "\n");
                    }
                }
                // The write phase is reached only when no row produced a message.
                if (msg.length() <= 0){ // nu sunt erori
                    // probele recuperate sau cu nota negativa (absent) sunt ignorate
                    if (!elevCurent.isRecRom() && !(elevCurent.getNotaRomanaScris() < 0)){ // numai daca nu a recuperat - si nu este absent
                        // A row is written only if a scheme is selected and the resolved paper id
                        // differs from the stored one. For example, with stored id 15, a number
                        // that resolves to 15 leaves the grade unchanged, and one that resolves to
                        // 22 stores that paper's grade and id 22. If the number field is empty
                        // while a scheme is selected, the id resolves to 0, which clears the link
                        // and sets the grade to 0.
                        if (cmbBarem1.getSelectedIndex() >= 0 && elevCurent.getIdLucrare1() != (lucrareVoA == null ? 0 : lucrareVoA.getIdLucrare())){
                            // le-a modificat
                            elevCurent.setNotaRomanaScris(notaLucrareA == null ? 0 : notaLucrareA.doubleValue());
                            elevCurent.setIdLucrare1(lucrareVoA == null ? 0 : lucrareVoA.getIdLucrare());
                            // se afiseaza nota si in panoul candidatului
                            candidatPanel.getTxtLbRomanaScris().setValue(notaLucrareA == null ? 0 : notaLucrareA.doubleValue());
                        }
                    }
                    if (!elevCurent.isRecMat() && !(elevCurent.getNotaLimbaMaternaScris() < 0)){ // numai daca nu a recuperat - si nu este absent
                        // Row B also requires the candidate to have a mother tongue set.
                        if (elevCurent.getIdLimbaMaterna() != 0 && cmbBarem2.getSelectedIndex() >= 0 && elevCurent.getIdLucrare2() != (lucrareVoB == null ? 0 : lucrareVoB.getIdLucrare())){
                            // le-a modificat
                            elevCurent.setNotaLimbaMaternaScris(notaLucrareB == null ? 0 : notaLucrareB.doubleValue());
                            elevCurent.setIdLucrare2(lucrareVoB == null ? 0 : lucrareVoB.getIdLucrare());
                            candidatPanel.getTxtLbMaternaScris().setValue(notaLucrareB == null ? 0 : notaLucrareB.doubleValue());
                        }
                    }
                    // Row C writes the probe D grade and row D the probe E grade, matching how
                    // their combos were filled.
                    if (!elevCurent.isRecProbaD() && !(elevCurent.getNotaProbaD() < 0)){ // numai daca nu a recuperat - si nu este absent
                        if (cmbBarem3.getSelectedIndex() >= 0 && elevCurent.getIdLucrare3() != (lucrareVoC == null ? 0 : lucrareVoC.getIdLucrare())){
                            // le-a modificat
                            elevCurent.setNotaProbaD(notaLucrareC == null ? 0 : notaLucrareC.doubleValue());
                            elevCurent.setIdLucrare3(lucrareVoC == null ? 0 : lucrareVoC.getIdLucrare());
                            candidatPanel.getTxtNotaProbaD().setValue(notaLucrareC == null ? 0 : notaLucrareC.doubleValue());
                        }
                    }
                    if (!elevCurent.isRecProbaE() && !(elevCurent.getNotaProbaE() < 0)){ // numai daca nu a recuperat - si nu este absent
                        if (cmbBarem4.getSelectedIndex() >= 0 && elevCurent.getIdLucrare4() != (lucrareVoD == null ? 0 : lucrareVoD.getIdLucrare())){
                            // le-a modificat
                            elevCurent.setNotaProbaE(notaLucrareD == null ? 0 : notaLucrareD.doubleValue());
                            elevCurent.setIdLucrare4(lucrareVoD == null ? 0 : lucrareVoD.getIdLucrare());
                            candidatPanel.getTxtNotaProbaE().setValue(notaLucrareD == null ? 0 : notaLucrareD.doubleValue());
                        }
                    }
                    // Two log entries with different codes surround the revalidation of the
                    // averages, which runs even when no row changed.
                    LogDAO.addLog(elevCurent.getId(), 3);
                    // trebuie revalidate mediile
                    Validator.validateMediaTemp(elevCurent);
                    LogDAO.addLog(elevCurent.getId(), 4);
                    // anuntam panoul de ceva modificari au fost efectuate
                    candidatPanel.setModified();
                    // afiseaza un mesaj de confirmare
                    Show.info("Datele au fost modificate." + msg);
                    // The dialog's own flag is cleared only on this success path. Validation
                    // errors or a database error leave it set, and the close handler relies on
                    // that.
                    clearModified();
                }
                else{
                    // All collected messages are shown together, one per line.
                    Show.error(msg.toString());
                }
            }
            catch (DBException e1) {
                e1.printStackTrace();
                Show.error("Eroare la accesarea bazei de date.");
            }
        }
    }

    /**
     * se apeleaza la inchidere
     * @param e
     */
    private void btnIesire_actionPerformed(ActionEvent e){
        // With no unsaved edits, the dialog closes straight away.
        if (isModified()){
            // Answer 0 saves, answer 1 discards, and any other answer cancels and keeps the dialog
            // open.
            int rez = Show.yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");
            if(rez == 0){
                // Saving runs with a null event; if the flag is still set afterwards, the save
                // failed or reported errors, so the dialog stays open for corrections.
                btnModifica_actionPerformed(null);
                if (isModified()){
                    return;
                }
            }
            else if(rez == 1){
                // A discard only clears the flag; the fields that were typed are never written to
                // the candidate.
                clearModified();
            }
            else{ // anulare
                return;
            }
        }
        // After a successful save or a discard, the flag is cleared and the dialog closes.
        clearModified();
        dispose();
    }

    /**
     * returneaza valoarea modificata
     * @return modified
     */
    public boolean isModified() {
        return isModified;
    }

    /**
     * seteaza valoare modificata
     */
    public void setModified(){
        // Lets other code raise the flag so that the close prompt appears.
        isModified = true;
    }

    /**
     * reseteaza valoare de modificata
     */
    public void clearModified(){
        isModified = false;
    }

    /**
     * se apeleaza atunci cand se introduce un caracter
     * @param evt
     */
    private void txtNumarLucrare_keyTyped(KeyEvent evt){
        // Lets only digits and the erase keys reach the number fields, and raises the modified
        // flag for each key it accepts.
        int m = evt.getModifiers();
        // shift, ctrl sau alt apasat
        if ((m & 0x2cb) != 0) {
            evt.consume();
        } else {
            // The cast holds because this listener is attached only to the four number fields.
            JTextComponent c = (JTextComponent) evt.getSource();
            char ch = evt.getKeyChar();
            if (Character.isDigit(ch)) {
                // Limits the number to eight digits. With "12345678" and nothing selected, a ninth
                // digit is dropped; after focus selects all the text, the digit is accepted and
                // replaces it.
                if (c.getText().length() >= 8 && c.getSelectedText() == null){
                    evt.consume();
                }
                else if (c.getText().length() == 0 && ch == '0'){
                    evt.consume();
                }
                else{
                    isModified = true;
                }
            } else if (ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_DELETE){
                isModified = true;
            } else {
                // Letters, spaces and other symbols are consumed, so they never reach the field.
                evt.consume();
            }
        }
    }
}
