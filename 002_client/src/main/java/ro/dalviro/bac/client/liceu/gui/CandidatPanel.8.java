package ro.dalviro.bac.client.liceu.gui;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.TipSubiectCellRenderer;

public class CandidatPanel extends JPanel {
    private JTextField txtInitiala = new ApplicationTextfield();
    private JTextField txtPrenume = new ApplicationTextfield();
    private JTextField txtCNP = new ApplicationTextfield();
    private JTextField txtLuni = new ApplicationTextfield();
    private JTextField txtAni = new ApplicationTextfield();
    private SearchableCombo cmbFiliera = new SearchableCombo();
    private SearchableCombo cmbProfil = new SearchableCombo();
    private SearchableCombo cmbSpecializare = new SearchableCombo();
    private SearchableCombo cmbFormaInvatamant = new SearchableCombo();
    private SearchableCombo cmbGrupe = new SearchableCombo();
    private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox("Promo\u0163ia anterioar\u0103");
    private SearchableCombo cmbProbaC = new SearchableCombo();
    private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();
    private SearchableCombo cmbLbModerna = new SearchableCombo();
    SearchableCombo cmbCertificariModerna = new SearchableCombo();
    private SearchableCombo cmbProbaD = new SearchableCombo();
    private SearchableCombo cmbProbaE = new SearchableCombo();
    private JButton btnContestatie = new ConfigurableButton("Con&testa\u0163ie");
    private JButton btnModifica = new ConfigurableButton("&Modific\u0103");
    private SearchPanel parent = null;
    private ArrayList[] nomenclatorProbeBCDEFDis;
    private ArrayList[] nomenclatorProbeBCDEFAll;
    private boolean disBlock = false;
    private HashMap currentElevIdProba = new HashMap();
    private ArrayList filiere = new ArrayList();
    private SearchableCombo cmbUnitate = new SearchableCombo();

