package ro.dalviro.bac.client.liceu.model;

/**
 * Datele adeverintei unui candidat, citite de raport prin getteri.
 */
public class AdeverintaVo {

    private String numePrenume;

    private String notaMaternaOral;

    private String notaMaternaScris;

    private String notaRomanaOral;

    private String notaModerna;

    private String limbaMaterna;

    private String limbaModerna;

    private String probad;

    private String probae;

    private String probaf;

    private String probaFBis;

    private boolean sustineFBis;

    private String data;

    private String cnp;

    private String romScris;

    private String notaProbaD;

    private String notaProbaE;

    private String notaProbaF;

    private String media;

    private String promotie;

    public String getNumePrenume() {
        return numePrenume;
    }

    public void setNumePrenume(String numePrenume) {
        this.numePrenume = numePrenume;
    }

    public String getNotaMaternaOral() {
        return notaMaternaOral;
    }

    public void setNotaMaternaOral(String notaMaternaOral) {
        this.notaMaternaOral = notaMaternaOral;
    }

    public String getNotaMaternaScris() {
        return notaMaternaScris;
    }

    public void setNotaMaternaScris(String notaMaternaScris) {
        this.notaMaternaScris = notaMaternaScris;
    }

    public String getNotaRomanaOral() {
        return notaRomanaOral;
    }

    public void setNotaRomanaOral(String notaRomanaOral) {
        this.notaRomanaOral = notaRomanaOral;
    }

    public String getNotaModerna() {
        return notaModerna;
    }

    public void setNotaModerna(String notaModerna) {
        this.notaModerna = notaModerna;
    }

    public String getLimbaMaterna() {
        return limbaMaterna;
    }

    public void setLimbaMaterna(String limbaMaterna) {
        this.limbaMaterna = limbaMaterna;
    }

    public String getLimbaModerna() {
        return limbaModerna;
    }

    public void setLimbaModerna(String limbaModerna) {
        this.limbaModerna = limbaModerna;
    }

    public String getProbad() {
        return probad;
    }

    public void setProbad(String probad) {
        this.probad = probad;
    }

    public String getProbae() {
        return probae;
    }

    public void setProbae(String probae) {
        this.probae = probae;
    }

    public String getProbaf() {
        return probaf;
    }

    public void setProbaf(String probaf) {
        this.probaf = probaf;
    }

    public String getProbaFBis() {
        return probaFBis;
    }

    public void setProbaFBis(String probaFBis) {
        this.probaFBis = probaFBis;
    }

    public boolean isSustineFBis() {
        return sustineFBis;
    }

    public void setSustineFBis(boolean sustineFBis) {
        this.sustineFBis = sustineFBis;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCnp() {
        return cnp;
    }

    public void setCnp(String cnp) {
        this.cnp = cnp;
    }

    public String getRomScris() {
        return romScris;
    }

    public void setRomScris(String romScris) {
        this.romScris = romScris;
    }

    public String getNotaProbaD() {
        return notaProbaD;
    }

    public void setNotaProbaD(String notaProbaD) {
        this.notaProbaD = notaProbaD;
    }

    public String getNotaProbaE() {
        return notaProbaE;
    }

    public void setNotaProbaE(String notaProbaE) {
        this.notaProbaE = notaProbaE;
    }

    public String getNotaProbaF() {
        return notaProbaF;
    }

    public void setNotaProbaF(String notaProbaF) {
        this.notaProbaF = notaProbaF;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getPromotie() {
        return promotie;
    }

    public void setPromotie(String promotie) {
        this.promotie = promotie;
    }
}
