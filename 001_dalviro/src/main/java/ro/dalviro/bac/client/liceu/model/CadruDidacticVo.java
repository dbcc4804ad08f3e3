/*
 * Holds one teaching staff member's name, home unit, specializare, gradDidactic and
 * calitateComisie as mutable strings, with an int id. It also offers six public String constants
 * for role labels. Nothing in the class links those constants to calitateComisie, so the setter
 * accepts any text.
 */
package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;

/**
 * Value object: Pentru cadru didactic
 */
public class CadruDidacticVo implements Serializable {

    /**
     * The values contain the letter ş, so any comparison with stored text has to use exactly the
     * same characters.
     */
    public static final String presedinte = "preşedinte";
    public static final String vicepresedinte = "vicepreşedinte";
    public static final String secretar = "secretar";
    public static final String membru = "membru";
    /**
     * This label includes the spaces around the slash, so an exact equals must include them as
     * well.
     */
    public static final String evaluator = "evaluator / examinator";
    public static final String asistent = "asistent";
    private int id;
    private String numePrenume;
    private String unitateProvenienta;
    private String specializare;
    private String gradDidactic;
    private String calitateComisie;

    public int getId() {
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

    public String getCalitateComisie() {
        return calitateComisie;
    }

    public void setCalitateComisie(String calitateComisie) {
        this.calitateComisie = calitateComisie;
    }
}
