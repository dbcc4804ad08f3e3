package ro.dalviro.bac.client.liceu.gui;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import ro.dalviro.bac.client.liceu.gui.tables.CandidatTable;
import ro.dalviro.bac.client.liceu.model.CertificariVo;
import ro.dalviro.bac.client.liceu.model.DisciplinaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.StatusCompetenteVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DisciplinaCellRenderer;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.StatusCellRenderer;

public class CandidatPanel extends JPanel 
{
    /**
     * Index of the shown candidate both in the parent's table and in its candidate list.
     */
    private int tableRow;
    
    private JTextField txtCNP = new ApplicationTextfield();

    private JTextField txtZile = new ApplicationTextfield();
    private JTextField txtLuni = new ApplicationTextfield();
    private JTextField txtAni = new ApplicationTextfield();
    private SearchableCombo cmbFiliera = new SearchableCombo();
    private SearchableCombo cmbProfil = new SearchableCombo();
    private SearchableCombo cmbSpecializare = new SearchableCombo();
    private SearchableCombo cmbGrupe = new SearchableCombo();
    private ArrayList grupe = null;
    private ArrayList filiere = new ArrayList();
    private SearchableCombo cmbUnitate = new SearchableCombo();   

    private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox("Promoția anterioară");
    private JCheckBox chkSesiuneSpeciala = new ApplicationCheckbox("Sesiune specială");
    private JCheckBox chkCorigent = new ApplicationCheckbox("Prima susținere/corigent");
    private JCheckBox chkRecRomOral = new ApplicationCheckbox("Recunoscută");

    SearchableCombo cmbStatusCompRomana = new SearchableCombo();
    private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscută");
    /**
     * The previous-promotion and corrigent checkboxes are shared by all four grade fields. Each
     * grade field also gets its own recognition checkbox.
     */
    private NumberFormattedTextField txtLbRomanaScris = new NumberFormattedTextField("0.00", 
                                                                                 lblStareRomanaScris, 
                                                                                 false, 
                                                                                 chkRecRom, 
                                                                                 chkPromotieAnterioara, 
                                                                                 chkCorigent,
                                                                                 2);
    private SearchableCombo cmbProbaC = new SearchableCombo();
    private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscută");

    SearchableCombo cmbStatusCompMaterna = new SearchableCombo();
    private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscută");
    private NumberFormattedTextField txtLbMaternaScris = new NumberFormattedTextField("0.00", 
                                                                                 lblStareMaternaScris, 
                                                                                 false, 
                                                                                 chkRecMat, 
                                                                                 chkPromotieAnterioara, 
                                                                                 chkCorigent, 
                                                                                 2);
    private SearchableCombo cmbLbModerna = new SearchableCombo();
    private JCheckBox chkRecMod = new ApplicationCheckbox("Recunoscută");

    SearchableCombo cmbStatusCompModerna = new SearchableCombo();
    SearchableCombo cmbCertificariModerna = new SearchableCombo();

    private SearchableCombo cmbProbaD = new SearchableCombo();
    private JCheckBox chkRecProbaD = new ApplicationCheckbox("Recunoscută");
    private NumberFormattedTextField txtNotaProbaD = new NumberFormattedTextField("0.00", 
                                                                                 lblStareProbaD, 
                                                                                 false, 
                                                                                 chkRecProbaD, 
                                                                                 chkPromotieAnterioara, 
                                                                                 chkCorigent, 
                                                                                 2);

    private SearchableCombo cmbProbaE = new SearchableCombo();
    private JCheckBox chkRecProbaE = new ApplicationCheckbox("Recunoscută");
    private NumberFormattedTextField txtNotaProbaE = new NumberFormattedTextField("0.00", 
                                                                                 lblStareProbaE, 
                                                                                 false, 
                                                                                 chkRecProbaE, 
                                                                                 chkPromotieAnterioara, 
                                                                                 chkCorigent, 
                                                                                 2);

    SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();
    private JCheckBox chkRecProbaF = new ApplicationCheckbox("Recunoscută");

