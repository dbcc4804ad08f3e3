package ro.dalviro.bac.client.liceu.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.model.CertificariVo;
import ro.dalviro.bac.client.liceu.model.DisciplinaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.StatusCompetenteVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.CertificariCellRenderer;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Form for one exam candidate. setCandidat fills every field from an ElevVo. It locks the form
 * when the record's update flag is 1.
 */
public class CandidatPanel extends JPanel
{
    private JTextField txtNume = new ApplicationTextfield();
    private JTextField txtInitiala = new ApplicationTextfield();
    private JTextField txtPrenume = new ApplicationTextfield();
    private JTextField txtCNP = new ApplicationTextfield();

    private JTextField txtZile = new ApplicationTextfield();
    private JTextField txtLuni = new ApplicationTextfield();
    private JTextField txtAni = new ApplicationTextfield();

    private SearchableCombo cmbClasa = new SearchableCombo();
    private JTextField txtClasa = new ApplicationTextfield();

    private SearchableCombo cmbMediu = new SearchableCombo();

    private SearchableCombo cmbFiliera = new SearchableCombo();
    private SearchableCombo cmbProfil = new SearchableCombo();
    private SearchableCombo cmbSpecializare = new SearchableCombo();
    private SearchableCombo cmbFormaInvatamant = new SearchableCombo();

    private SearchableCombo cmbGrupe = new SearchableCombo();

    private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox("Promo\u0163ia anterioar\u0103");
    private JCheckBox chkSesiuneSpeciala = new ApplicationCheckbox("Sesiune special\u0103");
    private JCheckBox chkCorigent = new ApplicationCheckbox("Prima sus\u0163inere/corigent");

    private JLabel lblStareRomanaOral = new ApplicationLabel();
    private JCheckBox chkRecRomOral = new ApplicationCheckbox("Recunoscut\u0103");
    SearchableCombo cmbStatusCompRomana = new SearchableCombo();

    private JLabel lblStareRomanaScris = new ApplicationLabel();
    private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtLbRomanaScris = new NumberFormattedTextField("0.00",lblStareRomanaScris,false,chkRecRom,chkPromotieAnterioara,chkCorigent,2);

    private SearchableCombo cmbProbaC = new SearchableCombo();
    private JLabel lblStareMaternaOral = new ApplicationLabel();
    private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscut\u0103");
    SearchableCombo cmbStatusCompMaterna = new SearchableCombo();

    private JLabel lblStareMaternaScris = new ApplicationLabel();
    private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtLbMaternaScris = new NumberFormattedTextField("0.00",lblStareMaternaScris,false,chkRecMat,chkPromotieAnterioara,chkCorigent,2);

    private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();

    //limbi moderne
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

    //proba D
    private SearchableCombo cmbProbaD = new SearchableCombo();
    private JLabel lblStareProbaD = new ApplicationLabel();
    private JCheckBox chkMatProbaD = new ApplicationCheckbox("Limba matern\u0103");
    private JCheckBox chkRecProbaD = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtNotaProbaD= new NumberFormattedTextField("0.00",lblStareProbaD,false,chkRecProbaD,chkPromotieAnterioara,chkCorigent,2);

    //proba E
    private SearchableCombo cmbProbaE = new SearchableCombo();
  	private JLabel lblStareProbaE = new ApplicationLabel();
    private JCheckBox chkMatProbaE = new ApplicationCheckbox("Limba matern\u0103");
    private JCheckBox chkRecProbaE = new ApplicationCheckbox("Recunoscut\u0103");
    private NumberFormattedTextField txtNotaProbaE= new NumberFormattedTextField("0.00",lblStareProbaE,false,chkRecProbaE,chkPromotieAnterioara,chkCorigent,2);

    //proba F
	private JLabel txtStareProbaF = new ApplicationLabel();
    SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();
    private JCheckBox chkRecProbaF = new ApplicationCheckbox("Recunoscut\u0103");

    private JLabel lblRezFin = new ApplicationLabel();

    /** proprietati **/
    private ElevVo elevCurent;
    private Map certificariLingvModerna;

