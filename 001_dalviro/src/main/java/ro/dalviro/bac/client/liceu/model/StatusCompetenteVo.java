/*
 * Holds id–label pairs for competence results, plus three fixed lookup lists that the static block
 * builds once: digital competences, modern language (A1 to C2) and mother tongue. In every list,
 * id 0 carries the NECOMPLETAT label, -1 ELIMINAT and -2 NEPREZENTAT, while positive ids rank the
 * levels. Equality and hashCode use only the id, so an instance built from an id alone finds the
 * labelled entry through ArrayList.indexOf or contains.
 */
package ro.dalviro.bac.client.liceu.model;

import java.util.ArrayList;

public class StatusCompetenteVo {

    public static final String NECOMPLETAT  = "";
    public static final String ELIMINAT     = "Eliminat din examen";
    public static final String NEPREZENTAT  = "Neprezentat";
    public static final String INCEPATOR    = "Utilizator începător";
    public static final String MEDIU        = "Utilizator nivel mediu";
    public static final String AVANSAT      = "Utilizator avansat";
    public static final String EXPERIMENTAT = "Utilizator experimentat";
    
    /**
     * These level codes are used only by statusCompLingvModerna, where they take ids 1 to 6 in
     * order.
     */
    public static final String A1 = "A1";
    public static final String A2 = "A2";
    public static final String B1 = "B1";
    public static final String B2 = "B2";    
    public static final String C1 = "C1";
    public static final String C2 = "C2";

    /**
     * Raw lists of StatusCompetenteVo; final fixes only the reference, so callers can still change
     * the contents.
     */
    public static final ArrayList statusCompetenteDigitate  = new ArrayList();
    public static final ArrayList statusCompLingvModerna    = new ArrayList();
    public static final ArrayList statusCompLingvMaterna    = new ArrayList();

    static {
        statusCompetenteDigitate.add(new StatusCompetenteVo(0, NECOMPLETAT ));
        statusCompetenteDigitate.add(new StatusCompetenteVo(1, INCEPATOR));
        statusCompetenteDigitate.add(new StatusCompetenteVo(2, MEDIU));
        statusCompetenteDigitate.add(new StatusCompetenteVo(3, AVANSAT));
        statusCompetenteDigitate.add(new StatusCompetenteVo(4, EXPERIMENTAT));
        statusCompetenteDigitate.add(new StatusCompetenteVo(-1, ELIMINAT));
        statusCompetenteDigitate.add(new StatusCompetenteVo(-2, NEPREZENTAT));
        
        statusCompLingvModerna.add(new StatusCompetenteVo(0, NECOMPLETAT ));
        statusCompLingvModerna.add(new StatusCompetenteVo(1, A1 ));
        statusCompLingvModerna.add(new StatusCompetenteVo(2, A2 ));
        statusCompLingvModerna.add(new StatusCompetenteVo(3, B1 ));
        statusCompLingvModerna.add(new StatusCompetenteVo(4, B2 ));
        statusCompLingvModerna.add(new StatusCompetenteVo(5, C1 ));
        statusCompLingvModerna.add(new StatusCompetenteVo(6, C2 ));
        statusCompLingvModerna.add(new StatusCompetenteVo(-1, ELIMINAT));
        statusCompLingvModerna.add(new StatusCompetenteVo(-2, NEPREZENTAT));
        
        // This list has no id 1, so a lookup of id 1 finds nothing here, and list positions differ
        // from ids: id 3 sits at index 2.
        statusCompLingvMaterna.add(new StatusCompetenteVo(0, NECOMPLETAT ));
        statusCompLingvMaterna.add(new StatusCompetenteVo(2, MEDIU));
        statusCompLingvMaterna.add(new StatusCompetenteVo(3, AVANSAT));
        statusCompLingvMaterna.add(new StatusCompetenteVo(4, EXPERIMENTAT));
        statusCompLingvMaterna.add(new StatusCompetenteVo(-1, ELIMINAT));
        statusCompLingvMaterna.add(new StatusCompetenteVo(-2, NEPREZENTAT));
    }

    private int id;
    private String status;

    public StatusCompetenteVo(int id, String status) {
        this.id = id;
        this.status = status;
    }   

    /**
     * Status stays null; the instance still works as a lookup key because equals ignores the
     * label, e.g. new StatusCompetenteVo(3) matches (3, AVANSAT) in statusCompetenteDigitate and
     * (3, B1) in statusCompLingvModerna.
     */
    public StatusCompetenteVo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * After the identity, null and exact-class checks only ids are compared, so entries with the
     * same id but different labels are equal, and a subclass instance never equals one of this
     * class.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final StatusCompetenteVo vo = (StatusCompetenteVo) o;

        if (id != vo.id) {
            return false;
        }

        return true;
    }

    /**
     * Uses only id, matching equals. For id 2 this gives 62.
     */
    public int hashCode() {
        return 31 * id;
    }
}