    private JButton btnNext = new ConfigurableButton(">");
    private JButton btnPrev = new ConfigurableButton("<");

    private ArrayList[] nomenclatorProbeBCDEFDis;
    
    private SearchPanel parent = null;

    private ElevVo elevCurent;
    private Map certificariLingvModerna;

    // computed once, when the panel is constructed
    boolean bit02 = bit0 || bit2;
    boolean bit013 = bit01 || bit3;
    
    private void cmbFormaInvatamant_itemStateChanged(ItemEvent e) 
    {
        // The deselect event of the same change is ignored, so one user change marks the form
        // modified once.
        if (e.getStateChange() == ItemEvent.SELECTED) 
            setModified();
    }
    

    private void setFields() {
        chkSesiuneSpeciala.setEnabled(chkPromotieAnterioara.isSelected());
        // The special session is only allowed for previous-promotion candidates. Its tick is
        // dropped whenever it becomes disabled.
        chkSesiuneSpeciala.setSelected(chkSesiuneSpeciala.isSelected() && chkSesiuneSpeciala.isEnabled());
        
        // getValue must return a non-null Double here, because the comparison unboxes it.
        // Recognition is possible only for a grade of 5 or more, and never when both the contest
        // and final flags are set.
        if((Double)txtLbRomanaScris.getValue() >= 5) {
            if(elevCurent != null && elevCurent.isContestRomana() && elevCurent.isFinalaRomana())
                chkRecRom.setEnabled(false);
            else
                chkRecRom.setEnabled(bit013);
        }
        else
            chkRecRom.setEnabled(false);
            
        // getSelectedItem must not be null, so the status combo must hold at least one item when
        // this runs.
        chkRecRomOral.setEnabled((cmbStatusCompRomana.getSelectedItem().equals("") && bit02) 
                                 || (!cmbStatusCompRomana.getSelectedItem().equals("Eliminat din examen") 
                                     && !cmbStatusCompRomana.getSelectedItem().equals("Neprezentat") 
                                     && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) 
                                     && !chkCorigent.isSelected()));
        
        if((Double)txtLbMaternaScris.getValue() >= 5) {
            if(elevCurent !=null && elevCurent.isContestMaterna() && elevCurent.isFinalaMaterna())
                chkRecMat.setEnabled(false);
            else
                chkRecMat.setEnabled(bit013);
        }    
        else
            chkRecMat.setEnabled(false);
            