    /** metode **/
    private void buildCertificariCombo(SearchableCombo cmb, int selectedIndex, SearchableCombo otherCombo, ArrayList nomenclator)
    {
        cmb.removeAllItems();
        // With no map, no choice in otherCombo (index 0), or no entry for the discipline, cmb is
        // left holding only this blank item.
        cmb.addItem("");
        if ((certificariLingvModerna != null) && (otherCombo.getSelectedIndex() > 0))
        {
            ArrayList items = (ArrayList)certificariLingvModerna.get(new Integer(((TipSubiectVo)nomenclator.get(otherCombo.getSelectedIndex() -1)).getIdDisciplina()));
            if (items != null)
            {
                Iterator i = items.iterator();
                // Clears the blank item again, so selectedIndex counts from the first
                // certification code, not from a blank.
                cmb.removeAllItems();
                if (cmb.getRenderer() instanceof CertificariCellRenderer)
                {
                    CertificariCellRenderer certificariCellRenderer = (CertificariCellRenderer)cmb.getRenderer();
                    // The renderer gets the same list that supplies the codes below, so renderer
                    // entries and combo rows stay in the same order.
                    certificariCellRenderer.setItems(items);
                }
                while(i.hasNext())
                {
                    cmb.addItem(((CertificariVo)i.next()).getCode());
                }
                cmb.setSelectedIndex(selectedIndex);
            }
        }

    }

    public void setCandidat(ElevVo elev)
    {
        elevCurent = elev;
        filiere = NomenclatoareDAO.getFiliereAsociateUnitate(elevCurent.getIdUnitate());

        // Each numeric key is paired with the id from the getter on its line. Other code reading
        // currentElevIdProba depends on these exact keys.
        currentElevIdProba.put(new Integer("3"), new Integer(elev.getIdProbaD()));
        currentElevIdProba.put(new Integer("4"), new Integer(elev.getIdProbaE()));
        currentElevIdProba.put(new Integer("6"), new Integer(elev.getIdProbaF()));
        currentElevIdProba.put(new Integer("7"), new Integer(elev.getIdLimbaModerna()));
        currentElevIdProba.put(new Integer("2"), new Integer(elev.getIdLimbaMaterna()));
        currentElevIdProba.put(new Integer("10"), new Integer(elev.getIdLimbaModernaBis()));

        cmbFormaInvatamant.setSelectedItem(elevCurent.getFormaInvatamant());

        btnModifica.setText("Modific\u0103");
        btnModifica.setMnemonic('M');

    	txtNume.setText(elev.getNume());
    	txtPrenume.setText(elev.getPrenume());
    	txtInitiala.setText(elev.getInitialaTatalui());

        txtCNP.setText(elev.getCnp());
        txtCNP.setForeground(Color.black);
        String[] D_M_Y = Show.asD_M_Y(elev.getDataNasterii());
        txtZile.setText(D_M_Y[0]);
        txtLuni.setText(D_M_Y[1]);
        txtAni.setText(D_M_Y[2]);

        lblStareRomanaScris.setText(elev.getStareRomanaScris());
        lblStareRomanaOral.setText(elev.getStareRomanaOral());

        lblStareMaternaOral.setText(elev.getStareMaternaOral());
        lblStareMaternaScris.setText(elev.getStareMaternaScris());

        lblStareProbaD.setText(elev.getStareProbaD());
        lblStareProbaE.setText(elev.getStareProbaE());
        txtStareProbaF.setText(elev.getStareProbaF());

        txtStareLimbaModerna.setText(elev.getStareModerna());

        lblRezFin.setText(elev.getStareRezultatFinal());

        // The contestation button is enabled only for a candidate with a positive specialization
        // id.
        if (elevCurent.getIdSpecializare()>0)
        	btnContestatie.setEnabled(true);
        else
        	btnContestatie.setEnabled(false);

        cmbClasa.setSelectedItem(elev.getNumeClasa());
        cmbMediu.setSelectedItem(elev.getMediu());
        txtClasa.setText(elev.getTipClasa());

        // These run before the flags, checkboxes and list-based selections below are applied.
        updateComboBoxes();
        populateControls();
        populateGrupeCombo();

        chkPromotieAnterioara.setSelected(elev.isPromotieAnterioara());
        chkSesiuneSpeciala.setSelected(elev.isSesiuneSpeciala());
        chkCorigent.setSelected(elev.isCorigent() && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)); //corigent doar in sesiunea a II-a
        // Both calls take the checkbox states just set. Corigent is only ever true here in session
        // II.
        checkEnabledDisabled(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected());
        updateBits(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected());

