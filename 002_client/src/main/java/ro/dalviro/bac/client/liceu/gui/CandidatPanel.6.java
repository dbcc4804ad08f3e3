package ro.dalviro.bac.client.liceu.gui;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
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
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Form for adding or editing one candidate. When elevCurent is null a save inserts a new
 * candidate; otherwise it updates the loaded one.
 */
public class CandidatPanel extends JPanel {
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
	private NumberFormattedTextField txtLbRomanaScris = new NumberFormattedTextField("0.00", lblStareRomanaScris, false,
			chkRecRom, chkPromotieAnterioara, chkCorigent, 2);
	
	private SearchableCombo cmbProbaC = new SearchableCombo();
	private JLabel lblStareMaternaOral = new ApplicationLabel();
	private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscut\u0103");

	SearchableCombo cmbStatusCompMaterna = new SearchableCombo();

	private JLabel lblStareMaternaScris = new ApplicationLabel();
	private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscut\u0103");
	private NumberFormattedTextField txtLbMaternaScris = new NumberFormattedTextField("0.00", lblStareMaternaScris,
			false, chkRecMat, chkPromotieAnterioara, chkCorigent, 2);
	
	private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();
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
	private JLabel lblStareProbaD = new ApplicationLabel();
	private JCheckBox chkMatProbaD = new ApplicationCheckbox("Limba matern\u0103");
	private JCheckBox chkRecProbaD = new ApplicationCheckbox("Recunoscut\u0103");
	private NumberFormattedTextField txtNotaProbaD = new NumberFormattedTextField("0.00", lblStareProbaD, false,
			chkRecProbaD, chkPromotieAnterioara, chkCorigent, 2);
	
	private SearchableCombo cmbProbaE = new SearchableCombo();
	private JLabel lblStareProbaE = new ApplicationLabel();
	private JCheckBox chkRecProbaE = new ApplicationCheckbox("Recunoscut\u0103");
	private NumberFormattedTextField txtNotaProbaE = new NumberFormattedTextField("0.00", lblStareProbaE, false,
			chkRecProbaE, chkPromotieAnterioara, chkCorigent, 2);
	
	private JLabel txtStareProbaF = new ApplicationLabel();
	SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();
	private JCheckBox chkRecProbaF = new ApplicationCheckbox("Recunoscut\u0103");
	private NumberFormattedTextField txtMediaFinala = new NumberFormattedTextField("0.00", lblRezFin, true, null,
			chkPromotieAnterioara, chkCorigent, 0);
	
	private SearchPanel parent = null;
	private ElevVo elevCurent;
	
