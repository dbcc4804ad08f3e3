/*
 * Holds a class's id, name and type as a mutable value; the constructor's nume parameter fills
 * numeClasa. Because no no-argument constructor exists, all three values must be given when the
 * object is created.
 */
package ro.dalviro.bac.client.liceu.model;

public class ClasaVo {

    private long id;
    private String numeClasa;
    private String tipClasa;

    public ClasaVo(long id, String nume, String tipClasa) {
        this.id = id;
        this.numeClasa = nume;
        this.tipClasa = tipClasa;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumeClasa() {
        return numeClasa;
    }

    public void setNumeClasa(String numeClasa) {
        this.numeClasa = numeClasa;
    }

    public String getTipClasa() {
        return tipClasa;
    }

    public void setTipClasa(String tipClasa) {
        this.tipClasa = tipClasa;
    }
}