        // These recognition boxes are disabled for every candidate, whatever the update flag.
        // Their stored values are still shown.
        chkRecRom.setEnabled(false);
        chkRecMat.setEnabled(false);
        chkRecProbaD.setEnabled(false);
        chkRecProbaE.setEnabled(false);
        chkRecProbaF.setEnabled(false);
        chkRecRom.setSelected(elev.isRecRom());
        chkRecRomOral.setSelected(elev.isRecRomOral());
        chkRecMat.setSelected(elev.isRecMat());
        chkRecMatOral.setSelected(elev.isRecMatOral());
        chkRecMod.setSelected(elev.isRecMod());
        chkRecProbaD.setSelected(elev.isRecProbaD());
        chkRecProbaE.setSelected(elev.isRecProbaE());
        chkRecProbaF.setSelected(elev.isRecProbaF());
        chkMatProbaD.setSelected(elev.isMatProbaD());
        chkMatProbaE.setSelected(elev.isMatProbaE());

    	// The +1 skips the leading blank row. A discipline not in the list gives indexOf -1, which
    	// becomes 0 and selects the blank.
    	cmbDisciplinaFrancofona.setSelectedIndex(disciplineNonLingvistice.indexOf(new DisciplinaVo(elev.getDisciplinaFrancofona()))+1);
    	// Each lookup depends on the Vo's equals and on the stored mark cast to int, so 3.7 is
    	// looked up as 3. A status not in its list gives -1, which leaves the combo with no
    	// selection.
    	cmbStatusCompetenteDigitale.setSelectedIndex(statusCompetenteDigitale.indexOf(new StatusCompetenteVo((int)elev.getNotaProbaF())));
        cmbStatusCompModerna.setSelectedIndex(statusCompLingvModerna.indexOf(new StatusCompetenteVo((int)elev.getNotaLimbaModerna())));