	/**
	 * Returns true when the candidate was saved, or when the user chose not to re-enter a
	 * duplicate. Returns false on blocking errors, on any declined dialog and on a database error.
	 */
	public boolean btnModifica_actionPerformed(ActionEvent e) {
		ArrayList errors = new ArrayList();
		validateForm(errors);
					
		// Errors from validateForm block saving and are shown in the else branch. The grade and
		// certification checks below only warn, and the user may go on.
		if (errors.isEmpty()) {
			Validator.validateNota(errors, (Double) txtLbRomanaScris.getValue(), "Nota la limba rom\u00een\u0103 scris");
			Validator.validateCertificare(errors, ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I), chkPromotieAnterioara.isSelected(), chkCorigent.isSelected(), 
				chkRecMod.isSelected(), cmbStatusCompModerna, cmbCertificariModerna, "Limba modern\u0103");
			
			Validator.validateNota(errors, (Double) txtNotaProbaD.getValue(), "Nota la proba D");
			Validator.validateNota(errors, (Double) txtNotaProbaE.getValue(), "Nota la proba E");
			int reply = JOptionPane.YES_OPTION;
			
			// Warnings are listed one per line. When there are any, validateMedia is skipped; it
			// only runs when the checks above found nothing.
			if (!errors.isEmpty()) {
    			String message = "";
    			for (int i = 0; i < errors.size(); i++) {
    				 message += errors.get(i) + "\n";
    			}
    			
    			reply = Show.yesNoDialog(message + "\nDori\u0163i s\u0103 continua\u0163i?");
    			
    			if (reply == JOptionPane.NO_OPTION) {
    				return false;
    			}
    		} else {
				// Any answer other than YES from the average check ends without saving.
				reply = Validator.validateMedia((String) cmbStatusCompRomana.getSelectedItem(), txtLbRomanaScris,
						(String) cmbStatusCompMaterna.getSelectedItem(), txtLbMaternaScris,
						(String) cmbStatusCompModerna.getSelectedItem(), txtNotaProbaD,
						txtNotaProbaE, (String) cmbStatusCompetenteDigitale.getSelectedItem(), txtMediaFinala,
						chkRecMatOral, chkRecRomOral, chkRecMod, chkRecProbaF, elevCurent,
						cmbProbaC.getSelectedIndex() > 0);				
				if (reply != JOptionPane.YES_OPTION) {
					return false;
				}
    		}
			
    		// A fresh list, so warnings the user already accepted do not set off the birth date
    		// dialog.
    		errors = new ArrayList();
    		Validator.validateDataCNPDataNasterii(errors, txtCNP.getText(), txtZile.getText(), txtLuni.getText(), txtAni.getText());					    				
			if (!errors.isEmpty()) {
				// A birth date that does not match the CNP is only a warning.
				reply = Show.yesNoDialog("Data na\u015fterii nu corespunde cu data na\u015fterii din CNP\nDori\u0163i s\u0103 continua\u0163i?");
				if (reply == JOptionPane.NO_OPTION) {
    				return false;
    			}
		    }
			
			// Any answer other than YES from the dialogs above skips saving and returns false.
			if (reply == JOptionPane.YES_OPTION) {
				ElevVo elev = composeVo();

				int yesNo = JOptionPane.YES_OPTION;
				// On a duplicate, NO drops the form, closes the panel and still returns true.
				// CANCEL keeps the form open and returns false. YES saves the candidate again.
				if (CandidatDAO.candidatExista(elev)) {
					yesNo = Show.yesNoCancelDialog("Candidatul exist\u0103 \u00een baza de date.\nDori\u0163i s\u0103-l introduce\u0163i \u00eenc\u0103 o dat\u0103?");
				}
				
				if (yesNo == JOptionPane.NO_OPTION) {
					clearModified();
					parent.hideCandidatInfo();

					return true;
				} else {
					if (yesNo == JOptionPane.YES_OPTION) {
						try {										
							if (elevCurent == null) {
								clearModified();
								// The generated id is set on elev before the list entry and the
								// log entry are made, so both use the stored id.
								elev.setId(CandidatDAO.addElev(elev));
								((MainFrame)ClientCache.getFrame()).getPanelCenter().addAndSelect(elev);
								updatePIN();
								
								if (ClientCache.isPopupEnabled()) {
									Show.info("Candidatul a fost ad\u0103ugat");
								} else {
									((MainFrame)ClientCache.getFrame()).getStatusBarRight().setTextAndRun("Candidatul " + elev.getNume() + " " + elev.getPrenume() + " a fost ad\u0103ugat");
								}
								
								((MainFrame)ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(false);
								((MainFrame)ClientCache.getFrame()).getPanelCenter().btnCandidatNouRequestFocus();
								LogDAO.addLog(elev.getId(), 1);
							} else {
								// Log code 3 is written before the update and code 4 after it. If
								// updateElev throws, only code 3 remains. An insert writes code 1.
								LogDAO.addLog(elev.getId(), 3);
								CandidatDAO.updateElev(elev);
								LogDAO.addLog(elev.getId(), 4);
								// Copies the form into the loaded object so that it matches what
								// was just stored.
								updateElevCurent();	
								clearModified();
								parent.hideCandidatInfo();
								updatePIN();
								
								((MainFrame)ClientCache.getFrame()).getPanelCenter().rebuildClaseCombo(true);
								if (ClientCache.isPopupEnabled()) {
									Show.info("Candidatul a fost modificat");
								} else {
									((MainFrame)ClientCache.getFrame()).getStatusBarRight().setTextAndRun("Candidatul " + elev.getNume() + " " + elev.getPrenume() + " a fost modificat");
								}
							}
							
							clearModified();
							return true;
						} catch (DBException e1) {
							// On a database error the form stays open with its changes, and the
							// method returns false.
							logger.error("Eroare inserare in baza de date", e1);
							Show.error("Eroare inserare \u00een baza de date");
						}
					}
				}
			}
		} else {
			Show.error(Show.buildMessage(errors));
		}
		return false;
	}

