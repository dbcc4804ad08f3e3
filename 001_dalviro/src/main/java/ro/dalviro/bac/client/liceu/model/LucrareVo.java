package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;

/**
 * Lucrare scrisa: numarul ei si baremul (varianta de subiect) dupa care se corecteaza.
 */
public class LucrareVo implements Serializable {

    private int idLucrare;

    private String numarLucrare;

    private int idBarem;

    /**
     * Varianta baremului, shown beside the number in the list of papers.
     */
    private String varianta;

    public LucrareVo() {
    }

    public int getIdLucrare() {
        return idLucrare;
    }

    public void setIdLucrare(int idLucrare) {
        this.idLucrare = idLucrare;
    }

    public String getNumarLucrare() {
        return numarLucrare;
    }

    public void setNumarLucrare(String numarLucrare) {
        this.numarLucrare = numarLucrare;
    }

    public int getIdBarem() {
        return idBarem;
    }

    public void setIdBarem(int idBarem) {
        this.idBarem = idBarem;
    }

    public String getVarianta() {
        return varianta;
    }

    public void setVarianta(String varianta) {
        this.varianta = varianta;
    }
}
