package ro.dalviro.bac.client.liceu.gui;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;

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

	/**
	 * This checkbox and chkCorigent are shared by every NumberFormattedTextField grade field. A
	 * change here reaches all of those fields, not just one section.
	 */
	private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox("Promoţia anterioară");

	private JCheckBox chkSesiuneSpeciala = new ApplicationCheckbox("Sesiune specială");

	private JCheckBox chkCorigent = new ApplicationCheckbox("Prima susţinere/corigent");

	/**
	 * Limba si literatura romana
	 */
	private JLabel lblStareRomanaOral = new ApplicationLabel();

	private JCheckBox chkRecRomOral = new ApplicationCheckbox("Recunoscută");

	SearchableCombo cmbStatusCompRomana = new SearchableCombo();

	private JLabel lblStareRomanaScris = new ApplicationLabel();

	private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscută");

	/**
	 * Field initializers run in textual order, so lblStareRomanaScris, chkRecRom,
	 * chkPromotieAnterioara and chkCorigent must be declared above this line, or null is passed
	 * in. The same holds for the other NumberFormattedTextField fields and their labels and
	 * checkboxes.
	 */
	private NumberFormattedTextField txtLbRomanaScris = new NumberFormattedTextField("0.00", lblStareRomanaScris, false,
			chkRecRom, chkPromotieAnterioara, chkCorigent, 2);

	private SearchableCombo cmbProbaC = new SearchableCombo();

	/**
	 * Limba materna
	 */
	private JLabel lblStareMaternaOral = new ApplicationLabel();

	private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscută");

	SearchableCombo cmbStatusCompMaterna = new SearchableCombo();

	private JLabel lblStareMaternaScris = new ApplicationLabel();

	private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscută");

	private NumberFormattedTextField txtLbMaternaScris = new NumberFormattedTextField("0.00", lblStareMaternaScris,
			false, chkRecMat, chkPromotieAnterioara, chkCorigent, 2);

	/**
	 * Proba B
	 */
	private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();

	private SearchableCombo cmbLbModerna = new SearchableCombo();

	private JLabel txtStareLimbaModerna = new ApplicationLabel();

	private JCheckBox chkRecMod = new ApplicationCheckbox("Recunoscută");

	SearchableCombo cmbStatusCompModerna = new SearchableCombo();

	SearchableCombo cmbCertificariModerna = new SearchableCombo();

	SearchableCombo cmbNotaModerna1 = new SearchableCombo();

	SearchableCombo cmbNotaModerna2 = new SearchableCombo();

	SearchableCombo cmbNotaModerna3 = new SearchableCombo();

	SearchableCombo cmbNotaModerna4 = new SearchableCombo();

	SearchableCombo cmbNotaModerna5 = new SearchableCombo();

	/**
	 * Proba D
	 */
	private SearchableCombo cmbProbaD = new SearchableCombo();

	private JLabel lblStareProbaD = new ApplicationLabel();

	private JCheckBox chkMatProbaD = new ApplicationCheckbox("Limba maternă");

	private JCheckBox chkRecProbaD = new ApplicationCheckbox("Recunoscută");

	private NumberFormattedTextField txtNotaProbaD = new NumberFormattedTextField("0.00", lblStareProbaD, false,
			chkRecProbaD, chkPromotieAnterioara, chkCorigent, 2);

	/**
	 * Proba E
	 */
	private SearchableCombo cmbProbaE = new SearchableCombo();

	private JLabel lblStareProbaE = new ApplicationLabel();

	private JCheckBox chkMatProbaE = new ApplicationCheckbox("Limba maternă");

	private JCheckBox chkRecProbaE = new ApplicationCheckbox("Recunoscută");

	private NumberFormattedTextField txtNotaProbaE = new NumberFormattedTextField("0.00", lblStareProbaE, false,
			chkRecProbaE, chkPromotieAnterioara, chkCorigent, 2);

	/**
	 * Proba F
	 */
	private JLabel txtStareProbaF = new ApplicationLabel();

	SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();

	private JCheckBox chkRecProbaF = new ApplicationCheckbox("Recunoscută");

	private JLabel lblRezFin = new ApplicationLabel();

	private JButton btnModifica = new ConfigurableButton("&Modifică");

	/**
	 * Resets the form for a new candidate but keeps the school and class choices (cmbClasa,
	 * cmbMediu, cmbFormaInvatamant, cmbGrupe, the cmbUnitate selection). Unlike clearForm, it
	 * leaves chkSesiuneSpeciala disabled. It does not call clearComboBoxes or clearModified.
	 */
	public void clearCandidatNouForm()
	{
		btnModifica.setText("Adaugă");
		// 'g' is a letter of "Adaugă", so the button keeps a keyboard shortcut after its text
		// changes.
		btnModifica.setMnemonic('g');
		txtNume.setText("");
		txtPrenume.setText("");
		txtZile.setText("");
		txtLuni.setText("");
		txtAni.setText("");
		txtCNP.setText("");
		txtCNP.setForeground(Color.black);
		txtInitiala.setText("");
		chkPromotieAnterioara.setSelected(false);
		chkSesiuneSpeciala.setSelected(false);
		chkPromotieAnterioara.setEnabled(true);
		chkSesiuneSpeciala.setEnabled(false);
		cmbDisciplinaFrancofona.setSelectedIndex(0);
		cmbStatusCompetenteDigitale.setSelectedIndex(0);
		cmbStatusCompModerna.setSelectedIndex(0);
		cmbNotaModerna1.setSelectedIndex(0);
		cmbNotaModerna2.setSelectedIndex(0);
		cmbNotaModerna3.setSelectedIndex(0);
		cmbNotaModerna4.setSelectedIndex(0);
		cmbNotaModerna5.setSelectedIndex(0);
		cmbStatusCompRomana.setSelectedIndex(0);
		cmbStatusCompMaterna.setSelectedIndex(0);
		updateComboBoxes();
		// The current session must be set, since equals is called on it. The corigent box is both
		// enabled and pre-checked only in SESIUNEA_II.
		chkCorigent.setEnabled(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		chkCorigent.setSelected(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));

		chkRecRom.setEnabled(false);
		chkRecRomOral.setEnabled(false);
		chkRecMat.setEnabled(false);
		chkRecMatOral.setEnabled(false);
		chkRecProbaD.setEnabled(false);
		chkRecProbaE.setEnabled(false);
		chkRecProbaF.setEnabled(false);
		chkRecRom.setSelected(false);
		chkRecRomOral.setSelected(false);
		chkRecMat.setSelected(false);
		chkRecMatOral.setSelected(false);
		chkRecMod.setSelected(false);
		chkRecProbaD.setSelected(false);
		chkRecProbaE.setSelected(false);
		chkRecProbaF.setSelected(false);
		chkMatProbaD.setSelected(false);
		chkMatProbaE.setSelected(false);
		// With no current candidate, the button acts as an add rather than a modify.
		elevCurent = null;
		lblStareRomanaOral.setText("");
		lblStareMaternaOral.setText("");
		lblStareRomanaScris.setText("");
		lblStareMaternaScris.setText("");
		txtStareLimbaModerna.setText("");
		lblStareProbaD.setText("");
		lblStareProbaE.setText("");
		txtStareProbaF.setText("");
		lblRezFin.setText("");
		txtLbRomanaScris.setValue(new Double(0));
		txtLbMaternaScris.setValue(new Double(0));
		// The maternal-language written grade is editable only when a Proba C choice past index 0
		// is selected. cmbStatusCompMaterna follows the same rule further down.
		if (cmbProbaC.getSelectedIndex() > 0)
			txtLbMaternaScris.setEnabled(true);
		else
			txtLbMaternaScris.setEnabled(false);
		txtNotaProbaD.setValue(new Double(0));
		txtNotaProbaE.setValue(new Double(0));
		txtMediaFinala.setValue(new Double(0));
		cmbUnitate.setEnabled(true);
		// Clears the per-field update flag, contest, final and state markers, so nothing from the
		// previously shown candidate carries over to the next save.
		txtLbMaternaScris.setFlagUpdate(0);
		txtLbRomanaScris.setFlagUpdate(0);
		txtNotaProbaD.setFlagUpdate(0);
		txtNotaProbaE.setFlagUpdate(0);
		txtLbRomanaScris.setContest(false);
		txtLbRomanaScris.setFinala(false);
		txtLbRomanaScris.setStare("");
		txtLbMaternaScris.setContest(false);
		txtLbMaternaScris.setFinala(false);
		txtLbMaternaScris.setStare("");
		txtNotaProbaD.setContest(false);
		txtNotaProbaD.setFinala(false);
		txtNotaProbaD.setStare("");
		txtNotaProbaE.setContest(false);
		txtNotaProbaE.setFinala(false);
		txtNotaProbaE.setStare("");
		txtLbRomanaScris.setEnabled(true);
		txtNotaProbaD.setEnabled(true);
		txtNotaProbaE.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbFiliera.setEnabled(true);
		cmbProfil.setEnabled(true);
		cmbSpecializare.setEnabled(true);
		cmbGrupe.setEnabled(true);
		cmbLbModerna.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbProbaD.setEnabled(true);
		cmbProbaE.setEnabled(true);
		cmbStatusCompRomana.setEnabled(true);
		cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
		cmbStatusCompModerna.setEnabled(true);
		cmbNotaModerna1.setEnabled(true);
		cmbNotaModerna2.setEnabled(true);
		cmbNotaModerna3.setEnabled(true);
		cmbNotaModerna4.setEnabled(true);
		cmbNotaModerna5.setEnabled(true);
		cmbCertificariModerna.setEnabled(true);
		cmbStatusCompetenteDigitale.setEnabled(true);
		// Index 0 of cmbLbModerna is not an entry of nomenclatorProbeBCDEFDis[0], so the list
		// position is one less than the selected index. For example, selected index 3 reads list
		// element 2. The checks before it stop the lookup from running with index -1 when nothing
		// is chosen.
		cmbDisciplinaFrancofona.setEnabled(cmbProbaC != null && cmbProbaC.getSelectedIndex() == 0
				&& cmbLbModerna != null && cmbLbModerna.getSelectedIndex() > 0
				&& ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getIdDisciplina() == 30);

		txtNume.setEnabled(true);
		txtPrenume.setEnabled(true);
		txtCNP.setEnabled(true);
		txtInitiala.setEnabled(true);
		txtZile.setEnabled(true);
		txtLuni.setEnabled(true);
		txtAni.setEnabled(true);
		txtClasa.setEnabled(true);
		cmbClasa.setEnabled(true);
		cmbMediu.setEnabled(true);
		cmbFormaInvatamant.setEnabled(true);
		txtMediaFinala.setEnabled(true);

		// chkRecProbaD was unselected above, so here the result depends only on both Proba C and
		// Proba D having a choice past index 0. The same holds for Proba E on the next line.
		chkMatProbaD.setEnabled(chkRecProbaD.isSelected() ? false :
			(cmbProbaC.getSelectedIndex() > 0 && cmbProbaD.getSelectedIndex() > 0));
		chkMatProbaE.setEnabled(chkRecProbaE.isSelected() ? false: (cmbProbaC.getSelectedIndex() > 0 && cmbProbaE.getSelectedIndex() > 0));
	}

	/**
	 * Full reset. It also clears class, environment, form of education, group and unit selections,
	 * resets the currentElevIdProba entries and calls clearModified at the end.
	 */
	public void clearForm()
	{
		btnModifica.setText("Adaugă");
		btnModifica.setMnemonic('g');
		cmbFormaInvatamant.setSelectedIndex(0);
		txtNume.setText("");
		txtPrenume.setText("");
		txtZile.setText("");
		txtLuni.setText("");
		txtAni.setText("");
		txtCNP.setText("");
		txtCNP.setForeground(Color.black);
		txtInitiala.setText("");
		chkPromotieAnterioara.setSelected(false);
		chkSesiuneSpeciala.setSelected(false);
		chkPromotieAnterioara.setEnabled(true);
		// Here the special-session box stays enabled, whereas clearCandidatNouForm disables it.
		chkSesiuneSpeciala.setEnabled(true);
		cmbDisciplinaFrancofona.setSelectedIndex(0);
		cmbStatusCompetenteDigitale.setSelectedIndex(0);
		cmbStatusCompModerna.setSelectedIndex(0);
		cmbNotaModerna1.setSelectedIndex(0);
		cmbNotaModerna2.setSelectedIndex(0);
		cmbNotaModerna3.setSelectedIndex(0);
		cmbNotaModerna4.setSelectedIndex(0);
		cmbNotaModerna5.setSelectedIndex(0);
		cmbStatusCompRomana.setSelectedIndex(0);
		cmbStatusCompMaterna.setSelectedIndex(0);
		updateComboBoxes();
		chkCorigent.setEnabled(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));
		chkCorigent.setSelected(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II));

		chkRecRom.setEnabled(false);
		chkRecRomOral.setEnabled(false);
		chkRecMat.setEnabled(false);
		chkRecMatOral.setEnabled(false);
		chkRecProbaD.setEnabled(false);
		chkRecProbaE.setEnabled(false);
		chkRecProbaF.setEnabled(false);
		chkRecRom.setSelected(false);
		chkRecRomOral.setSelected(false);
		chkRecMat.setSelected(false);
		chkRecMatOral.setSelected(false);
		chkRecMod.setSelected(false);
		chkRecProbaD.setSelected(false);
		chkRecProbaE.setSelected(false);
		chkRecProbaF.setSelected(false);
		clearComboBoxes();
		elevCurent = null;
		// Each listed key is set back to 0, so no value from the previous candidate stays mapped
		// to it.
		currentElevIdProba.put(new Integer("3"), new Integer(0));
		currentElevIdProba.put(new Integer("4"), new Integer(0));
		currentElevIdProba.put(new Integer("6"), new Integer(0));
		currentElevIdProba.put(new Integer("7"), new Integer(0));
		currentElevIdProba.put(new Integer("2"), new Integer(0));
		currentElevIdProba.put(new Integer("10"), new Integer(0));
		lblStareRomanaOral.setText("");
		lblStareMaternaOral.setText("");
		lblStareRomanaScris.setText("");
		lblStareMaternaScris.setText("");
		txtStareLimbaModerna.setText("");
		lblStareProbaD.setText("");
		lblStareProbaE.setText("");
		txtStareProbaF.setText("");
		lblRezFin.setText("");
		txtLbRomanaScris.setValue(new Double(0));
		txtLbMaternaScris.setValue(new Double(0));
		if (cmbProbaC.getSelectedIndex() > 0)
			txtLbMaternaScris.setEnabled(true);
		else
			txtLbMaternaScris.setEnabled(false);
		txtNotaProbaD.setValue(new Double(0));
		txtNotaProbaE.setValue(new Double(0));
		txtMediaFinala.setValue(new Double(0));
		cmbClasa.setSelectedIndex(0);
		cmbMediu.setSelectedIndex(0);
		txtClasa.setText("");
		cmbUnitate.setEnabled(true);
		// Index -1 leaves the unit combo with no selection at all. The other combos go back to
		// index 0 instead.
		cmbUnitate.setSelectedIndex(-1);
		cmbGrupe.setSelectedIndex(0);
		txtLbMaternaScris.setFlagUpdate(0);
		txtLbRomanaScris.setFlagUpdate(0);
		txtNotaProbaD.setFlagUpdate(0);
		txtNotaProbaE.setFlagUpdate(0);
		txtLbRomanaScris.setContest(false);
		txtLbRomanaScris.setFinala(false);
		txtLbRomanaScris.setStare("");
		txtLbMaternaScris.setContest(false);
		txtLbMaternaScris.setFinala(false);
		txtLbMaternaScris.setStare("");
		txtNotaProbaD.setContest(false);
		txtNotaProbaD.setFinala(false);
		txtNotaProbaD.setStare("");
		txtNotaProbaE.setContest(false);
		txtNotaProbaE.setFinala(false);
		txtNotaProbaE.setStare("");
		txtLbRomanaScris.setEnabled(true);
		txtNotaProbaD.setEnabled(true);
		txtNotaProbaE.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbFiliera.setEnabled(true);
		cmbProfil.setEnabled(true);
		cmbSpecializare.setEnabled(true);
		cmbGrupe.setEnabled(true);
		cmbLbModerna.setEnabled(true);
		cmbProbaC.setEnabled(true);
		cmbProbaD.setEnabled(true);
		cmbProbaE.setEnabled(true);
		cmbStatusCompRomana.setEnabled(true);
		cmbStatusCompMaterna.setEnabled(cmbProbaC.getSelectedIndex() > 0);
		cmbStatusCompModerna.setEnabled(true);
		cmbNotaModerna1.setEnabled(true);
		cmbNotaModerna2.setEnabled(true);
		cmbNotaModerna3.setEnabled(true);
		cmbNotaModerna4.setEnabled(true);
		cmbNotaModerna5.setEnabled(true);
		cmbCertificariModerna.setEnabled(true);
		cmbStatusCompetenteDigitale.setEnabled(true);
		cmbDisciplinaFrancofona.setEnabled(cmbProbaC != null && cmbProbaC.getSelectedIndex() == 0
				&& cmbLbModerna != null && cmbLbModerna.getSelectedIndex() > 0
				&& ((TipSubiectVo)nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getIdDisciplina() == 30);

		txtNume.setEnabled(true);
		txtPrenume.setEnabled(true);
		txtCNP.setEnabled(true);
		txtInitiala.setEnabled(true);
		txtZile.setEnabled(true);
		txtLuni.setEnabled(true);
		txtAni.setEnabled(true);
		txtClasa.setEnabled(true);
		cmbClasa.setEnabled(true);
		cmbMediu.setEnabled(true);
		cmbFormaInvatamant.setEnabled(true);
		txtMediaFinala.setEnabled(true);
		// Runs last, after all fields are reset, so the resets above are not counted as user
		// changes.
		clearModified();
	}
}