	// Stores a new PIN and clears the activation flag after the data changed
	public void updatePIN() throws DBException {
		// The PIN is the current epoch time in milliseconds as a decimal string, so every save
		// gives a new value.
		String mili = Long.toString(System.currentTimeMillis());		
		ConfigDAO.updateParameter("PIN", mili);
		ConfigDAO.updateParameter("ACTIVAT", "");				
	}
	
	/**
	 * Blocking checks: any error added here stops the save.
	 */
	private void validateForm(ArrayList errors) {
		Validator.validateNume(errors, txtNume.getText());
		Validator.validatePrenume(errors, txtPrenume.getText());
		Validator.validateDataNasterii(errors, txtZile.getText(), txtLuni.getText(), txtAni.getText());
		Validator.validateInitiala(errors, txtInitiala.getText());
		Validator.validateCNP(errors, txtCNP.getText());

		Validator.validateMediu(errors, cmbMediu.getSelectedIndex());
		Validator.validateCertificare(errors, ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I), chkPromotieAnterioara.isSelected(), chkCorigent.isSelected(), 
			chkRecMod.isSelected(), cmbStatusCompModerna, cmbCertificariModerna, "Limba modern\u0103");		

		// Index 0 is the blank entry. With no modern language chosen, its status and recognition
		// fields are checked by validateTipSubiect.
		if (cmbLbModerna.getSelectedIndex() == 0) {
			Validator.validateTipSubiect(errors, "Proba C)", cmbStatusCompModerna, chkRecMod);			
		}

		if (cmbStatusCompModerna.getSelectedItem().equals("Calificativ")) {
			Validator.validateCalificativeModerna(errors, "Proba C)", cmbNotaModerna1, cmbNotaModerna2, 
					cmbNotaModerna3, cmbNotaModerna4, cmbNotaModerna5);
		}
		
		// The same check is made for probes D and E when no subject is chosen.
		if (cmbProbaD.getSelectedIndex() == 0) {
			Validator.validateTipSubiect(errors, "Proba E)c)", txtNotaProbaD, chkRecProbaD);
		}
		
