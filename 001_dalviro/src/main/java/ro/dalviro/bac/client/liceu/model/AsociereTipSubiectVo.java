/*
 * Carries one association between a subject type and a filiera, profil and specializare
 * combination, holding both the numeric keys and their display labels. Each constructor fills a
 * different subset of the fields, and every field it skips keeps the Java default: 0 for an int
 * and null for a String. Callers therefore have to know which constructor built an instance before
 * they read its keys or labels. Setters exist for the keys and labels but not for codProba or
 * valabil.
 */
package ro.dalviro.bac.client.liceu.model;

public class AsociereTipSubiectVo {

    private int id;
    private int id_tip_subiect;
    private int idFiliera;
    private int idProfil;
    private int idSpecializare;
    private int negare;
    private String tipSubiect;
    private String filiera;
    private String profil;
    private String specializare;
    private String codProba;
    /**
     * 1 when the allocation is valid, 0 otherwise.
     */
    private int valabil;

    /**
     * Full form that sets the association's own id and the id_tip_subiect key, plus the three
     * other keys and all four labels; codProba stays null and valabil stays 0.
     */
    public AsociereTipSubiectVo(int id, int id_tip_subiect, int idFiliera, int idProfil, int idSpecializare, String tipSubiect, String filiera, String profil, String specializare) {
        this.id = id;
        this.id_tip_subiect = id_tip_subiect;
        this.idFiliera = idFiliera;
        this.idProfil = idProfil;
        this.idSpecializare = idSpecializare;
        this.tipSubiect = tipSubiect;
        this.filiera = filiera;
        this.profil = profil;
        this.specializare = specializare;
    }

    /**
     * Same as the full form except for the own id, so getId returns 0 until setId is called.
     */
    public AsociereTipSubiectVo(int id_tip_subiect, int idFiliera, int idProfil, int idSpecializare, String tipSubiect, String filiera, String profil, String specializare) {
        this.id_tip_subiect = id_tip_subiect;
        this.idFiliera = idFiliera;
        this.idProfil = idProfil;
        this.idSpecializare = idSpecializare;
        this.tipSubiect = tipSubiect;
        this.filiera = filiera;
        this.profil = profil;
        this.specializare = specializare;
    }

    /**
     * Leaves every int at 0 and every String at null, so values can only arrive through the
     * setters.
     */
    public AsociereTipSubiectVo() {

    }

    /**
     * Label-only form: id_tip_subiect, idFiliera, idProfil and idSpecializare all stay 0, so code
     * that reads those getters gets 0 rather than a real key.
     */
    public AsociereTipSubiectVo(int id, String tipSubiect, String filiera, String profil, String specializare) {
        this.id = id;
        this.tipSubiect = tipSubiect;
        this.filiera = filiera;
        this.profil = profil;
        this.specializare = specializare;
    }

    /**
     * Label form with the exam code and the validity flag, as the allocation list shows them.
     */
    public AsociereTipSubiectVo(int id, String tipSubiect, String filiera, String profil, String specializare, String codProba, int valabil) {
        // Delegating to the label constructor keeps those five assignments in one place; only
        // codProba and valabil are added here.
        this(id, tipSubiect, filiera, profil, specializare);
        this.codProba = codProba;
        this.valabil = valabil;
    }

    /**
     * There is no setter, so the value comes only from the seven-argument constructor and is 0
     * after any other constructor.
     */
    public int getValabil() {
        return valabil;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdFiliera() {
        return idFiliera;
    }

    public void setIdFiliera(int idFiliera) {
        this.idFiliera = idFiliera;
    }

    public int getIdProfil() {
        return idProfil;
    }

    public void setIdProfil(int idProfil) {
        this.idProfil = idProfil;
    }

    public int getIdSpecializare() {
        return idSpecializare;
    }

    public void setIdSpecializare(int idSpecializare) {
        this.idSpecializare = idSpecializare;
    }

    public int getId_tip_subiect() {
        return id_tip_subiect;
    }

    public void setId_tip_subiect(int id_tip_subiect) {
        this.id_tip_subiect = id_tip_subiect;
    }

    public String getTipSubiect() {
        return tipSubiect;
    }

    public void setTipSubiect(String tipSubiect) {
        this.tipSubiect = tipSubiect;
    }

    public String getFiliera() {
        return filiera;
    }

    public void setFiliera(String filiera) {
        this.filiera = filiera;
    }

    public String getProfil() {
        return profil;
    }

    public void setProfil(String profil) {
        this.profil = profil;
    }

    public String getSpecializare() {
        return specializare;
    }

    public void setSpecializare(String specializare) {
        this.specializare = specializare;
    }
}
