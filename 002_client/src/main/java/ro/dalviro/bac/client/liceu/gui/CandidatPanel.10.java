package ro.dalviro.bac.client.liceu.gui;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;

public class CandidatPanel extends JPanel {
    /**
     * The dispatcher is registered with the global KeyboardFocusManager, which keeps a reference
     * to it. Unless it is removed here, it keeps receiving every key event for the application.
     */
    public void clearKeyDisptcher() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(cpk);
        cpk = null;
    }

    /**
     * This is false only when cpn is set and cpa is not.
     */
    private boolean checkEnabledDisabled(boolean cpa, boolean cpn) {
        return cpa || !cpn;
    }

    private void updateBits(boolean promotie, boolean corigent) {
        bit0 = (promotie && corigent && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) || ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) && promotie;
        bit1 = (promotie && !corigent && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) || ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) && promotie;
        bit2 = (!promotie && corigent && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) || ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) && promotie;
        bit3 = !promotie && !corigent && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) || ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) && promotie;
        // The combined flags must be recomputed here after the single bits, because their field
        // initializers ran only once, when every bit was still false.
        bit01 = bit0 || bit1;
        bit02 = bit0 || bit2;
        bit13 = bit1 || bit3;
        bit013 = bit01 || bit3;
    }

    private void chkPromotieAnterioara_actionPerformed(ActionEvent e) {
        setModified();
        updateBits(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected());
        setFields();
        setModified();
        // bit013 is false only in session II with corigent but no promotion, or outside the
        // session I/promotion and session II cases. Then any positive written grade is reset to
        // zero. Proba E is kept when it is a practical test. The casts assume the values are
        // Double, and any other type throws ClassCastException.
        if (!bit013){
            if (((Double)txtLbRomanaScris.getValue()).doubleValue()>0d)
                txtLbRomanaScris.setValue(ClientCache.ZERO_DOUBLE);
            if (((Double)txtLbMaternaScris.getValue()).doubleValue()>0d)
                txtLbMaternaScris.setValue(ClientCache.ZERO_DOUBLE);
            if (((Double)txtNotaProbaD.getValue()).doubleValue()>0d)
                txtNotaProbaD.setValue(ClientCache.ZERO_DOUBLE);
            if (!txtNotaProbaE.isPractica())
                if (((Double)txtNotaProbaE.getValue()).doubleValue()>0d)
                    txtNotaProbaE.setValue(ClientCache.ZERO_DOUBLE);
        }
        // The stored averages are zeroed after every toggle of this box, whether or not any grade
        // was cleared.
        resetMediiGenerale();
    }

    private void updateComboBoxes() {
        // Index 0 counts as no specialization, and then the combos are only cleared. Otherwise the
        // steps run in order: clear, remove the disjunct entries, then rebuild from the first four
        // nomenclator lists, which must exist.
        if (cmbSpecializare.getSelectedIndex() > 0) {
            clearComboBoxes();
            removeDisjuncte();
            buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0], 0);
            buildCombo(cmbProbaC, nomenclatorProbeBCDEFDis[1], 0);
            buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2], 0);
            buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3], 0);
        } else clearComboBoxes();
    }

    private void resetMediiGenerale() {
        // With no current student this does nothing.
        if (elevCurent != null) {
            elevCurent.setMedieProbaA(0.0);
            elevCurent.setMedieProbaB(0.0);
            elevCurent.setMedieProbaC(0.0);
            elevCurent.setMedieProbaD(0.0);
            elevCurent.setMedieProbaE(0.0);
            elevCurent.setMedieProbaF(0.0);
        }
    }

    private void cmbDisciplinaFrancofona_itemStateChanged(ItemEvent e) {
        // A JComboBox fires DESELECTED for the old item as well. Acting only on SELECTED marks the
        // form modified once per change.
        if (e.getStateChange() == ItemEvent.SELECTED){
            setModified();
        }
    }

    private void cmbStatusCompetenteDigitale_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED){
            // The intermediate and experienced levels always allow recognition. The beginner and
            // advanced levels allow it only in session II for a candidate not marked corigent.
            chkRecProbaF.setEnabled((cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator nivel mediu") || cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator experimentat")) ||
                                    ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) && !chkCorigent.isSelected() &&
                                    (cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator \u00eencep\u0103tor") || cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator avansat")));
            chkRecProbaF.setSelected(chkRecProbaF.isSelected() && chkRecProbaF.isEnabled());
            setStareLabel(txtStareProbaF,(String) cmbStatusCompetenteDigitale.getSelectedItem(),chkRecProbaF.isSelected());
            setModified();
        }
    }
    private void cmbStatusCompLingvistice_itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED){
            setModified();
         }
    }
    private void cmbStatusCompLingvisticeBis_itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED){
            setModified();
         }
    }

    private void cmbStatusCompRomana_itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED){
            // By operator precedence this reads (empty status and bit02) or (not eliminated, not
            // absent, session II and not corigent).
            chkRecRomOral.setEnabled(cmbStatusCompRomana.getSelectedItem().equals("") &&bit02 || (!cmbStatusCompRomana.getSelectedItem().equals("Eliminat din examen") && !cmbStatusCompRomana.getSelectedItem().equals("Neprezentat")) && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)
                    && !chkCorigent.isSelected());
            // An unticked box is never left selected while disabled. The label is then derived
            // from the corrected state.
            chkRecRomOral.setSelected(chkRecRomOral.isSelected() && chkRecRomOral.isEnabled());
            setStareLabel(lblStareRomanaOral,(String) cmbStatusCompRomana.getSelectedItem(),chkRecRomOral.isSelected());
            setModified();
         }
    }

    private void cmbStatusCompMaterna_itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED){
            // This uses the same rule as the Romanian oral, but it also requires a real choice in
            // cmbProbaC, since index 0 counts as none.
            chkRecMatOral.setEnabled((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02 || (!cmbStatusCompMaterna.getSelectedItem().equals("Eliminat din examen") && !cmbStatusCompMaterna.getSelectedItem().equals("Neprezentat")) && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)
                    && !chkCorigent.isSelected())  && cmbProbaC.getSelectedIndex() > 0);
            chkRecMatOral.setSelected(chkRecMatOral.isSelected() && (cmbProbaC.getSelectedIndex() > 0) && chkRecMatOral.isEnabled());
            setStareLabel(lblStareMaternaOral,(String) cmbStatusCompMaterna.getSelectedItem(),chkRecMatOral.isSelected());
            setModified();
         }
    }

    private void cmbStatusCompModerna_itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED){
            // Recognition is allowed for "Calificativ" in session II without corigent, or when no
            // status is chosen.
            chkRecMod.setEnabled((cmbStatusCompModerna.getSelectedItem().equals("Calificativ") && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)&& !chkCorigent.isSelected()) || cmbStatusCompModerna.getSelectedItem().equals(""));
            chkRecMod.setSelected(chkRecMod.isSelected() && chkRecMod.isEnabled());
            // The certificate combo is shown only for a recognised language with the first status
            // entry. When hidden, it is reset to its first entry so no stale certificate stays
            // selected.
            cmbCertificariModerna.setVisible(chkRecMod.isSelected()&&cmbStatusCompModerna.getSelectedIndex()==0);
            if (!cmbCertificariModerna.isVisible())
                cmbCertificariModerna.setSelectedIndex(0);
            enableCalificativeModerna();
            setStareLabel(txtStareLimbaModerna,(String) cmbStatusCompModerna.getSelectedItem(),chkRecMod.isSelected());
            setModified();
         }
    }

    private void cmbNoteModerna_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED){
            setModified();
        }
    }

    private void resetNoteSpecifice() {
        if (elevCurent != null){
            elevCurent.setNotaSpecificaFrancofona1(0.0);
            elevCurent.setNotaSpecificaFrancofona2(0.0);
            elevCurent.setNotaSpecificaFrancofona3(0.0);
        }
    }

    final void chkSesiuneSpeciala_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = chkSesiuneSpeciala;
            // This walks the focus chain from this box, skipping disabled components, and then
            // focuses the first enabled one after it.
            while (comp != null && !comp.getNextFocusableComponent().isEnabled())
                comp = (JComponent) comp.getNextFocusableComponent();

            if (comp != null)
                comp.getNextFocusableComponent().requestFocus();
        }
    }

    private void chkSesiuneSpeciala_actionPerformed(ActionEvent e) {
        setModified();
    }

    final void chkPromotieAnterioara_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = chkPromotieAnterioara;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled())
                comp = (JComponent) comp.getNextFocusableComponent();

            if (comp != null)
                comp.getNextFocusableComponent().requestFocus();
        }
    }

    public NumberFormattedTextField getTxtLbRomanaScris() {
        return txtLbRomanaScris;
    }

    public NumberFormattedTextField getTxtLbMaternaScris() {
        return txtLbMaternaScris;
    }

    public NumberFormattedTextField getTxtNotaProbaE() {
        return txtNotaProbaE;
    }

    public NumberFormattedTextField getTxtNotaProbaD() {
        return txtNotaProbaD;
    }

    public NumberFormattedTextField getTxtMediaFinala() {
        return txtMediaFinala;
    }

    private void chkRecMod_actionPerformed(ActionEvent e) {
        setStareLabel(txtStareLimbaModerna,(String) cmbStatusCompModerna.getSelectedItem(),chkRecMod.isSelected());
        cmbCertificariModerna.setVisible(chkRecMod.isSelected() && cmbStatusCompModerna.getSelectedIndex()==0);
        if (!cmbCertificariModerna.isVisible())
            cmbCertificariModerna.setSelectedIndex(0);
        setModified();
    }

    private void chkRecMatOral_actionPerformed(ActionEvent e) {
        setStareLabel(lblStareMaternaOral,(String) cmbStatusCompMaterna.getSelectedItem(),chkRecMatOral.isSelected());
        setModified();
    }

    private void chkRecRomOral_actionPerformed(ActionEvent e) {
        setStareLabel(lblStareRomanaOral,(String) cmbStatusCompRomana.getSelectedItem(),chkRecRomOral.isSelected());
        setModified();
    }

    private void chkRecRom_actionPerformed(ActionEvent e) {
        // This sets the field to its own value. Any effect comes from the field's setValue
        // handling, and the field was built with chkRecRom.
        txtLbRomanaScris.setValue(txtLbRomanaScris.getValue());
        setModified();
    }

    private void chkRecMat_actionPerformed(ActionEvent e) {
        txtLbMaternaScris.setValue(txtLbMaternaScris.getValue());
        setModified();
    }

    private void chkRecProbaD_actionPerformed(ActionEvent e) {
        txtNotaProbaD.setValue(txtNotaProbaD.getValue());
        setModified();
    }

    private void chkRecProbaE_actionPerformed(ActionEvent e) {
        txtNotaProbaE.setValue(txtNotaProbaE.getValue());
        setModified();
    }

    private void chkRecProbaF_actionPerformed(ActionEvent e) {
        setStareLabel(txtStareProbaF,(String) cmbStatusCompetenteDigitale.getSelectedItem(),chkRecProbaF.isSelected());
        setModified();
    }

    public JCheckBox getChkRecRom()  {
        return chkRecRom;
    }

    public JCheckBox getChkRecMat() {
        return chkRecMat;
    }

    public JCheckBox getChkRecProbaD() {
        return chkRecProbaD;
    }


    public JCheckBox getChkRecProbaE() {
        return chkRecProbaE;
    }

    public JCheckBox getChkRecProbaF() {
        return chkRecProbaF;
    }

    private void chkCorigent_actionPerformed(ActionEvent e) {
        setModified();
        updateBits(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected());
        setFields();
        // This clears grades by the same rule as the promotion handler, but it does not reset the
        // stored averages.
        if (!bit013){
            if (((Double)txtLbRomanaScris.getValue()).doubleValue()>0d)
                txtLbRomanaScris.setValue(ClientCache.ZERO_DOUBLE);
            if (((Double)txtLbMaternaScris.getValue()).doubleValue()>0d)
                txtLbMaternaScris.setValue(ClientCache.ZERO_DOUBLE);
            if (((Double)txtNotaProbaD.getValue()).doubleValue()>0d)
                txtNotaProbaD.setValue(ClientCache.ZERO_DOUBLE);
            if (!txtNotaProbaE.isPractica())
                if (((Double)txtNotaProbaE.getValue()).doubleValue()>0d)
                    txtNotaProbaE.setValue(ClientCache.ZERO_DOUBLE);
        }
    }

    final void chkCorigent_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = chkCorigent;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled())
                comp = (JComponent) comp.getNextFocusableComponent();

            if (comp != null)
                comp.getNextFocusableComponent().requestFocus();
        }
    }

    public JCheckBox getChkPromotieAnterioara() {
        return chkPromotieAnterioara;
    }

    public JCheckBox getChkCorigent() {
        return chkCorigent;
    }

    public SearchableCombo getCmbStatusCompRomana() {
        return cmbStatusCompRomana;
    }

    public SearchableCombo getCmbStatusCompMaterna() {
        return cmbStatusCompMaterna;
    }

    public SearchableCombo getCmbStatusCompModerna() {
        return cmbStatusCompModerna;
    }

    public SearchableCombo getCmbStatusCompetenteDigitale() {
        return cmbStatusCompetenteDigitale;
    }

    public JCheckBox getChkRecRomOral() {
        return chkRecRomOral;
    }

    public JCheckBox getChkRecMatOral() {
        return chkRecMatOral;
    }

    public JCheckBox getChkRecMod() {
        return chkRecMod;
    }

    /**
     * The checks run in order, so a ticked recognition box wins over any status. Any non-empty
     * status other than eliminated or absent also counts as passed. A null comboValue throws
     * NullPointerException.
     */
    private void setStareLabel(JLabel labelStare, String comboValue, boolean recChk){
        if (recChk){
            labelStare.setText("Reu\u015fit");
            return;
        }
        if (comboValue.equals("Eliminat din examen")){
            labelStare.setText("Eliminat din examen");
            return;
        }
        if (comboValue.equals("Neprezentat")){
            labelStare.setText("Neprezentat");
            return;
        }
        if (comboValue.equals("")){
            labelStare.setText("");
            return;
        }
        labelStare.setText("Reu\u015fit");
    }
    /**
     * When the status is not "Calificativ", the five grade combos are hidden and reset to their
     * first entry, so hidden selections are not kept.
     */
    private void enableCalificativeModerna(){
        boolean enable = cmbStatusCompModerna.getSelectedItem().equals("Calificativ");
        lblNotaModerna1.setVisible(enable);
        cmbNotaModerna1.setVisible(enable);
        lblNotaModerna2.setVisible(enable);
        cmbNotaModerna2.setVisible(enable);
        lblNotaModerna3.setVisible(enable);
        cmbNotaModerna3.setVisible(enable);
        lblNotaModerna4.setVisible(enable);
        cmbNotaModerna4.setVisible(enable);
        lblNotaModerna5.setVisible(enable);
        cmbNotaModerna5.setVisible(enable);
        if (!enable){
            cmbNotaModerna1.setSelectedIndex(0);
            cmbNotaModerna2.setSelectedIndex(0);
            cmbNotaModerna3.setSelectedIndex(0);
            cmbNotaModerna4.setSelectedIndex(0);
            cmbNotaModerna5.setSelectedIndex(0);
        }
    }

    /**
     * Only a Shift+Tab press on txtZile is handled. It returns true after moving focus, which
     * stops any further dispatch of that event. Every other event returns false and is delivered
     * normally.
     */
    private class CPKeyEventDispatcher implements KeyEventDispatcher {
        public boolean dispatchKeyEvent(KeyEvent event) {
            int m = event.getModifiers();
            // Shift+Tab on the days field moves the focus back to the CNP field
            if ((event.getSource().equals(txtZile)) && (m & (InputEvent.SHIFT_MASK | InputEvent.SHIFT_DOWN_MASK)) != 0 &&
                (event.getKeyCode() == KeyEvent.VK_TAB) && (event.getID() == KeyEvent.KEY_PRESSED)){
                txtCNP.requestFocus();
                event.consume();
                return true;
            }
            return false;
        }
    }

    /**
     * It turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no
     * try block.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private JTextField txtCNP = new ApplicationTextfield();
    private JTextField txtZile = new ApplicationTextfield();
    private SearchableCombo cmbSpecializare = new SearchableCombo();
    private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox("Promo\u0163ia anterioar\u0103");
    private JCheckBox chkSesiuneSpeciala = new ApplicationCheckbox("Sesiune special\u0103");
    private JCheckBox chkCorigent = new ApplicationCheckbox("Prima sus\u0163inere/corigent");
    private JLabel lblStareRomanaOral = new ApplicationLabel();
    private JCheckBox chkRecRomOral = new ApplicationCheckbox("Recunoscut\u0103");
    SearchableCombo cmbStatusCompRomana = new SearchableCombo();
    private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtLbRomanaScris = new NumberFormattedTextField("0.00",lblStareRomanaScris,false,chkRecRom,chkPromotieAnterioara,chkCorigent,2);
    private SearchableCombo cmbProbaC = new SearchableCombo();
    private JLabel lblStareMaternaOral = new ApplicationLabel();
    private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscut\u0103");
    SearchableCombo cmbStatusCompMaterna = new SearchableCombo();
    private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtLbMaternaScris = new NumberFormattedTextField("0.00",lblStareMaternaScris,false,chkRecMat,chkPromotieAnterioara,chkCorigent,2);
    private JLabel lblNotaModerna1 = new ApplicationLabel("Scris ITC");
    private JLabel lblNotaModerna2 = new ApplicationLabel("Scris PMS");
    private JLabel lblNotaModerna3 = new ApplicationLabel("ITA");
    private JLabel lblNotaModerna4 = new ApplicationLabel("Oral PMO");
    private JLabel lblNotaModerna5 = new ApplicationLabel("Oral IO");
    private SearchableCombo cmbLbModerna = new SearchableCombo();
    private JLabel txtStareLimbaModerna = new ApplicationLabel();
    private JCheckBox chkRecMod = new ApplicationCheckbox("Recunoscut\u0103");
    SearchableCombo cmbStatusCompModerna = new SearchableCombo();
    SearchableCombo cmbCertificariModerna = new SearchableCombo();
    SearchableCombo cmbNotaModerna1 = new SearchableCombo();
    SearchableCombo cmbNotaModerna2 = new SearchableCombo();
    SearchableCombo cmbNotaModerna3 = new SearchableCombo();
    SearchableCombo cmbNotaModerna4 = new SearchableCombo();
    SearchableCombo cmbNotaModerna5 = new SearchableCombo();
    private SearchableCombo cmbProbaD = new SearchableCombo();
    private JCheckBox chkRecProbaD = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtNotaProbaD = new NumberFormattedTextField("0.00",lblStareProbaD,false,chkRecProbaD,chkPromotieAnterioara,chkCorigent,2);
    private SearchableCombo cmbProbaE = new SearchableCombo();
    private JCheckBox chkRecProbaE = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtNotaProbaE  = new NumberFormattedTextField("0.00",lblStareProbaE,false, chkRecProbaE,chkPromotieAnterioara,chkCorigent,2);
    private JLabel txtStareProbaF = new ApplicationLabel();
    SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();
    private JCheckBox chkRecProbaF = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtMediaFinala = new NumberFormattedTextField("0.00",lblRezFin,true,null,chkPromotieAnterioara,chkCorigent,0);
    private ArrayList nomenclatorProbeBCDEFDis[];
    private ElevVo elevCurent;
    private CPKeyEventDispatcher cpk = null;
    boolean bit0, bit1, bit2, bit3;
    /**
     * These start false, since bit0..bit3 are false at construction, and they only change when
     * updateBits runs.
     */
    boolean bit01 = (bit0 || bit1);
    boolean bit02 = (bit0 || bit2);
    boolean bit13 = (bit1 || bit3);
    boolean bit013 = (bit01 || bit3);
}
