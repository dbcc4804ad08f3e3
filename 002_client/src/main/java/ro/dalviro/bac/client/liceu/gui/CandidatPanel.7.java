package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.ItemEvent;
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
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.StatusCompetenteVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;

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

    private SearchableCombo cmbProbaE = new SearchableCombo();

    private JLabel lblStareProbaE = new ApplicationLabel();

    private JCheckBox chkMatProbaE = new ApplicationCheckbox("Limba matern\u0103");

    private JCheckBox chkRecProbaE = new ApplicationCheckbox("Recunoscut\u0103");

    private JLabel txtStareProbaF = new ApplicationLabel();

    SearchableCombo cmbStatusCompetenteDigitale = new SearchableCombo();

    private JCheckBox chkRecProbaF = new ApplicationCheckbox("Recunoscut\u0103");

    private JLabel lblRezFin = new ApplicationLabel();

    private SearchPanel parent = null;

    private ArrayList nomenclatorProbeBCDEFDis[];

    private ElevVo elevCurent;

    private ArrayList disciplineNonLingvistice;

    private ArrayList statusCompetenteDigitale;

    private ArrayList statusCompLingvModerna;

    private Map certificariLingvModerna;

    private ArrayList statusNoteModerna;

    private ArrayList statusCompLingvMaterna;

    private ArrayList grupe = null;

    private ArrayList filiere = new ArrayList();

    private SearchableCombo cmbUnitate = new SearchableCombo();

    /**
     * Builds a fresh ElevVo from the form. Contestation flags, contestation grades and stored
     * averages are not on the form, so they are carried over from elevCurent; everything else is
     * read from the controls.
     */
    private ElevVo composeVo() {
        ElevVo elev = new ElevVo();

        if (elevCurent != null) {
            elev.setId(elevCurent.getId());

            elev.setNotaContestatieMaterna(elevCurent.getNotaContestatieMaterna());
            elev.setNotaContestatieRomana(elevCurent.getNotaContestatieRomana());
            elev.setNotaContestatieProbaD(elevCurent.getNotaContestatieProbaD());
            elev.setNotaContestatieProbaE(elevCurent.getNotaContestatieProbaE());
            elev.setFinalaMaterna(elevCurent.isFinalaMaterna());
            elev.setFinalaRomana(elevCurent.isFinalaRomana());
            elev.setFinalaProbaD(elevCurent.isFinalaProbaD());
            elev.setFinalaProbaE(elevCurent.isFinalaProbaE());
            elev.setContestMaterna(elevCurent.isContestMaterna());
            elev.setContestRomana(elevCurent.isContestRomana());
            elev.setContestProbad(elevCurent.isContestProbad());
            elev.setContestProbae(elevCurent.isContestProbae());

            elev.setMedieProbaA(elevCurent.getMedieProbaA());
            elev.setMedieProbaB(elevCurent.getMedieProbaB());

            // With no mother tongue chosen, the C average is zeroed in both the new record and
            // elevCurent, so the panel's current record agrees with what is saved.
            if (cmbProbaC.getSelectedIndex() > 0) {
                elev.setMedieProbaC(elevCurent.getMedieProbaC());
            } else {
                elev.setMedieProbaC(0);
                elevCurent.setMedieProbaC(0);
            }

            elev.setMedieProbaD(elevCurent.getMedieProbaD());
            elev.setMedieProbaE(elevCurent.getMedieProbaE());
            elev.setMedieProbaF(elevCurent.getMedieProbaF());

            elev.setNotaSpecificaFrancofona1(elevCurent.getNotaSpecificaFrancofona1());
            elev.setNotaSpecificaFrancofona2(elevCurent.getNotaSpecificaFrancofona2());
            elev.setNotaSpecificaFrancofona3(elevCurent.getNotaSpecificaFrancofona3());

        } else {
            // "0" is the id used for a candidate not yet saved.
            elev.setId("0");
        }

        // Names are trimmed and upper-cased; the CNP is only trimmed.
        elev.setNume(txtNume.getText().trim().toUpperCase());
        elev.setPrenume(txtPrenume.getText().trim().toUpperCase());
        elev.setInitialaTatalui(txtInitiala.getText().trim().toUpperCase());

        elev.setCnp(txtCNP.getText().trim());

        if (cmbSpecializare.getSelectedIndex() > 0) {
            // Cascading lookup, each combo offset by its leading blank entry. It relies on a
            // filiera and a profil being selected whenever a specializare is, which the item
            // handlers below ensure by filling each combo only under a chosen parent. Example:
            // filiera 2, profil 1, specializare 3 read filiere[1].profiles[0].specializari[2].
            elev.setIdSpecializare(((SpecializareVo) (((ProfilVo) ((FilieraVo) filiere.get(cmbFiliera
                    .getSelectedIndex() - 1)).getProfiles().get(cmbProfil.getSelectedIndex() - 1)).getSpecializari()
                    .get(cmbSpecializare.getSelectedIndex() - 1))).getId());
        } else {
            elev.setIdSpecializare(0);
        }
        if (cmbUnitate.getSelectedIndex() > 0) {
            elev.setIdUnitate(((UnitateInvatamantVo) parent.getUnitatiAsociate().get(cmbUnitate.getSelectedIndex() - 1))
                    .getId());
        } else {
            elev.setIdUnitate(0);
        }

        if (cmbLbModerna.getSelectedIndex() > 0) {
            elev.setIdLimbaModerna(((TipSubiectVo) nomenclatorProbeBCDEFDis[0].get(cmbLbModerna
                    .getSelectedIndex() - 1)).getId());
        } else {
            elev.setIdLimbaModerna(0);
        }

        if (cmbProbaC.getSelectedIndex() > 0) {
            elev.setIdLimbaMaterna(((TipSubiectVo) nomenclatorProbeBCDEFDis[1].get(cmbProbaC.getSelectedIndex() - 1))
                    .getId());
        } else {
            elev.setIdLimbaMaterna(0);
        }

        if (cmbLbModerna.getSelectedIndex() > 0 && cmbCertificariModerna.getSelectedIndex() > 0) {

            // Certificate lists are keyed by the boxed discipline id of the chosen modern
            // language, not by its TipSubiectVo id.
            ArrayList items = (ArrayList) certificariLingvModerna.get(new Integer(
                    ((TipSubiectVo) nomenclatorProbeBCDEFDis[0].get(cmbLbModerna.getSelectedIndex() - 1))
                            .getIdDisciplina()));
            // With no list for that language, idCertModerna keeps whatever ElevVo starts with.
            if (items != null) {
                // Unlike the other lookups, this one uses the combo index without subtracting 1.
                elev.setIdCertModerna(((CertificariVo) items.get(cmbCertificariModerna.getSelectedIndex())).getId());
            }
        } else {
            elev.setIdCertModerna(0);
        }

        if (cmbProbaD.getSelectedIndex() > 0) {
            elev.setIdProbaD(((TipSubiectVo) nomenclatorProbeBCDEFDis[2].get(cmbProbaD.getSelectedIndex() - 1))
                    .getId());
        } else {
            elev.setIdProbaD(0);
        }

        if (cmbProbaE.getSelectedIndex() > 0) {
            elev.setIdProbaE(((TipSubiectVo) nomenclatorProbeBCDEFDis[3].get(cmbProbaE.getSelectedIndex() - 1))
                    .getId());
        } else {
            elev.setIdProbaE(0);
        }

        // Proba F and its alternate are always sent as 0 or empty; the digital competence status
        // goes into notaProbaF instead.
        elev.setIdProbaF(0);
        elev.setJocSportiv("");

        elev.setIdProbaFBis(0);
        elev.setSustineFBis(false);

        elev.setRecRom(chkRecRom.isSelected());
        elev.setRecRomOral(chkRecRomOral.isSelected());
        elev.setRecMat(chkRecMat.isSelected());
        elev.setRecMatOral(chkRecMatOral.isSelected());
        elev.setRecMod(chkRecMod.isSelected());
        elev.setRecProbaD(chkRecProbaD.isSelected());
        elev.setRecProbaE(chkRecProbaE.isSelected());
        elev.setRecProbaF(chkRecProbaF.isSelected());
        elev.setMatProbaD(chkMatProbaD.isSelected());
        elev.setMatProbaE(chkMatProbaE.isSelected());
        elev.setCorigent(chkCorigent.isSelected());

        setNote(elev);

        // Status labels are stored with their displayed text.
        elev.setStareRomanaScris(lblStareRomanaScris.getText());
        elev.setStareRomanaOral(lblStareRomanaOral.getText());
        elev.setStareMaternaOral(lblStareMaternaOral.getText());
        elev.setStareMaternaScris(lblStareMaternaScris.getText());
        elev.setStareModerna(txtStareLimbaModerna.getText());
        elev.setStareProbaD(lblStareProbaD.getText());
        elev.setStareProbaE(lblStareProbaE.getText());
        elev.setStareProbaF(txtStareProbaF.getText());
        elev.setStareRezultatFinal(lblRezFin.getText());

        elev.setFormaInvatamant((String) cmbFormaInvatamant.getSelectedItem());
        elev.setPromotieAnterioara(chkPromotieAnterioara.isSelected());
        elev.setSesiuneSpeciala(chkSesiuneSpeciala.isSelected());

        elev.setDisciplinaFrancofona(cmbDisciplinaFrancofona.getSelectedIndex() > 0 ? (((DisciplinaVo) disciplineNonLingvistice
                .get(cmbDisciplinaFrancofona.getSelectedIndex() - 1)).getIdDisciplina()) : 0);

        // The status combos have no blank entry: the selected index is the list position, so each
        // combo must list exactly the same entries, in order, as its list. An index of -1 would
        // throw here.
        elev.setNotaProbaF(((StatusCompetenteVo) statusCompetenteDigitale
                .get(cmbStatusCompetenteDigitale.getSelectedIndex())).getId());

        elev.setNotaLimbaModerna(((StatusCompetenteVo) statusCompLingvModerna.get(cmbStatusCompModerna
                .getSelectedIndex())).getId());
        elev.setIdNotaMod1(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna1.getSelectedIndex())).getId());
        elev.setIdNotaMod2(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna2.getSelectedIndex())).getId());
        elev.setIdNotaMod3(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna3.getSelectedIndex())).getId());
        elev.setIdNotaMod4(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna4.getSelectedIndex())).getId());
        elev.setIdNotaMod5(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna5.getSelectedIndex())).getId());
        elev.setNotaRomanaOral(((StatusCompetenteVo) statusCompLingvMaterna.get(cmbStatusCompRomana
                .getSelectedIndex())).getId());
        elev.setNotaLimbaMaternaOral(((StatusCompetenteVo) statusCompLingvMaterna.get(cmbStatusCompMaterna
                .getSelectedIndex())).getId());

        if (cmbGrupe.getSelectedIndex() > 0) {
            // grupe holds UnitateInvatamantVo entries, and the group id stored is their
            // subcommission id.
            elev.setIdGrupa(((UnitateInvatamantVo) grupe.get(cmbGrupe.getSelectedIndex() - 1)).getIdSubcomisie());
        } else {
            elev.setIdGrupa(0);
        }

        // birth date as day/month/year, with day and month padded to two digits
        String zile = txtZile.getText();
        String luni = txtLuni.getText();

        // Only single-character day and month are padded, so "5", "3", "2001" gives "05/03/2001".
        // The year is used as typed, and empty fields give "//".
        if (zile.length() == 1) {
            zile = new StringBuffer().append("0").append(zile).toString();
        }
        if (luni.length() == 1) {
            luni = new StringBuffer().append("0").append(luni).toString();
        }

        elev.setDataNasterii(new StringBuffer().append(zile).append("/").append(luni).append("/")
                .append(txtAni.getText()).toString());
        elev.setNumeClasa((String) cmbClasa.getSelectedItem());
        elev.setMediu((String) cmbMediu.getSelectedItem());
        elev.setTipClasa(txtClasa.getText().toUpperCase());

        return elev;
    }

    /**
     * Leaves elev unchanged when no mother tongue is selected, unlike composeVo, which writes 0 in
     * that case.
     */
    public void setIdLimbaMaterna(ElevVo elev) {
        if (cmbProbaC.getSelectedIndex() > 0) {
            elev.setIdLimbaMaterna((((TipSubiectVo) nomenclatorProbeBCDEFDis[1].get(cmbProbaC
                    .getSelectedIndex() - 1)).getId()));
        }
    }

    private void setNote(ElevVo elev) {
        elev.setNotaRomanaOral(((StatusCompetenteVo) statusCompLingvMaterna.get(cmbStatusCompRomana
                .getSelectedIndex())).getId());
        // The formatted fields must hold a Double. The cast fails on any other value type, and
        // unboxing fails on null.
        elev.setNotaRomanaScris(((Double) txtLbRomanaScris.getValue()).doubleValue());

        // Runs after the recognition flags and the mother-tongue id have been set on elev
        // (composeVo calls this only after them), because these checks read isRecRom, isRecMat and
        // getIdLimbaMaterna. A grade of 0 or less, or a recognized exam, drops any contestation
        // state carried over from elevCurent.
        if (elev.getNotaRomanaScris() <= 0 || elev.isRecRom()) {
            elev.setContestRomana(false);
            elev.setFinalaRomana(false);
            elev.setNotaContestatieRomana(0);
        }

        elev.setNotaLimbaMaternaOral(((StatusCompetenteVo) statusCompLingvMaterna.get(cmbStatusCompMaterna
                .getSelectedIndex())).getId());
        elev.setNotaLimbaMaternaScris(((Double) txtLbMaternaScris.getValue()).doubleValue());

        // Also clears the mother-tongue contestation when no mother tongue is chosen (id 0), even
        // if a written grade was typed.
        if (elev.getNotaLimbaMaternaScris() <= 0 || elev.getIdLimbaMaterna() == 0 || elev.isRecMat()) {
            elev.setContestMaterna(false);
            elev.setFinalaMaterna(false);
            elev.setNotaContestatieMaterna(0);
        }

        elev.setNotaLimbaModerna(((StatusCompetenteVo) statusCompLingvModerna.get(cmbStatusCompModerna
                .getSelectedIndex())).getId());
        elev.setIdNotaMod1(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna1.getSelectedIndex())).getId());
        elev.setIdNotaMod2(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna2.getSelectedIndex())).getId());
        elev.setIdNotaMod3(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna3.getSelectedIndex())).getId());
        elev.setIdNotaMod4(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna4.getSelectedIndex())).getId());
        elev.setIdNotaMod5(((StatusCompetenteVo) statusNoteModerna.get(cmbNotaModerna5.getSelectedIndex())).getId());

        elev.setNotaProbaD(((Double) txtNotaProbaD.getValue()).doubleValue());

        if (elev.getNotaProbaD() <= 0 || elev.isRecProbaD()) {
            elev.setContestProbad(false);
            elev.setFinalaProbaD(false);
            elev.setNotaContestatieProbaD(0);
        }

        elev.setNotaProbaE(((Double) txtNotaProbaE.getValue()).doubleValue());

        if (elev.getNotaProbaE() <= 0 || elev.isRecProbaE()) {
            elev.setContestProbae(false);
            elev.setFinalaProbaE(false);
            elev.setNotaContestatieProbaE(0);
        }

        elev.setNotaProbaF(((StatusCompetenteVo) statusCompetenteDigitale
                .get(cmbStatusCompetenteDigitale.getSelectedIndex())).getId());
        elev.setMedia(((Double) txtMediaFinala.getValue()).doubleValue());

    }

    private void cmbGrupe_itemStateChanged(ItemEvent e) {
        // Combo selection changes also send a DESELECTED event. Reacting only to SELECTED handles
        // each change once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            setModified();
        }
    }

    private void cmbUnitate_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (cmbUnitate.getSelectedIndex() <= 0) {
                // With no unit chosen the filiere list is emptied, so later index lookups into it
                // cannot hit a previous unit's data.
                filiere = new ArrayList();
            } else {

                // Index 0 is the blank entry, hence the -1 into the parent's unit list.
                filiere = NomenclatoareDAO.getFiliereAsociateUnitate(((UnitateInvatamantVo) parent
                        .getUnitatiAsociate().get(cmbUnitate.getSelectedIndex() - 1)).getId());

            }
            // filiere is replaced before the dependent combos are refilled, so any handler fired
            // by that refill indexes the new list.
            setModified();

            cmbFiliera.removeAllItems();
            // Each dependent combo is reset to a single blank entry first. The "index - 1" lookups
            // elsewhere depend on that leading blank.
            cmbFiliera.addItem("");

            cmbProfil.removeAllItems();
            cmbProfil.addItem("");

            cmbSpecializare.removeAllItems();
            cmbSpecializare.addItem("");
            clearComboBoxes();

            if (cmbUnitate.getSelectedIndex() > 0) {
                Iterator it = filiere.iterator();
                while (it.hasNext()) {
                    cmbFiliera.addItem(((FilieraVo) it.next()).getNume());
                }
            }
        }
    }

    private void cmbFiliera_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            setModified();

            cmbProfil.removeAllItems();
            cmbProfil.addItem("");

            cmbSpecializare.removeAllItems();
            cmbSpecializare.addItem("");
            clearComboBoxes();

            if (cmbFiliera.getSelectedIndex() > 0) {
                // Profiles come from the filiera chosen in the already-loaded filiere list;
                // nothing is reloaded here.
                for (Iterator i = ((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1)).getProfiles().iterator(); i
                        .hasNext();) {
                    cmbProfil.addItem(((ProfilVo) i.next()).getNume());
                }
            }
        }
    }

    private void cmbProfil_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            setModified();

            cmbSpecializare.removeAllItems();
            cmbSpecializare.addItem("");
            clearComboBoxes();

            if (cmbProfil.getSelectedIndex() > 0) {
                // Reached only with a profil selected, which happens only under a selected
                // filiera, so the filiera index - 1 is non-negative.
                for (Iterator i = ((ProfilVo) ((FilieraVo) filiere.get(cmbFiliera.getSelectedIndex() - 1)).getProfiles()
                        .get(cmbProfil.getSelectedIndex() - 1)).getSpecializari().iterator(); i.hasNext();) {
                    cmbSpecializare.addItem(((SpecializareVo) i.next()).getNume());
                }
            }

        }
    }

}