        cmbNotaModerna1.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod1())));
        cmbNotaModerna2.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod2())));
        cmbNotaModerna3.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod3())));
        cmbNotaModerna4.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod4())));
        cmbNotaModerna5.setSelectedIndex(statusNoteModerna.indexOf(new StatusCompetenteVo(elev.getIdNotaMod5())));

    	// Romanian oral and mother-tongue oral both look up their status in the same list.
    	cmbStatusCompRomana.setSelectedIndex(statusCompLingvMaterna.indexOf(new StatusCompetenteVo((int)elev.getNotaRomanaOral())));
        cmbStatusCompMaterna.setSelectedIndex(statusCompLingvMaterna.indexOf(new StatusCompetenteVo((int)elev.getNotaLimbaMaternaOral())));

    	// Written mother tongue is editable only when a proba C option other than the first row is
    	// selected.
    	txtLbMaternaScris.setEnabled(cmbProbaC.getSelectedIndex()>0);

    	// This is a static field, so the value affects every NumberFormattedTextField while it is
    	// 1. It is set back to 0 at the end of this method.
    	NumberFormattedTextField.TIPUL_INTRODUCERII = 1;
        // Switched on only while the stored marks are written into the fields, and off again right
        // after.
        ClientCache.setAllowAllMarks(true);
        txtLbMaternaScris.setValue(new Double(elev.getNotaLimbaMaternaScris()));
    	txtLbRomanaScris.setValue(new Double(elev.getNotaRomanaScris()));
    	txtNotaProbaD.setValue(new Double(elev.getNotaProbaD()));
    	txtNotaProbaE.setValue(new Double(elev.getNotaProbaE()));
        txtMediaFinala.setValue(new Double(elev.getMedia()));
        ClientCache.setAllowAllMarks(false);
        this.setFields();
        // A record with update flag 1 has almost every input disabled. The mark fields are also
        // given the flag. Repeated disable calls have no further effect.
        if (elev.getFlagUpdate() == 1)
        {
        	txtMediaFinala.setEnabled(false);
            chkCorigent.setEnabled(false);
            cmbLbModerna.setEnabled(false);
            cmbCertificariModerna.setEnabled(false);
            cmbProbaC.setEnabled(false);
            cmbProbaC.setEnabled(false);
            cmbProbaD.setEnabled(false);
            cmbProbaE.setEnabled(false);
            cmbDisciplinaFrancofona.setEnabled(false);
            cmbStatusCompetenteDigitale.setEnabled(false);
            cmbStatusCompModerna.setEnabled(false);
            cmbNotaModerna1.setEnabled(false);
            cmbNotaModerna2.setEnabled(false);
            cmbNotaModerna3.setEnabled(false);
            cmbNotaModerna4.setEnabled(false);
            cmbNotaModerna5.setEnabled(false);
            cmbStatusCompRomana.setEnabled(false);
            cmbStatusCompMaterna.setEnabled(false);
        	txtLbMaternaScris.setEnabled(false);
        	txtLbRomanaScris.setEnabled(false);
        	txtNotaProbaD.setEnabled(false);
        	txtNotaProbaE.setEnabled(false);
        	txtLbMaternaScris.setFlagUpdate(1);
        	txtLbRomanaScris.setFlagUpdate(1);
        	txtNotaProbaD.setFlagUpdate(1);
        	txtNotaProbaE.setFlagUpdate(1);
        	chkPromotieAnterioara.setEnabled(false);
        	chkSesiuneSpeciala.setEnabled(false);
            chkRecMat.setEnabled(false);
            chkRecRom.setEnabled(false);
            chkRecRomOral.setEnabled(false);
            chkRecMatOral.setEnabled(false);
            chkRecMod.setEnabled(false);
            chkRecProbaD.setEnabled(false);
            chkRecProbaE.setEnabled(false);
            chkRecProbaF.setEnabled(false);
            cmbLbModerna.setEnabled(false);
            cmbCertificariModerna.setEnabled(false);
            cmbProbaC.setEnabled(false);
            cmbProbaD.setEnabled(false);
            cmbProbaE.setEnabled(false);
            cmbFiliera.setEnabled(false);
            cmbProfil.setEnabled(false);
            cmbSpecializare.setEnabled(false);
            cmbGrupe.setEnabled(false);
            cmbUnitate.setEnabled(false);
            chkMatProbaD.setEnabled(false);
            chkMatProbaE.setEnabled(false);
        	txtNume.setEnabled(false);
        	txtPrenume.setEnabled(false);
        	txtCNP.setEnabled(false);
        	txtInitiala.setEnabled(false);
            txtZile.setEnabled(false);
            txtLuni.setEnabled(false);
            txtAni.setEnabled(false);
            txtClasa.setEnabled(false);
            cmbClasa.setEnabled(false);
            cmbMediu.setEnabled(false);
            cmbFormaInvatamant.setEnabled(false);
        }
        // Runs after the lock block, so it sees the fields in their final enabled state.
        setStariFromContestatie(elev);

        // pentru id-urile care incep cu "UI_" unitatea nu se poate schimba
        if (elev.getId().startsWith("UI_"))
        {
            cmbUnitate.setEnabled(false);
            // The combo is disabled, so the tooltip carries the selected unit's text.
            cmbUnitate.setToolTipText((String)cmbUnitate.getSelectedItem());
        }
    	// Resets the static entry mode set earlier in this method.
    	NumberFormattedTextField.TIPUL_INTRODUCERII = 0;
    }

    /**
     * Maps a mark to a result label. Marks above 0 and below 5 give "Respins", and marks from 5 to
     * 10 inclusive give the passed label. Anything else, including 0, negatives and values above
     * 10, gives "". For example, 4.99 gives Respins, 5.00 gives the passed label and 0 gives "".
     */
    private String getStare(double nota)
    {
        String str = "";
        if (nota > 0.00 && nota < 5)
            str = "Respins";
        else if (nota >=5.00 && nota <= 10.00)
            str = "Reu\u015fit";
        return str;
    }

    /**
     * Called when the current session changes. Corigent is shown only in session II.
     */
    public void sesionChanged()
    {
        chkCorigent.setVisible(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
        // The focus order follows visibility. Tab goes from the previous-promotion box to corigent
        // only when corigent is shown; otherwise it skips to the special-session box.
        if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
        {
            chkPromotieAnterioara.setNextFocusableComponent(chkCorigent);
        }
        else
        {
            chkPromotieAnterioara.setNextFocusableComponent(chkSesiuneSpeciala);
        }

    }
}
