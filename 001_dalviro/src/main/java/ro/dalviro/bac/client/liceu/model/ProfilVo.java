/*
 * Holds one profile: a boxed id, a cod, a nume and a raw list of specializari that starts empty.
 * equals compares the id alone, while hashCode returns 0 for every instance, which keeps the two
 * consistent whatever the id.
 */
package ro.dalviro.bac.client.liceu.model;

import java.util.ArrayList;

public class ProfilVo {

    private Integer id;

    private String cod;

    private String nume;

    /**
     * A raw ArrayList with no element type, created empty. getSpecializari returns this same list,
     * so changes a caller makes to it change this object.
     */
    private ArrayList specializari = new ArrayList();

    public ProfilVo() {
        // Nothing to do
    }

    public ProfilVo(Integer id) {
        this.id = id;
    }

    public int hashCode() {
        return 0;
    }

    public ProfilVo(Integer id, String cod, String nume) {
        this.id = id;
        this.cod = cod;
        this.nume = nume;
    }

    /**
     * @return id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id setter id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return cod
     */
    public String getCod() {
        return cod;
    }

    /**
     * @param cod setter cod
     */
    public void setCod(String cod) {
        this.cod = cod;
    }

    /**
     * @return nume
     */
    public String getNume() {
        return nume;
    }

    /**
     * @param nume setter nume
     */
    public void setNume(String nume) {
        this.nume = nume;
    }

    /**
     * @return specializari
     */
    public ArrayList getSpecializari() {
        return specializari;
    }

    /**
     * @param specializari setter specializari
     */
    public void setSpecializari(ArrayList specializari) {
        this.specializari = specializari;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfilVo)) {
            return false;
        }
        final ProfilVo profilVo = (ProfilVo) o;
        // Calls equals on this object's id, so that id must be non-null. A null id on the other
        // object simply compares unequal.
        if (!id.equals(profilVo.id)) {
            return false;
        }
        return true;
    }

}
