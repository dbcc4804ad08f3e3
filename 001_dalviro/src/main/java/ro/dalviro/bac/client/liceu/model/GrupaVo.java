/*
 * Mutable bean of a candidate group: id, name and count are all filled through setters, since only
 * the implicit no-argument constructor exists; unset fields stay 0 or null.
 */
package ro.dalviro.bac.client.liceu.model;

/**
 * Grupa de candidati, cu numarul de candidati din grupa.
 */
public class GrupaVo {

    private int idGrupa;

    private String numeGrupa;

    private int count;

    public int getIdGrupa() {
        return idGrupa;
    }

    public void setIdGrupa(int idGrupa) {
        this.idGrupa = idGrupa;
    }

    public String getNumeGrupa() {
        return numeGrupa;
    }

    public void setNumeGrupa(String numeGrupa) {
        this.numeGrupa = numeGrupa;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