    private void cmbSpecializare_itemStateChanged(ItemEvent e) {
        // Only SELECTED is handled, so a change that also fires DESELECTED for the old item runs
        // this once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Contestation is possible only with a real specialization chosen; the blank entry at
            // index 0 disables it.
            if (cmbSpecializare.getSelectedIndex() > 0) {
                btnContestatie.setEnabled(true);
            } else {
                btnContestatie.setEnabled(false);
            }
            setModified();
            //reincarca nomenclatoarele pt probe
            if (cmbSpecializare.getSelectedIndex() > 0) {
                // The probe combos are emptied before the reload, so no entries from the previous
                // specialization remain.
                clearComboBoxes();
                // Each "- 1" turns a combo index into a list position, because index 0 has no list
                // entry. This branch therefore also needs cmbFiliera, cmbProfil and cmbUnitate to
                // hold a non-blank selection; index 0 there gives get(-1) and an
                // IndexOutOfBoundsException.
                int filiera_id = ((FilieraVo)filiere.get(
                    cmbFiliera.getSelectedIndex() - 1)).getId();
                int profil_id = ((ProfilVo)((FilieraVo)filiere.get(
                    cmbFiliera.getSelectedIndex() - 1)).getProfiles().get(
                        cmbProfil.
                        getSelectedIndex() - 1)).getId();
                int specializare_id = ((SpecializareVo)((ProfilVo)((
                    FilieraVo)filiere.get(
                        cmbFiliera.getSelectedIndex() -
                        1)).getProfiles().get(
                            cmbProfil.getSelectedIndex() -
                            1)).getSpecializari().get(cmbSpecializare.
                                getSelectedIndex() - 1)).getId();

                int id_unitate =
                    ((UnitateInvatamantVo)parent.getUnitatiAsociate().get(
                        cmbUnitate.getSelectedIndex() - 1)).getId();
                nomenclatorProbeBCDEFAll = NomenclatoareDAO.getProbeBCDEFUnitate(
                    filiera_id, profil_id, specializare_id,
                    id_unitate);
                // Must follow the reload above, since the working lists are copied from it. The
                // combos below read only the working lists.
                removeDisjuncte();

                // Slot 1 feeds cmbProbaC, slot 0 feeds cmbLbModerna and its certification combo,
                // slot 2 feeds cmbProbaD and slot 3 feeds cmbProbaE. Every combo starts on its
                // blank entry.
                buildCombo(cmbProbaC, nomenclatorProbeBCDEFDis[1], 0);
                buildCombo(cmbLbModerna, nomenclatorProbeBCDEFDis[0], 0);
                // Runs after cmbLbModerna has been rebuilt, and receives it together with the same
                // list.
                buildCertificariCombo(cmbCertificariModerna, 0, cmbLbModerna, nomenclatorProbeBCDEFDis[0]);
                buildCombo(cmbProbaD, nomenclatorProbeBCDEFDis[2], 0);
                buildCombo(cmbProbaE, nomenclatorProbeBCDEFDis[3], 0);
            }
            else {
                clearComboBoxes();
            }
        }
    }

    /**
     * Builds the working lists by copying the loaded ones, so removals here never change
     * nomenclatorProbeBCDEFAll. It must run after that field is loaded with at least five lists.
     */
    private void removeDisjuncte() {
        nomenclatorProbeBCDEFDis = new ArrayList[6];
        nomenclatorProbeBCDEFDis[0] = new ArrayList(nomenclatorProbeBCDEFAll[0]);
        nomenclatorProbeBCDEFDis[1] = new ArrayList(nomenclatorProbeBCDEFAll[1]);
        nomenclatorProbeBCDEFDis[2] = new ArrayList(nomenclatorProbeBCDEFAll[2]);
        nomenclatorProbeBCDEFDis[3] = new ArrayList(nomenclatorProbeBCDEFAll[3]);
        nomenclatorProbeBCDEFDis[4] = new ArrayList(nomenclatorProbeBCDEFAll[4]);
        // Slot 5 starts as a copy of list 0, not list 4. It then loses at most one entry below.
        nomenclatorProbeBCDEFDis[5] = new ArrayList(nomenclatorProbeBCDEFAll[0]);

        // Requires an Integer under key 7 in currentElevIdProba, because a missing key fails on
        // unboxing. Only a positive id is removed; 0 or less leaves slot 5 a full copy of list 0.
        if (((Integer)currentElevIdProba.get(new Integer( 7))).intValue() > 0) {
            nomenclatorProbeBCDEFDis[5].remove(new TipSubiectVo((Integer)
                currentElevIdProba.get(
                new Integer(7))));
        }
    }

    /**
     * Walks backwards so that removing an element does not shift the ones still to be checked.
     * Every matching entry is removed, not only the first.
     */
    private void removeTipSubiect(ArrayList list, int idDisciplina) {
        for (int i = (list.size() - 1); i >= 0; i--) {
            if (((TipSubiectVo)list.get(i)).getIdDisciplina() == idDisciplina) {
                list.remove(i);
            }
        }
    }

    /**
     * Returns the discipline of the first entry whose id equals idProbaD, or 0 when none matches
     * or the list is empty.
     */
    private int getIdDisciplina(ArrayList list, int idProbaD) {
        for (int i = 0; i < list.size(); i++) {
            if (((TipSubiectVo)list.get(i)).getId().intValue() ==
                idProbaD) {
                return ((TipSubiectVo)list.get(i)).getIdDisciplina();
            }
        }
        return 0;
    }


    /**
     * Fills cmb with a blank entry followed by the names in list order, so list item k sits at
     * combo index k + 1 and index 0 means nothing chosen. selectedIndex must be below items.size()
     * + 1, or JComboBox rejects it.
     */
    private void buildCombo(SearchableCombo cmb, ArrayList items,
                            int selectedIndex) {
        Iterator i = items.iterator();
        cmb.removeAllItems();
        // A TipSubiectCellRenderer gets the same list, in the same order as the rows added below.
        if (cmb.getRenderer() instanceof TipSubiectCellRenderer) {
            TipSubiectCellRenderer tipSubiectCellRenderer = (TipSubiectCellRenderer) cmb.getRenderer();
            tipSubiectCellRenderer.setItems(items);
        }
        cmb.addItem("");
        while (i.hasNext()) {
            cmb.addItem(((TipSubiectVo)i.next()).getNume());
        }
        cmb.setSelectedIndex(selectedIndex);
    }

    /**
     * Leaves each probe combo holding only the blank entry, the same state buildCombo gives for an
     * empty list.
     */
    private void clearComboBoxes() {
        cmbProbaC.removeAllItems();
        cmbProbaD.removeAllItems();
        cmbProbaE.removeAllItems();
        cmbLbModerna.removeAllItems();
        cmbCertificariModerna.removeAllItems();
        // disBlock is true only while the blank entries are added, and is false again on return.
        disBlock = true;
        cmbProbaC.addItem("");
        cmbProbaD.addItem("");
        cmbProbaE.addItem("");
        cmbCertificariModerna.addItem("");
        cmbLbModerna.addItem("");
        disBlock = false;
    }

    /**
     * Hides the panel only when nothing is modified or parent.treatModified() returns true. The
     * flag is cleared first, so the hidden panel no longer counts as modified.
     */
    private void btnRenunta_actionPerformed(ActionEvent e) {
        boolean proced = true;
        if (isModified()) {
            proced = parent.treatModified();
        }
        if (proced) {
            clearModified();
            parent.hideCandidatInfo();
        }
    }

    /**
     * Accepts letters, hyphen and space, and Enter moves to txtInitiala. The mask 0x28a is
     * CTRL_MASK 0x2, ALT_MASK 0x8, CTRL_DOWN_MASK 0x80 and ALT_DOWN_MASK 0x200, so Shift stays
     * allowed for capitals. getText() is the content before this keystroke is applied. Backspace
     * and Delete therefore mark a change only when the field already has text; on an empty field
     * they are consumed.
     */
    final void txtNume_keyTyped(KeyEvent e) {
        int m = e.getModifiers();
        String text = ((JTextComponent)e.getSource()).getText();
        // Ctrl and Alt (old and extended masks) must not be held
        if ( (m & 0x28a) ==
            0) {
            if (Character.isLetter(e.getKeyChar()) || e.getKeyChar() == '-' ||
                e.getKeyChar() == ' ') {
                //is keycode character so ouput it!
                setModified();
            }
            else if ('\n' == e.getKeyChar()) {
                txtInitiala.requestFocus();
            }
            else if ( ( (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) ||
                       (e.getKeyChar() == KeyEvent.VK_DELETE)) &
                     (text.length() > 0)) {
                setModified();
            }
            else { //clear char
                e.consume();
            }

        }
        else {
            e.consume();
        }
    }

    /**
     * Accepts letters, underscore and period, and Enter moves to txtPrenume. Backspace and Delete
     * on an empty field are consumed without marking a change.
     */
    final void txtInitiala_keyTyped(KeyEvent e) {
        int m = e.getModifiers();
        // Ctrl and Alt (old and extended masks) must not be held
        if ( (m & 0x28a) ==
            0) {
            JTextComponent c = (JTextComponent)e.getSource();
            if (Character.isLetter(e.getKeyChar()) || e.getKeyChar() == '_' ||
                e.getKeyChar() == '.') {
                //is letter so ouput it!
                setModified();
            }
            else if ('\n' == e.getKeyChar()) {
                txtPrenume.requestFocus();
            }
            else if ( ( (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) ||
                       (e.getKeyChar() == KeyEvent.VK_DELETE)) &
                     (c.getText().length() > 0)) {
                setModified();
            }
            else { //clear char
                e.consume();
            }

        }
        else {
            e.consume();
        }
    }

    /**
     * Same rules as txtNume_keyTyped; Enter moves to txtCNP.
     */
    final void txtPrenume_keyTyped(KeyEvent e) {
        int m = e.getModifiers();
        String text = ((JTextComponent)e.getSource()).getText();
        // Ctrl and Alt (old and extended masks) must not be held
        if ( (m & 0x28a) ==
            0) {
            if (Character.isLetter(e.getKeyChar()) || e.getKeyChar() == '-' ||
                e.getKeyChar() == ' ') {
                //is keycode character so output it!
                setModified();
            }
            else if ('\n' == e.getKeyChar()) {
                txtCNP.requestFocus();
            }
            else if ( ( (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) ||
                       (e.getKeyChar() == KeyEvent.VK_DELETE)) &
                     (text.length() > 0)) {
                setModified();
            }
            else { //clear char
                e.consume();
            }

        }
        else {
            e.consume();
        }
    }

    /**
     * The mask 0x2cb adds SHIFT_MASK 0x1 and SHIFT_DOWN_MASK 0x40 to the Ctrl and Alt bits, so
     * only plain keys pass. Digits only, at most 13. At 13 characters a further digit is refused
     * unless part of the text is selected, so typing over a selection still works. Enter goes to
     * cmbUnitate when it is enabled, otherwise straight to cmbFiliera.
     */
    final void txtCNP_keyTyped(KeyEvent evt) {
        int m = evt.getModifiers();
        // Ctrl, Alt and Shift (old and extended masks) must not be held
        if ( (m & 0x2cb) == 0) {
            if ('\n' == evt.getKeyChar()) {
                if (cmbUnitate.isEnabled()) {
                    cmbUnitate.requestFocus();
                } else {
                    cmbFiliera.requestFocus();
                }
            }
            else {
                JTextComponent c = (JTextComponent)evt.getSource();
                char ch = evt.getKeyChar();
                if (Character.isDigit(ch)) {
                    if ( (c.getText().length() >= 13) &
                        (c.getSelectedText() == null)) {
                        evt.consume();
                    }
                    else {
                        setModified();
                    }
                }
                else if ( ( (ch == KeyEvent.VK_BACK_SPACE) |
                           (ch == KeyEvent.VK_DELETE)) &
                         (c.getText().length() > 0)) {
                    setModified();
                }
                else {
                    evt.consume();
                }
            }
        }
        else {
            evt.consume();
        }
    }

    /**
     * Digits only, at most two; Enter moves to txtLuni. Unlike the name and CNP fields, Backspace
     * and Delete mark a change even on an empty field.
     */
    final void txtZile_keyTyped(KeyEvent evt) {
        int m = evt.getModifiers();
        // Ctrl, Alt and Shift (old and extended masks) must not be held
        if ( (m & 0x2cb) == 0) {
            if ('\n' == evt.getKeyChar()) {
                txtLuni.requestFocus();
            }
            else {
                JTextComponent c = (JTextComponent)evt.getSource();
                char ch = evt.getKeyChar();
                if (Character.isDigit(ch)) {
                    if ( (c.getText().length() >= 2) &
                        (c.getSelectedText() == null)) {
                        evt.consume();
                    }
                    else {
                        setModified();
                    }
                }
                else if ( (ch == KeyEvent.VK_BACK_SPACE) |
                         (ch == KeyEvent.VK_DELETE)) {
                    setModified();
                }
                else {
                    evt.consume();
                }
            }
        }
        else {
            evt.consume();
        }

    }

    /**
     * Digits only, at most two; Enter moves to txtAni.
     */
    final void txtLuni_keyTyped(KeyEvent evt) {
        int m = evt.getModifiers();
        // Ctrl, Alt and Shift (old and extended masks) must not be held
        if ( (m & 0x2cb) == 0) {
            if ('\n' == evt.getKeyChar()) {
                txtAni.requestFocus();
            }
            else {
                JTextComponent c = (JTextComponent)evt.getSource();
                char ch = evt.getKeyChar();
                if (Character.isDigit(ch)) {
                    if ( (c.getText().length() >= 2) &
                        (c.getSelectedText() == null)) {
                        evt.consume();
                    }
                    else {
                        setModified();
                    }
                }
                else if ( (ch == KeyEvent.VK_BACK_SPACE) |
                         (ch == KeyEvent.VK_DELETE)) {
                    setModified();
                }
                else {
                    evt.consume();
                }
            }
        }
        else {
            evt.consume();
        }
    }

    /**
     * Digits only, at most four; Enter moves to cmbFiliera.
     */
    final void txtAni_keyTyped(KeyEvent evt) {
        int m = evt.getModifiers();
        // Ctrl, Alt and Shift (old and extended masks) must not be held
        if ( (m & 0x2cb) == 0) {
            if ('\n' == evt.getKeyChar()) {
                cmbFiliera.requestFocus();
            }
            else {
                JTextComponent c = (JTextComponent)evt.getSource();
                char ch = evt.getKeyChar();
                if (Character.isDigit(ch)) {
                    if ( (c.getText().length() >= 4) &
                        (c.getSelectedText() == null)) {
                        evt.consume();
                    }
                    else {
                        setModified();
                    }
                }
                else if ( (ch == KeyEvent.VK_BACK_SPACE) |
                         (ch == KeyEvent.VK_DELETE)) {
                    setModified();
                }
                else {
                    evt.consume();
                }
            }
        }
        else {
            evt.consume();
        }

    }

    /**
     * Enter moves to cmbProfil. Escape with the list open only closes the list and consumes the
     * key. With the list closed, it runs the frame's "CloseAction" with a null event.
     */
    final void cmbFiliera_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbProfil.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbFiliera.isPopupVisible()) {
                cmbFiliera.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to cmbSpecializare; Escape as in cmbFiliera_keyTyped.
     */
    final void cmbProfil_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbSpecializare.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProfil.isPopupVisible()) {
                cmbProfil.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to cmbFormaInvatamant; Escape as in cmbFiliera_keyTyped.
     */
    final void cmbSpecializare_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbFormaInvatamant.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbSpecializare.isPopupVisible()) {
                cmbSpecializare.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbProbaC_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbProbaC;
            // Follows the getNextFocusableComponent chain past disabled components, so focus lands
            // on the first enabled one after this combo.
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProbaC.isPopupVisible()) {
                cmbProbaC.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Shared combo key handling for any SearchableCombo passed in. Enter skips to the next enabled
     * component; Escape closes the popup or else runs "CloseAction".
     */
    final void cmbStatus_keyTyped(KeyEvent e, SearchableCombo component) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = component;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (component.isPopupVisible()) {
                component.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }
    
    final void cmbProbaD_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbProbaD;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProbaD.isPopupVisible()) {
                cmbProbaD.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbProbaE_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbProbaE;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbProbaE.isPopupVisible()) {
                cmbProbaE.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Same handling as cmbStatus_keyTyped, for any JComboBox.
     */
    private void cmbLbModerna_keyTyped(KeyEvent e, final JComboBox combo) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = combo;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (combo.isPopupVisible()) {
                combo.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbLbModerna_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbLbModerna;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbLbModerna.isPopupVisible()) {
                cmbLbModerna.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to chkPromotieAnterioara; Escape as in the other combos.
     */
    final void cmbFormaInvatamant_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            chkPromotieAnterioara.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbFormaInvatamant.isPopupVisible()) {
                cmbFormaInvatamant.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter moves to btnModifica; Escape as in the other combos.
     */
    final void cmbGrupe_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            btnModifica.requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbGrupe.isPopupVisible()) {
                cmbGrupe.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    final void cmbDisciplinaFrancofona_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JComponent comp = cmbDisciplinaFrancofona;
            while (comp != null && !comp.getNextFocusableComponent().isEnabled()) {
                comp = (JComponent) comp.getNextFocusableComponent();
            }
            if (comp != null) {
                comp.getNextFocusableComponent().requestFocus();
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbDisciplinaFrancofona.isPopupVisible()) {
                cmbDisciplinaFrancofona.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

    /**
     * Enter takes the next focusable component even when it is disabled, unlike the probe combos.
     */
    final void cmbUnitate_keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbUnitate.getNextFocusableComponent().requestFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (cmbUnitate.isPopupVisible()) {
                cmbUnitate.hidePopup();
                e.consume();
            }
            else {
                ClientCache.getFrame().getRootPane().getActionMap().get(
                    "CloseAction").actionPerformed(null);
            }
        }
    }

}
