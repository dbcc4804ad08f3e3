/*
 * Serializable value holding one corrector's record: an int id, name and background strings, a
 * nullable subject-type id and a centre id. Equality and hashing rest on the id alone, so records
 * with the same id count as one in hash-based collections, whatever their other fields hold.
 */
package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;

/**
 * Data object pt. corector
 */
public class CorectorVo implements Serializable {

    private int id;
    private String numePrenume;
    private String unitateProvenienta;
    private String specializare;
    private String gradDidactic;
    /**
     * Boxed, unlike the other ids, so it is null until set, and callers that unbox it must check
     * for that first.
     */
    private Integer idTipSubiect;
    private int idCentru;

    public int getIdCentru() {
        return idCentru;
    }

    public void setIdCentru(int idCentru) {
        this.idCentru = idCentru;
    }

    /**
     * Returns the primitive field autoboxed, so the result is never null, and an id that was never
     * set comes back as 0.
     */
    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumePrenume() {
        return numePrenume;
    }

    public void setNumePrenume(String numePrenume) {
        this.numePrenume = numePrenume;
    }

    public String getUnitateProvenienta() {
        return unitateProvenienta;
    }

    public void setUnitateProvenienta(String unitateProvenienta) {
        this.unitateProvenienta = unitateProvenienta;
    }

    public String getSpecializare() {
        return specializare;
    }

    public void setSpecializare(String specializare) {
        this.specializare = specializare;
    }

    public String getGradDidactic() {
        return gradDidactic;
    }

    public void setGradDidactic(String gradDidactic) {
        this.gradDidactic = gradDidactic;
    }

    public Integer getIdTipSubiect() {
        return idTipSubiect;
    }

    public void setIdTipSubiect(Integer idTipSubiect) {
        this.idTipSubiect = idTipSubiect;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing runtime classes instead of using instanceof means a subclass instance never
        // equals a CorectorVo, even when the ids match.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        CorectorVo that = (CorectorVo) obj;
        if (this.id != that.id) {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Uses the id directly, which matches equals. Any two instances whose id was never set
        // both hold 0, so they share a hash and compare equal.
        return this.id;
    }
}