        // Index 0 of cmbProbaC means no mother-tongue subject. All mother-tongue controls stay
        // disabled until a real subject is chosen.
        cmbStatusCompMaterna.setEnabled((cmbProbaC.getSelectedIndex() > 0));
        chkRecMatOral.setEnabled(((cmbStatusCompMaterna.getSelectedItem().equals("") && bit02) 
                                      || (!cmbStatusCompMaterna.getSelectedItem().equals("Eliminat din examen") 
                                          && !cmbStatusCompMaterna.getSelectedItem().equals("Neprezentat") 
                                          && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) 
                                          && !chkCorigent.isSelected())) 
                                 && (cmbProbaC.getSelectedIndex() > 0));

        chkRecProbaF.setEnabled(cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator nivel mediu") 
                                   || cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator experimentat") 
                                   || ((ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) && !chkCorigent.isSelected()) 
                                       && (cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator începător")
                                           || cmbStatusCompetenteDigitale.getSelectedItem().equals("Utilizator avansat"))));

        chkRecMod.setEnabled((cmbStatusCompModerna.getSelectedItem().equals("Calificativ") && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II) && !chkCorigent.isSelected()) ||
                             (cmbStatusCompModerna.getSelectedItem().equals("")));
        // This call must follow the chkRecMod setEnabled call above, which it comes after.
        enableCalificativeModerna();
        // The certifications combo shows only while the modern-language recognition is ticked and
        // the first status entry is selected. Hiding it resets it to index 0, so a stale
        // certificate is not kept.
        cmbCertificariModerna.setVisible(chkRecMod.isSelected() && cmbStatusCompModerna.getSelectedIndex() == 0);
        if(! cmbCertificariModerna.isVisible()) 
            cmbCertificariModerna.setSelectedIndex(0);
        
        if((Double)txtNotaProbaD.getValue() >= 5) {
            if(elevCurent != null && elevCurent.isContestProbad() && elevCurent.isFinalaProbaD())
                chkRecProbaD.setEnabled(false);
            else
                chkRecProbaD.setEnabled(bit013);
        }    
        else
            chkRecProbaD.setEnabled(false);

        if((Double)txtNotaProbaE.getValue() >= 5) {
            if(elevCurent != null && elevCurent.isContestProbae() && elevCurent.isFinalaProbaE())
                chkRecProbaE.setEnabled(false);
            else
                chkRecProbaE.setEnabled(bit013);
        }    
        else
            chkRecProbaE.setEnabled(false);

        // A checkbox disabled above must also lose its selection. These lines must therefore come
        // after every setEnabled call in this method.
        chkRecRom.setSelected(chkRecRom.isSelected() && chkRecRom.isEnabled());
        chkRecMat.setSelected(chkRecMat.isSelected() && chkRecMat.isEnabled());
        chkRecProbaD.setSelected(chkRecProbaD.isSelected() && bit013);
        chkRecProbaE.setSelected(chkRecProbaE.isSelected() && bit013);
        chkRecProbaF.setSelected(chkRecProbaF.isSelected() && chkRecProbaF.isEnabled());
        chkRecRomOral.setSelected(chkRecRomOral.isSelected() && chkRecRomOral.isEnabled());
        chkRecMod.setSelected(chkRecMod.isSelected() && chkRecMod.isEnabled());
        
        chkRecMatOral.setSelected(chkRecMatOral.isSelected() && (cmbProbaC.getSelectedIndex() > 0) && chkRecMatOral.isEnabled());
               
        txtLbMaternaScris.setEnabled(cmbProbaC.getSelectedIndex() > 0);
       
        // Each grade is reassigned after every checkbox above has its final enabled and selected
        // state. Whatever the fields do on setValue then sees the updated checkboxes, which they
        // were constructed with.
        txtLbRomanaScris.setValue(txtLbRomanaScris.getValue());
        txtLbMaternaScris.setValue(txtLbMaternaScris.getValue());
        txtNotaProbaD.setValue(txtNotaProbaD.getValue());
        txtNotaProbaE.setValue(txtNotaProbaE.getValue());
        
    }

    private void btnPrev_actionPerformed(ActionEvent e) 
    {
        boolean proced = true;
        // treatModified decides whether unsaved edits allow moving on. When it returns false, the
        // form and row stay as they are.
        if(isModified()) {
            proced = parent.treatModified();
        }
        if(proced) {
            clearForm();
            parent.showCandidatInfo();
            
            // btnPrev is disabled at row 0, so tableRow is never decremented below 0. The table
            // selection and the candidate list must share the same row order.
            --tableRow;
            CandidatTable table = parent.getTblCandidati();
            table.setRowSelectionInterval(tableRow, tableRow);
            setCandidat((ElevVo)(parent.getCandidati().get(tableRow)));
            scrollToCenter(table, tableRow, 3);
            // Loading a candidate fills the controls, so the modified flag is cleared afterwards.
            // Otherwise the loaded data would count as an edit.
            clearModified();
            if(tableRow == 0)
                btnPrev.setEnabled(false);
            if(tableRow < (parent.getCandidati().size() - 1))
                btnNext.setEnabled(true);
            getTxtNume().requestFocus();
        }
    }

    private void btnNext_actionPerformed(ActionEvent e) 
    {
        boolean proced = true;
        if(isModified()) {
            proced = parent.treatModified();
        }
        if(proced) {
            clearForm();
            parent.showCandidatInfo();
            
            // btnNext is disabled on the last row, so tableRow never passes the end of the
            // candidate list.
            ++tableRow;
            CandidatTable table = parent.getTblCandidati();
            table.setRowSelectionInterval(tableRow, tableRow);
            setCandidat((ElevVo)(parent.getCandidati().get(tableRow)));
            scrollToCenter(table, tableRow, 3);
            clearModified();
            if(tableRow == (parent.getCandidati().size() - 1))
                btnNext.setEnabled(false);
            if(tableRow > 0)
                btnPrev.setEnabled(true);
            getTxtNume().requestFocus();
        }
    }
    
    public static void scrollToCenter(JTable table, int rowIndex, int vColIndex) {
        // Centering only makes sense inside a scroll pane. Otherwise the call does nothing.
        if(!(table.getParent() instanceof JViewport))
            return;
        JViewport viewport = (JViewport)table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);
    
        // The location of the viewport relative to the table
        Rectangle viewRect = viewport.getViewRect();
    
        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0).
        rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);
    
        // Calculate location of rect if it were at the center of view
        int centerX = (viewRect.width-rect.width)/2;
        // Worked example: a 400-pixel-high view and a 20-pixel row give centerY = 190. A cell at
        // view y 50 is shifted to -140, so the viewport scrolls up 140 and the cell lands at 190.
        // A cell at y 300 is shifted to 490, so the viewport scrolls down 110 and it also lands at
        // 190.
        int centerY = (viewRect.height-rect.height)/2;
    
        // Fake the location of the cell so that scrollRectToVisible
        // will move the cell to the center
        if(rect.x < centerX)
            centerX = -centerX;
        if(rect.y < centerY)
            centerY = -centerY;
        rect.translate(centerX, centerY);
    
        // Scroll the area into view.
        viewport.scrollRectToVisible(rect);
    }
    
    final void txtZile_focusGained(FocusEvent e) {
        // All text is selected on focus, so typing replaces the field instead of appending to it.
        txtZile.setSelectionStart(0);
        txtZile.setSelectionEnd(txtZile.getText().length());
    }
    
    final void txtLuni_focusGained(FocusEvent e) {
        txtLuni.setSelectionStart(0);
        txtLuni.setSelectionEnd(txtLuni.getText().length());
    }
    
    final void txtAni_focusGained(FocusEvent e) {
        txtAni.setSelectionStart(0);
        txtAni.setSelectionEnd(txtAni.getText().length());
    }

    final void txtCNP_focusGained(FocusEvent e) {
        txtCNP.setSelectionStart(0);
        txtCNP.setSelectionEnd(txtCNP.getText().length());
    }

    final void txtCNP_focusLost(FocusEvent e) {
        ArrayList errors = new ArrayList();
        String cnp = txtCNP.getText().trim();
        // The trimmed text is written back, so the field holds exactly the value that was
        // validated.
        txtCNP.setText(cnp);
        Validator.validateCNP(errors, cnp);
        if(!errors.isEmpty()) {
            // An empty CNP is not coloured red even though validation fails, so a blank field is
            // not shown as an error.
            if(cnp.length() > 0)
                txtCNP.setForeground(Color.RED);
        }
        else if(!ClientCache.getCnps().contains(cnp)) {
            // fill in the birth date from the CNP when it is still empty
            txtCNP.setForeground(Color.black);
            // The birth date is filled in only when all three fields are blank, so a date the user
            // typed is never overwritten.
            if(txtZile.getText().trim().length() == 0 
               && txtLuni.getText().trim().length() == 0
               && txtAni.getText().trim().length() == 0) {
                txtZile.setText(cnp.substring(5, 7));
                txtLuni.setText(cnp.substring(3, 5));
                // The CNP holds the year in digits 1-2, the month in 3-4 and the day in 5-6. For
                // "1850312...", that gives day "12", month "03" and year "1985". The century is
                // always written as "19". This runs only after validateCNP reported no errors, so
                // the substrings rely on that check for the length.
                txtAni.setText(new StringBuffer("19").append(cnp.substring(1, 3)).toString());
            }
        }
    }

    public void rebuildGrupeCache() {
        grupe = parent.getSubcomisii();
        cmbGrupe.removeAllItems();
        populateGrupeCombo();
        // Refilling the combo is not treated as a user edit.
        clearModified();
        
    }
    
    private void populateGrupeCombo() {
        
        grupe = parent.getSubcomisii();
        cmbGrupe.removeAllItems();
        // Index 0 is the unassigned entry, so group i appears at index i + 1. The current group is
        // matched by the rebuilt "name-subcommission" text. If two groups give the same text, the
        // first one is selected.
        cmbGrupe.addItem("Ne asignat");
        
        Iterator itGrupe = grupe.iterator();
        while(itGrupe.hasNext()) {
            UnitateInvatamantVo unitate = (UnitateInvatamantVo)itGrupe.next();
            cmbGrupe.addItem(new StringBuffer().append(unitate.getNume()).append("-").append(unitate.getNumeSubcomisie()).toString());
            if(elevCurent != null && elevCurent.getIdGrupa() == unitate.getIdSubcomisie().intValue()) {
                cmbGrupe.setSelectedItem(new StringBuffer().append(unitate.getNume()).append('-').append(unitate.getNumeSubcomisie()).toString());
            }
        }
    }
    
    
    public void populateControls() 
    {
        populateUnitati();
        if(elevCurent != null) {
            int indexGrupa = 0;
            int cmbIndex = -1;
            // grupe is null until populateGrupeCombo or rebuildGrupeCache has run. One of them
            // must be called before this method.
            Iterator it = grupe.iterator();
            while(it.hasNext()) {
                UnitateInvatamantVo unitate = (UnitateInvatamantVo)it.next();
                if(unitate.getIdSubcomisie().intValue() == elevCurent.getIdGrupa()) {
                    cmbIndex = indexGrupa;
                    break;
                }
                indexGrupa ++;
            }
            
            // Index 0 of cmbGrupe is "Ne asignat", so group i of grupe sits at combo index i + 1.
            // A student with no matching group falls back to 0.
            cmbGrupe.setSelectedIndex(cmbIndex == -1 ? 0 : cmbIndex + 1);
            
            if(elevCurent.getIdSpecializare() != 0) {
                int i = 0, j = 0, k = 0;
                boolean gasit = false;

                // The loops break out with i, j and k still pointing at the matching filiera,
                // profile and specialization. Those indices are reused below.
                for(i = 0; i < filiere.size(); i++) {
                    FilieraVo filiera = (FilieraVo)filiere.get(i);
                    
                    for(j = 0; j < filiera.getProfiles().size(); j++) {
                        ProfilVo profil = (ProfilVo)filiera.getProfiles().get(j);
                        for(k = 0; k < profil.getSpecializari().size(); k++)
                            if(((SpecializareVo)profil.getSpecializari().get(k)).getId().intValue() == elevCurent.getIdSpecializare()) {
                                gasit = true;
                                break;
                            }
                        if(gasit)
                            break;
                    }
                    
                    if(gasit)
                        break;
                    
                }
                
                // If the specialization is not found, the filiera, profile, specialization and
                // subject combos are left untouched.
                if(gasit) {
                    
                    // Every combo here starts with a blank entry, so list index n is combo index n
                    // + 1.
                    cmbFiliera.setSelectedIndex(i + 1);
                    
                    Iterator itProfiluri = ((FilieraVo)filiere.get(i)).getProfiles().iterator();
                    cmbProfil.removeAllItems();
                    cmbProfil.addItem("");
                    while(itProfiluri.hasNext())
                        cmbProfil.addItem(((ProfilVo)itProfiluri.next()).getNume());
                    cmbProfil.setSelectedIndex(j + 1);
                    
                    cmbSpecializare.removeAllItems();
                    cmbSpecializare.addItem("");
                    Iterator itSpecializari = ((ProfilVo)((FilieraVo)filiere.get(i)).getProfiles().get(j)).getSpecializari().iterator();
                    while(itSpecializari.hasNext())
                        cmbSpecializare.addItem(((SpecializareVo)itSpecializari.next()).getNume());
                    cmbSpecializare.setSelectedIndex(k + 1);
                    
                    
                    // modern languages
                    cmbLbModerna.setSelectedIndex(1 + nomenclatorProbeBCDEFDis[0].indexOf(new TipSubiectVo(new Integer(elevCurent.getIdLimbaModerna()))));
                    
                    if(cmbLbModerna.getSelectedIndex() > 0) {
                        // The certification lists are keyed by the discipline id of the selected
                        // modern language. The combo index minus 1 recovers the list position.
                        ArrayList items = (ArrayList)certificariLingvModerna.get(new Integer(((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getIdDisciplina()));
                        
                        if(items != null)
                            cmbCertificariModerna.setSelectedIndex(items.indexOf(new CertificariVo(elevCurent.getIdCertModerna())));
                        else
                            cmbCertificariModerna.setSelectedIndex(0);
                        
                    }
                    else 
                        cmbCertificariModerna.setSelectedIndex(0);

                    
                    // mother tongue
                    cmbProbaC.setSelectedIndex(1 + nomenclatorProbeBCDEFDis[1].indexOf(new TipSubiectVo(new Integer(elevCurent.getIdLimbaMaterna()))));
    
                    // D
                    cmbProbaD.setSelectedIndex(1 + nomenclatorProbeBCDEFDis[2].indexOf(new TipSubiectVo(new Integer(elevCurent.getIdProbaD()))));

                    // E
                    cmbProbaE.setSelectedIndex(1 + nomenclatorProbeBCDEFDis[3].indexOf(new TipSubiectVo(new Integer(elevCurent.getIdProbaE()))));
                    
                }
                
                
            }
            
        }
    }

    private void populateUnitati() {
        Iterator itUnitati = parent.getUnitatiAsociate().iterator();
        cmbUnitate.removeAllItems();
        // The leading blank entry stands for no school. The student's school is selected by name,
        // so duplicate names select the first.
        cmbUnitate.addItem("");
        while(itUnitati.hasNext()) {
            UnitateInvatamantVo unitate = (UnitateInvatamantVo)itUnitati.next();
            cmbUnitate.addItem(unitate.getNume());
            if(elevCurent != null && elevCurent.getIdUnitate() == unitate.getId().intValue())
                cmbUnitate.setSelectedItem(unitate.getNume());
        }
    }

    
    private void buildDisciplineCombo(SearchableCombo cmb, ArrayList items, int selectedIndex) {
        Iterator i = items.iterator();
        cmb.removeAllItems();
        // The renderer receives the same list as the combo, so it can map each row back to its
        // discipline.
        if(cmb.getRenderer() instanceof DisciplinaCellRenderer) {
            DisciplinaCellRenderer disciplinaCellRenderer = (DisciplinaCellRenderer)cmb.getRenderer();
            disciplinaCellRenderer.setItems(items);
        }
        // The placeholder takes index 0, so discipline i of items is at combo index i + 1.
        // selectedIndex must use that offset and be within range.
        cmb.addItem("Nu este secție francofonă");
        while(i.hasNext()) {
            cmb.addItem(((DisciplinaVo)i.next()).getNumeDisciplina());
        }
        cmb.setSelectedIndex(selectedIndex);
    }
    
    
    private void buildStatusCombo(SearchableCombo cmb, ArrayList items, int selectedIndex) {
        Iterator i = items.iterator();
        cmb.removeAllItems();
        if(cmb.getRenderer() instanceof StatusCellRenderer) {
            StatusCellRenderer statusCellRenderer = (StatusCellRenderer)cmb.getRenderer();
            statusCellRenderer.setItems(items);
        }
        // There is no placeholder here: combo index n is status n of items, and selectedIndex must
        // fall within items.
        while(i.hasNext()) {
            cmb.addItem(((StatusCompetenteVo)i.next()).getStatus());
        }
        cmb.setSelectedIndex(selectedIndex);
    }
    
}
