package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.FormLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class CandidatPanel extends JPanel {
    private JTextField txtNume = new ApplicationTextfield();
    private SearchableCombo cmbClasa = new SearchableCombo();
    private JTextField txtClasa = new ApplicationTextfield();
    private SearchableCombo cmbMediu = new SearchableCombo();
    private SearchableCombo cmbFiliera = new SearchableCombo();
    private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox("Promo\u0163ia anterioar\u0103");
    private JCheckBox chkCorigent = new ApplicationCheckbox("Prima sus\u0163inere/corigent");

    // Romana
    private JLabel lblStareRomanaScris = new ApplicationLabel();
    private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtLbRomanaScris =
        new NumberFormattedTextField("0.00", lblStareRomanaScris, false, chkRecRom,
                                     chkPromotieAnterioara, chkCorigent,
                                     2);

    //Proba C
    private SearchableCombo cmbProbaC = new SearchableCombo();
    private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscut\u0103");
    SearchableCombo cmbStatusCompMaterna = new SearchableCombo();
    private JLabel lblStareMaternaScris = new ApplicationLabel();
    private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtLbMaternaScris =
        new NumberFormattedTextField("0.00", lblStareMaternaScris, false, chkRecMat,
                                     chkPromotieAnterioara, chkCorigent,
                                     2);
    // Limba moderna
    private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();
    private SearchableCombo cmbLbModerna = new SearchableCombo();
    SearchableCombo cmbCertificariModerna = new SearchableCombo();
    //proba D
    private SearchableCombo cmbProbaD = new SearchableCombo();
    private JLabel lblStareProbaD = new ApplicationLabel();
    private JCheckBox chkMatProbaD = new ApplicationCheckbox("Limba matern\u0103");
    private JCheckBox chkRecProbaD = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtNotaProbaD =
        new NumberFormattedTextField("0.00", lblStareProbaD, false, chkRecProbaD,
                                     chkPromotieAnterioara, chkCorigent,
                                     2);

    //proba E
    private SearchableCombo cmbProbaE = new SearchableCombo();
    private JLabel lblStareProbaE = new ApplicationLabel();
    private JCheckBox chkMatProbaE = new ApplicationCheckbox("Limba matern\u0103");
    private JCheckBox chkRecProbaE = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtNotaProbaE =
        new NumberFormattedTextField("0.00", lblStareProbaE, false, chkRecProbaE,
                                     chkPromotieAnterioara, chkCorigent,
                                     2);

    // Media finala
    private NumberFormattedTextField txtMediaFinala =
        new NumberFormattedTextField("0.00", lblRezFin, true, null, chkPromotieAnterioara,
                                     chkCorigent, 0);

    //Butoanele de navigare
    private JButton btnNext = new ConfigurableButton(">");
    private JButton btnPrev = new ConfigurableButton("<");
    private JButton btnRenunta = new ConfigurableButton("&Renun\u0163\u0103");
    private SearchPanel parent = null;
    private int tableRow;

    //  panel pentru butoane
    private JPanel buttonsPanel = new JPanel(new FormLayout("pref,2dlu,pref,2dlu,75dlu,2dlu,70dlu,2dlu,62dlu", "20px"));
    private ArrayList[] nomenclatorProbeBCDEFDis;
    private ElevVo elevCurent;
    private boolean disBlock = false;
    private HashMap currentElevIdProba = new HashMap();
    private boolean modified = false;
    /**
     * Field initializers run once per instance, so later changes to bit0..bit3 are not reflected
     * here.
     */
    boolean bit02 = bit0 || bit2;
    boolean bit013 = bit01 || bit3;

    private void cmbProbaC_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1) {
            if (cmbProbaC.getSelectedIndex() > 0) {
                txtLbMaternaScris.setEnabled(true);
                // Enabled only with proba C chosen, and then when either the status is empty and
                // bit02 holds, or the status is neither "Eliminat din examen" nor "Neprezentat",
                // the session is SESIUNEA_II and the candidate is not corigent.
                chkRecMatOral.setEnabled((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02 || !cmbStatusCompMaterna.getSelectedItem().equals("Eliminat din examen") &&
                    !cmbStatusCompMaterna.getSelectedItem().equals("Neprezentat") &&
                    ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) && !chkCorigent.isSelected()) &&
                    cmbProbaC.getSelectedIndex() > 0);
            } else {
                // With no proba C, the written mother-tongue grade is zeroed and locked.
                chkRecMat.setSelected(false);
                chkRecMat.setEnabled(false);
                txtLbMaternaScris.setValue(new Double(0));
                txtLbMaternaScris.setEnabled(false);
            }
            cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
            // Any change of proba C resets the mother-tongue status to its first item.
            cmbStatusCompMaterna.setSelectedIndex(0);
            // The mother-tongue flags on D and E survive only while a proba C is chosen.
            chkMatProbaD.setSelected(cmbProbaC.getSelectedIndex() > 0 && chkMatProbaD.isSelected());
            chkMatProbaE.setSelected(cmbProbaC.getSelectedIndex() > 0 && chkMatProbaE.isSelected());
            chkMatProbaD.setEnabled(cmbProbaC.getSelectedIndex() > 0 && !chkRecProbaD.isSelected() &&
                                    cmbProbaD.getSelectedIndex() > 0);
            chkMatProbaE.setEnabled(cmbProbaC.getSelectedIndex() > 0 && !chkRecProbaE.isSelected() &&
                                    cmbProbaE.getSelectedIndex() > 0);
            // Francophone discipline is allowed only with no proba C and a modern language whose
            // discipline id is 30.
            boolean allowFrancofona = 
                (cmbProbaC != null && cmbProbaC.getSelectedIndex() == 0
                        && cmbLbModerna != null
                        && cmbLbModerna.getSelectedIndex() > 0 && ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex()-1)).getIdDisciplina() == 30);
            // The reset is guarded by the item count because setSelectedIndex(0) on an empty
            // JComboBox throws IllegalArgumentException.
            if(!allowFrancofona && cmbDisciplinaFrancofona.getItemCount() > 0)
                cmbDisciplinaFrancofona.setSelectedIndex(0);
            cmbDisciplinaFrancofona.setEnabled(allowFrancofona);
            setModified();
        }


    }

    private void cmbProbaD_itemStateChanged(ItemEvent e) {
        // Runs only on ItemEvent.SELECTED (1), so each change is handled once. disBlock stops
        // re-entry: buildCombo below refills the other combos, and those refills fire item events
        // that would otherwise cascade back into this method. It must be cleared at the end, or
        // all three handlers stay muted.
        if (e.getStateChange() == 1 && !disBlock) {
            disBlock = true;
            // Keys of currentElevIdProba: 3 is proba D, 4 is proba E and 7 is the modern language.
            // The value 0 means nothing is chosen. List slots used: [0] modern language, [2] proba
            // D, [3] proba E.
            if (cmbProbaD.getSelectedIndex() > 0)
                currentElevIdProba.put(new Integer("3"),
                                       ((TipSubiectVo)nomenclatorProbeBCDEFDis[2].get(cmbProbaD.getSelectedIndex() -
                    1)).getId());
            else
                currentElevIdProba.put(new Integer("3"), new Integer(0));
            // Removal runs before the other combos are rebuilt, so they are rebuilt from the
            // pruned lists and then reselect their stored ids.
            removeDisjuncte();
            // Combo index is list position plus one, because item 0 is the empty choice. For
            // example, an id stored at list position 2 is selected as index 3. An id missing from
            // the list gives indexOf -1, and -1 + 1 selects the empty item. The lookup relies on
            // TipSubiectVo.equals matching an object built from the id alone.
            buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3],
                       nomenclatorProbeBCDEFDis[3].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(4)))) +
                       1);
            buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0],
                       nomenclatorProbeBCDEFDis[0].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(7)))) +
                       1);
            // Net effect: the mother-tongue box is usable only while a subject is chosen and it is
            // not marked recognized. Otherwise it is unchecked and locked.
            if (cmbProbaD.getSelectedIndex() != 0 && (cmbProbaD.getSelectedIndex() <= 0 || !chkRecProbaD.isSelected()))
                chkMatProbaD.setEnabled(cmbProbaC.getSelectedIndex() > 0);
            else {
                chkMatProbaD.setSelected(false);
                chkMatProbaD.setEnabled(false);
            }
            setModified();
            disBlock = false;
        }
    }

    private void cmbProbaE_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1 && !disBlock) {
            disBlock = true;
            if (cmbProbaE.getSelectedIndex() > 0)
                currentElevIdProba.put(new Integer("4"),
                                       ((TipSubiectVo)nomenclatorProbeBCDEFDis[3].get(cmbProbaE.getSelectedIndex() -
                    1)).getId());
            else
                currentElevIdProba.put(new Integer("4"), new Integer(0));
            removeDisjuncte();
            buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2],
                       nomenclatorProbeBCDEFDis[2].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(3)))) +
                       1);
            buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0],
                       nomenclatorProbeBCDEFDis[0].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(7)))) +
                       1);
            // A grade for a subject that is not a practical one is reset to zero unless bit013
            // holds.
            if (!ClientCache.getProbePractice().contains(currentElevIdProba.get(new Integer("4"))) &&
                (Double)txtNotaProbaE.getValue() > 0 && !bit013){
                    txtNotaProbaE.setValue(ClientCache.ZERO_DOUBLE);                
            }
            // Manual recognition is offered only for a practical subject with bit013 and a grade
            // of at least 5. A non-practical subject with a grade of at least 5 is ticked
            // automatically. A tick on a practical subject survives only while recognition is
            // still offered.
            chkRecProbaE.setEnabled(ClientCache.getProbePractice().contains(currentElevIdProba.get(new Integer("4"))) &&
                                    bit013 && (Double)txtNotaProbaE.getValue() >= 5);            chkRecProbaE.setSelected(!ClientCache.getProbePractice().contains(currentElevIdProba.get(new Integer("4")))
                    && (Double)txtNotaProbaE.getValue() >= 5 || 
                    chkRecProbaE.isSelected() && ClientCache.getProbePractice().contains(currentElevIdProba.get(new Integer("4"))) 
                   && bit013 && (Double)txtNotaProbaE.getValue() >= 5);
             // The same value is set again so the field, which holds this checkbox since
             // construction, processes it with the new checkbox state.
             if(chkRecProbaE.isSelected())  
                    
                txtNotaProbaE.setValue(txtNotaProbaE.getValue());
            if (cmbProbaE.getSelectedIndex() != 0 && (cmbProbaE.getSelectedIndex() <= 0 || !chkRecProbaE.isSelected()))
                chkMatProbaE.setEnabled(cmbProbaC.getSelectedIndex() > 0);
            else {
                chkMatProbaE.setSelected(false);
                chkMatProbaE.setEnabled(false);
            }
            setModified();
            disBlock = false;
        }
    }

    private void cmbLbModerna_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1 && !disBlock) {
            {
                disBlock = true;
                if (cmbLbModerna.getSelectedIndex() > 0)
                    currentElevIdProba.put(new Integer(7),
                                           ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() -
                        1)).getId());
                else
                    currentElevIdProba.put(new Integer(7), new Integer(0));
                removeDisjuncte();
                buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2],
                           nomenclatorProbeBCDEFDis[2].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(3)))) +
                           1);
                buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3],
                           nomenclatorProbeBCDEFDis[3].indexOf(new TipSubiectVo((Integer)currentElevIdProba.get(new Integer(4)))) +
                           1);
                boolean allowFrancofona = 
                    (cmbProbaC != null && cmbProbaC.getSelectedIndex() == 0
                            && cmbLbModerna != null
                            && cmbLbModerna.getSelectedIndex() > 0 && ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex()-1)).getIdDisciplina() == 30);
                if(!allowFrancofona && cmbDisciplinaFrancofona.getItemCount() > 0)
                    cmbDisciplinaFrancofona.setSelectedIndex(0);
                cmbDisciplinaFrancofona.setEnabled(allowFrancofona);
                buildCertificariCombo(cmbCertificariModerna, 0, cmbLbModerna,
                                      nomenclatorProbeBCDEFDis[0]);
                setModified();
                disBlock = false;
            }
        }

    }

    public void setModified() {
        modified = true;
    }

    public void clearModified() {
        modified = false;
    }

    public void rebuildLimbiMaterneCache() {
    }

    public ElevVo getElevCurent() {
        return elevCurent;
    }

    public JTextField getTxtNume() {
        return txtNume;
    }

    private void btnContestatie_actionPerformed(ActionEvent e) {
        if (elevCurent != null) {

            // The dialog is modal, so show() blocks until it closes. The average is reread from
            // elevCurent afterwards.
            ContestatieDialog d = new ContestatieDialog(ClientCache.getFrame(), "", true, elevCurent, this);
            ClientCache.centerDialog(d);
            d.show();
            d.dispose();
            // TIPUL_INTRODUCERII is static and shared by every NumberFormattedTextField. It is
            // forced to 1 only for flagUpdate 1 while states are reapplied, and then restored.
            int initial = NumberFormattedTextField.TIPUL_INTRODUCERII;
            NumberFormattedTextField.TIPUL_INTRODUCERII = elevCurent.getFlagUpdate() == 1 ? 1 : NumberFormattedTextField.TIPUL_INTRODUCERII;
            setStariFromContestatie(elevCurent);

            NumberFormattedTextField.TIPUL_INTRODUCERII = initial;
            txtMediaFinala.setValue(new Double(elevCurent.getMedia()));
        } else
            Show.error("Candidatul nu a fost \u00eenc\u0103 salvat!");
    }

    /**
     * Seteaza starile posibile in elevul curent pe baza daca exista sau nu
     * contestatie
     * @param elevCurent Elevul curent
     */
    private void setStariFromContestatie(ElevVo elevCurent) {
        // Romana
        txtLbRomanaScris.setContest(elevCurent.isContestRomana());
        // Contest, final and state are set before the value is set again, so the field reapplies
        // them.
        txtLbRomanaScris.setFinala(elevCurent.isFinalaRomana());

        // With a contest, the field and its recognition box are locked. The state label is filled
        // only once the contest is final.
        if (elevCurent.isContestRomana()) {
            if (elevCurent.isFinalaRomana()) {
                lblStareRomanaScris.setText(getStare(elevCurent.getNotaContestatieRomana()));
                txtLbRomanaScris.setStare(getStare(elevCurent.getNotaContestatieRomana()));
            }

            txtLbRomanaScris.setEnabled(false);
            chkRecRom.setEnabled(false);
        } else {
            // Without a contest, editing requires flagUpdate 0. Recognition is offered only for a
            // previous-year candidate with a grade of at least 5.
            txtLbRomanaScris.setEnabled(elevCurent.getFlagUpdate() == 0);
            if (chkPromotieAnterioara.isSelected() && (Double)txtLbRomanaScris.getValue() >= 5)
                chkRecRom.setEnabled(elevCurent.getFlagUpdate() == 0);
        }
        txtLbRomanaScris.setValue(txtLbRomanaScris.getValue());
        
        // Limba materna
        txtLbMaternaScris.setContest(elevCurent.isContestMaterna());
        txtLbMaternaScris.setFinala(elevCurent.isFinalaMaterna());

        if (elevCurent.isContestMaterna()) {
            if (elevCurent.isFinalaMaterna()) {
                lblStareMaternaScris.setText(getStare(elevCurent.getNotaContestatieMaterna()));
                txtLbMaternaScris.setStare(getStare(elevCurent.getNotaContestatieMaterna()));
            }

            cmbProbaC.setEnabled(false);
            txtLbMaternaScris.setEnabled(false);
            chkRecMat.setEnabled(false);
        } else {
            cmbProbaC.setEnabled(elevCurent.getFlagUpdate() == 0);
            // The mother-tongue grade is editable only when a proba C is chosen.
            if(cmbProbaC.getSelectedIndex() > 0) {
                txtLbMaternaScris.setEnabled(elevCurent.getFlagUpdate() == 0);
                if (chkPromotieAnterioara.isSelected() && (Double)txtLbMaternaScris.getValue() >= 5)
                    chkRecMat.setEnabled(elevCurent.getFlagUpdate() == 0);
            }
        }
        txtLbMaternaScris.setValue(txtLbMaternaScris.getValue());
        
        // Proba D
        txtNotaProbaD.setContest(elevCurent.isContestProbad());
        txtNotaProbaD.setFinala(elevCurent.isFinalaProbaD());

        if (elevCurent.isContestProbad()) {
            if (elevCurent.isFinalaProbaD()) {
                lblStareProbaD.setText(getStare(elevCurent.getNotaContestatieProbaD()));
                txtNotaProbaD.setStare(getStare(elevCurent.getNotaContestatieProbaD()));
            }

            cmbProbaD.setEnabled(false);
            txtNotaProbaD.setEnabled(false);
            chkRecProbaD.setEnabled(false);
        } else {
            cmbProbaD.setEnabled(elevCurent.getFlagUpdate() == 0);
            txtNotaProbaD.setEnabled(elevCurent.getFlagUpdate() == 0);
            if (chkPromotieAnterioara.isSelected() && (Double)txtNotaProbaD.getValue() >= 5)
                chkRecProbaD.setEnabled(elevCurent.getFlagUpdate() == 0);
        }
        txtNotaProbaD.setValue(txtNotaProbaD.getValue());

        // Proba E
        txtNotaProbaE.setContest(elevCurent.isContestProbae());
        txtNotaProbaE.setFinala(elevCurent.isFinalaProbaE());

        if (elevCurent.isContestProbae()) {
            if (elevCurent.isFinalaProbaE()) {
                lblStareProbaE.setText(getStare(elevCurent.getNotaContestatieProbaE()));
                txtNotaProbaE.setStare(getStare(elevCurent.getNotaContestatieProbaE()));
            }

            cmbProbaE.setEnabled(false);
            txtNotaProbaE.setEnabled(false);
            chkRecProbaE.setEnabled(false);
        } else {
            cmbProbaE.setEnabled(elevCurent.getFlagUpdate() == 0);
            txtNotaProbaE.setEnabled(elevCurent.getFlagUpdate() == 0);
            if (chkPromotieAnterioara.isSelected() && (Double)txtNotaProbaE.getValue() >= 5)
                chkRecProbaE.setEnabled(elevCurent.getFlagUpdate() == 0);
        }

        txtNotaProbaE.setValue(txtNotaProbaE.getValue());
        
    }

    public int getTableRow() {
        return tableRow;
    }

    public void setTableRow(int tableRow) {
        this.tableRow = tableRow;
    }

    public void changeStateNextButton(boolean state) {
        btnNext.setEnabled(state);
    }

    public void changeStatePrevButton(boolean state) {
        btnPrev.setEnabled(state);
    }

    final void txtClasa_keyTyped(KeyEvent e) {
        int m = e.getModifiers();

        // Any key with Alt or Ctrl held is dropped. Both the extended and the legacy mask
        // constants are tested.
        if ((m & (KeyEvent.ALT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_MASK | KeyEvent.CTRL_MASK)) == 0) {
            JTextComponent c = (JTextComponent)e.getSource();

            if (Character.isLetterOrDigit(e.getKeyChar())) {
                // Class text is capped at 4 letters or digits. A key still passes when a selection
                // exists, because it replaces the selection.
                if ((c.getText().length() >= 4) && (c.getSelectedText() == null))
                    e.consume();
                else
                    setModified();
            } else if ('\n' == e.getKeyChar())
                txtClasa.getNextFocusableComponent().requestFocus();
            else if ((e.getKeyChar() == KeyEvent.VK_BACK_SPACE) ||
                     (e.getKeyChar() == KeyEvent.VK_DELETE)) {
                // An edit key on empty text changes nothing, so it is consumed and does not mark
                // the form modified.
                if (c.getText().length() > 0)
                    setModified();
                else
                    e.consume();
            } else
                e.consume();
        } else
            e.consume();
    }

    final void cmbClasa_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            txtClasa.requestFocus();
        // The first Escape closes an open popup. With the popup closed, Escape triggers the
        // frame's "CloseAction".
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbClasa.isPopupVisible()) {
                cmbClasa.hidePopup();
                e.consume();
            } else
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
    }

    final void cmbMediu_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            cmbFiliera.requestFocus();
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbMediu.isPopupVisible()) {
                cmbMediu.hidePopup();
                e.consume();
            } else
                ClientCache.getFrame().getRootPane().getActionMap().get("CloseAction").actionPerformed(null);
    }

    private void cmbClasa_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1) {
            setModified();
        }
    }

    private void cmbMediu_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1)
            setModified();
    }

    /**
     * Populeaza combo-ul de filiere cu filierele din panoul de cautare,
     * precedate de o optiune goala.
     */
    private void populateFiliereCombo() {
        // parent must be set: clearSearchPanel leaves it null. The leading empty item shifts each
        // filiera to index i+1.
        Iterator itFiliere = parent.getFiliere().iterator();
        cmbFiliera.removeAllItems();
        cmbFiliera.addItem("");

        while (itFiliere.hasNext())
            cmbFiliera.addItem(((FilieraVo)itFiliere.next()).getNume());
    }

    public void clearFormAndPopulateFiliere() {
        clearForm();
        populateUnitati();
        populateGrupeCombo();
        // Cleared last, because populating combos fires item events that call setModified.
        clearModified();
    }

    public void btnRenuntaRequestFocus() {
        btnRenunta.requestFocus();
    }

    public void clearSearchPanel() {
        // Methods reading parent need it set again after this.
        parent = null;
    }

    public JPanel getButtonsPanel() {
        return buttonsPanel;
    }
}