		if (cmbProbaE.getSelectedIndex() == 0) {
			Validator.validateTipSubiect(errors, "Proba E)d)", txtNotaProbaE, chkRecProbaE);
		}
	}

	/**
	 * Combos with a leading blank entry map index n to list element n-1 and store id 0 for the
	 * blank entry. Status and grade combos have no blank entry and map their index directly.
	 */
	private void updateElevCurent() {
		elevCurent.setNume(txtNume.getText().trim().toUpperCase());
		elevCurent.setPrenume(txtPrenume.getText().trim().toUpperCase());
		elevCurent.setCnp(txtCNP.getText().trim());
		elevCurent.setInitialaTatalui(txtInitiala.getText().trim().toUpperCase());
		
		if (cmbUnitate.getSelectedIndex() > 0) {
			elevCurent.setIdUnitate(((UnitateInvatamantVo)parent.getUnitatiAsociate().get(cmbUnitate.getSelectedIndex() - 1)).getId());
		} else {
			elevCurent.setIdUnitate(0);
		}
		
		if (cmbSpecializare.getSelectedIndex() > 0) {
			// Walks the filiere tree through three combos. For example, indexes 2, 1 and 3 select
			// filiere[1], then its profile [0], then its specialization [2]. The filiera and
			// profil combos must therefore stay in step with the specializare combo.
			elevCurent.setIdSpecializare(((SpecializareVo)((ProfilVo)((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() -1)).getProfiles().get(cmbProfil.getSelectedIndex() - 1)).getSpecializari().get(cmbSpecializare.getSelectedIndex() - 1)).getId());
		} else {
			elevCurent.setIdSpecializare(0);
		}		

		if (cmbLbModerna.getSelectedIndex() > 0) {
			elevCurent.setIdLimbaModerna( ((TipSubiectVo) nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getId());			
		} else {
			elevCurent.setIdLimbaModerna(0);
		}
		
		if (cmbLbModerna.getSelectedIndex() > 0 && cmbCertificariModerna.getSelectedIndex() > 0) {
			// Certifications are grouped by the discipline id of the selected modern language.
			// When that language has no list, the stored certification id is left as it was.
			ArrayList items = (ArrayList)certificariLingvModerna.get(new Integer(((TipSubiectVo) nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1)).getIdDisciplina()));				
				
			if (items != null) {
				elevCurent.setIdCertModerna(((CertificariVo) items.get(cmbCertificariModerna.getSelectedIndex())).getId());	
			}
		} else {
			elevCurent.setIdCertModerna(0);
		}

		if (cmbProbaC.getSelectedIndex() > 0) {
			elevCurent.setIdLimbaMaterna( ((TipSubiectVo) nomenclatorProbeBCDEFDis[1].get(cmbProbaC.getSelectedIndex() - 1)).getId());			
		} else {
			elevCurent.setIdLimbaMaterna(0);
		}
		
		if (cmbProbaD.getSelectedIndex() > 0) {
			elevCurent.setIdProbaD( ((TipSubiectVo) nomenclatorProbeBCDEFDis[2].get(cmbProbaD.getSelectedIndex() - 1)).getId());			
		} else {
			elevCurent.setIdProbaD(0);
		}
		
		if (cmbProbaE.getSelectedIndex() > 0) {
			elevCurent.setIdProbaE( ((TipSubiectVo) nomenclatorProbeBCDEFDis[3].get(cmbProbaE.getSelectedIndex() - 1)).getId());			
		} else {
			elevCurent.setIdProbaE(0);
		}
		
		// The F-probe subject, the sport and the F-bis fields are always cleared here. Only the
		// digital competence status is taken from the form.
		elevCurent.setIdProbaF(0);
		elevCurent.setJocSportiv("");
		elevCurent.setIdProbaFBis(0);
		elevCurent.setSustineFBis(false);
		elevCurent.setPromotieAnterioara(chkPromotieAnterioara.isSelected());
		elevCurent.setSesiuneSpeciala(chkSesiuneSpeciala.isSelected());

		elevCurent.setDisciplinaFrancofona(cmbDisciplinaFrancofona.getSelectedIndex() > 0 ?
				((DisciplinaVo) disciplineNonLingvistice.get(cmbDisciplinaFrancofona.getSelectedIndex() - 1)).getIdDisciplina() : 0);
		// The selected index is used directly, so the status lists must line up with the combo
		// entries, blank entry included.
		elevCurent.setNotaProbaF(((StatusCompetenteVo)statusCompetenteDigitale.get(cmbStatusCompetenteDigitale.getSelectedIndex())).getId());
		elevCurent.setNotaLimbaModerna(((StatusCompetenteVo)statusCompLingvModerna.get(cmbStatusCompModerna.getSelectedIndex())).getId());
		
		elevCurent.setIdNotaMod1(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna1.getSelectedIndex())).getId());
		elevCurent.setIdNotaMod2(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna2.getSelectedIndex())).getId());
		elevCurent.setIdNotaMod3(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna3.getSelectedIndex())).getId());
		elevCurent.setIdNotaMod4(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna4.getSelectedIndex())).getId());
		elevCurent.setIdNotaMod5(((StatusCompetenteVo)statusNoteModerna.get(cmbNotaModerna5.getSelectedIndex())).getId());
		
		elevCurent.setNotaRomanaOral(((StatusCompetenteVo)statusCompLingvMaterna.get(cmbStatusCompRomana.getSelectedIndex())).getId());		
		elevCurent.setNotaLimbaModerna(((StatusCompetenteVo)statusCompLingvMaterna.get(cmbStatusCompMaterna.getSelectedIndex())).getId());				
		elevCurent.setRecRom(chkRecRom.isSelected());
		elevCurent.setRecRomOral(chkRecRomOral.isSelected());
		elevCurent.setRecMat(chkRecMat.isSelected());
		elevCurent.setRecMatOral(chkRecMatOral.isSelected());
		elevCurent.setRecMod(chkRecMod.isSelected());
		elevCurent.setRecProbaD(chkRecProbaD.isSelected());
		elevCurent.setRecProbaE(chkRecProbaE.isSelected());
		elevCurent.setRecProbaF(chkRecProbaF.isSelected());		
		elevCurent.setMatProbaD(chkMatProbaD.isSelected());
		elevCurent.setMatProbaE(chkMatProbaE.isSelected());		
		elevCurent.setCorigent(chkCorigent.isSelected());
		
		elevCurent.setStareRomanaScris(lblStareRomanaScris.getText());
		elevCurent.setStareRomanaOral(lblStareRomanaOral.getText());
		elevCurent.setStareMaternaOral(lblStareMaternaOral.getText());
		elevCurent.setStareMaternaScris(lblStareMaternaScris.getText());
		elevCurent.setStareModerna(txtStareLimbaModerna.getText());
		elevCurent.setStareProbaD(lblStareProbaD.getText());
		elevCurent.setStareProbaE(lblStareProbaE.getText());
		elevCurent.setStareProbaF(txtStareProbaF.getText());	
		elevCurent.setStareRezultatFinal(lblRezFin.getText());
		
		// setNote runs after the state labels are copied. For a candidate without a francophone
		// discipline, its grades are reset at the end.
		setNote(elevCurent);		
		elevCurent.setFormaInvatamant((String) cmbFormaInvatamant.getSelectedItem());
		
		if (cmbGrupe.getSelectedIndex() > 0) {
			elevCurent.setIdGrupa(((UnitateInvatamantVo)grupe.get(cmbGrupe.getSelectedIndex() - 1)).getIdSubcomisie());
		} else {
			elevCurent.setIdGrupa(0);
		}
		
		String zile = txtZile.getText();
		String luni = txtLuni.getText();

		// Pad day and month to two digits
		if (zile.length() == 1) {
			zile = "0" + zile;
		}

		if (luni.length() == 1) {
			luni = "0" + luni;
		}

		// Day 5 and month 3 are stored as "05/03/" followed by the year text as typed.
		elevCurent.setDataNasterii(zile + "/" + luni + "/" + txtAni.getText());		
		elevCurent.setNumeClasa((String) cmbClasa.getSelectedItem());
		elevCurent.setMediu((String) cmbMediu.getSelectedItem());		
		// Names, initial and class type are stored in upper case, and text fields are trimmed
		// where shown, so later comparisons see one form.
		elevCurent.setTipClasa(txtClasa.getText().toUpperCase());

		// Runs after setNote, so the specific grades are cleared even when it had set them.
		if (cmbDisciplinaFrancofona.getSelectedIndex() == 0) {
			resetNoteSpecifice();
		}
	}

	public SearchableCombo getCmbProbaC() {
		return cmbProbaC;
	}

	public SearchableCombo getCmbProbaD() {
		return cmbProbaD;
	}

	public SearchableCombo getCmbProbaE() {
		return cmbProbaE;
	}
}
