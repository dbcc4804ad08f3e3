/*
 * One row of a report on subject envelopes, built in full by the constructor from discipline, test
 * and subject-type data. Only idDisciplina and numeDisciplina can be changed afterwards. There is
 * no equals or hashCode, so two rows with the same values are distinct keys.
 */
package ro.dalviro.bac.client.liceu.model;

/**
 * Un rand al raportului "Necesarul de subiecte": plicurile unui tip de subiect.
 */
public class Report3Vo {

    private int idDisciplina;

    private String numeDisciplina;

    private String codProba;

    private String tipProba;

    private String numeTipSubiect;

    private int nrPlicuri;

    private int idTipSubiect;

    private int idProba;

    /**
     * Argument order matters: the three String parameters after numeDisciplina are codProba,
     * tipProba and numeTipSubiect, and the compiler cannot catch two of them swapped; the last two
     * ints are the subject type id, then the test id.
     */
    public Report3Vo(int idDisciplina, String numeDisciplina, String codProba, String tipProba, String numeTipSubiect, int nrPlicuri, int idTipSubiect, int idProba) {
        this.idDisciplina = idDisciplina;
        this.numeDisciplina = numeDisciplina;
        this.codProba = codProba;
        this.tipProba = tipProba;
        this.numeTipSubiect = numeTipSubiect;
        this.nrPlicuri = nrPlicuri;
        this.idTipSubiect = idTipSubiect;
        this.idProba = idProba;
    }

    public int getIdDisciplina() {
        return idDisciplina;
    }

    public void setIdDisciplina(int idDisciplina) {
        this.idDisciplina = idDisciplina;
    }

    public String getNumeDisciplina() {
        return numeDisciplina;
    }

    public void setNumeDisciplina(String numeDisciplina) {
        this.numeDisciplina = numeDisciplina;
    }

    public String getCodProba() {
        return codProba;
    }

    public String getTipProba() {
        return tipProba;
    }

    public String getNumeTipSubiect() {
        return numeTipSubiect;
    }

    public int getNrPlicuri() {
        return nrPlicuri;
    }

    public int getIdTipSubiect() {
        return idTipSubiect;
    }

    public int getIdProba() {
        return idProba;
    }
}
