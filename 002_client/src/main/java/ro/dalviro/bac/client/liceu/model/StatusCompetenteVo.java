/*
 * Pairs an integer code with a display label for competence results and builds four static lists
 * of such pairs, one for each kind of assessment. In every list, code 0 means not filled in and
 * positive codes rank levels. Where they appear, -1 means eliminated and -2 means absent. Equality
 * and hashing look only at the code, so an object built from an id alone matches the list entry
 * with that id, whatever its label.
 */
package ro.dalviro.bac.client.liceu.model;

import java.util.ArrayList;

public class StatusCompetenteVo {
    public final static String NECOMPLETAT = "";
    public final static String CALIFICATIV = "Calificativ";
    public final static String ELIMINAT = "Eliminat din examen";
    public final static String NEPREZENTAT = "Neprezentat";
    public final static String INCEPATOR = "Utilizator începător";
    public final static String MEDIU = "Utilizator nivel mediu";
    public final static String AVANSAT = "Utilizator avansat";
    public final static String EXPERIMENTAT = "Utilizator experimentat";

    public final static String A1 = "A1";
    public final static String A2 = "A2";
    public final static String B1 = "B1";
    public final static String B2 = "B2";
    public final static String C1 = "C1";
    public final static String C2 = "C2";

    /**
     * These raw lists are filled once, by the static block below, when the class loads; the
     * references are final but the list contents can still be changed.
     */
    public final static ArrayList statusCompetenteDigitate = new ArrayList();
    public final static ArrayList statusCompLingvModerna = new ArrayList();
    public final static ArrayList statusNoteModerna = new ArrayList();
    public final static ArrayList statusCompLingvMaterna = new ArrayList();

    static {
        statusCompetenteDigitate.add(new StatusCompetenteVo(0,NECOMPLETAT));
        statusCompetenteDigitate.add(new StatusCompetenteVo(1,INCEPATOR));
        statusCompetenteDigitate.add(new StatusCompetenteVo(2,MEDIU));
        statusCompetenteDigitate.add(new StatusCompetenteVo(3,AVANSAT));
        statusCompetenteDigitate.add(new StatusCompetenteVo(4,EXPERIMENTAT));
        statusCompetenteDigitate.add(new StatusCompetenteVo(-1,ELIMINAT));
        statusCompetenteDigitate.add(new StatusCompetenteVo(-2,NEPREZENTAT));

        // The modern language list has a single positive code, 1, shown with the generic grade
        // label.
        statusCompLingvModerna.add(new StatusCompetenteVo(0,NECOMPLETAT));
        statusCompLingvModerna.add(new StatusCompetenteVo(1,CALIFICATIV));
        statusCompLingvModerna.add(new StatusCompetenteVo(-1,ELIMINAT));
        statusCompLingvModerna.add(new StatusCompetenteVo(-2,NEPREZENTAT));

        // These codes run only from 0 to 4 (A1 to B2), and there are no negative codes, even
        // though C1 and C2 constants exist.
        statusNoteModerna.add(new StatusCompetenteVo(0,NECOMPLETAT));
        statusNoteModerna.add(new StatusCompetenteVo(1,A1));
        statusNoteModerna.add(new StatusCompetenteVo(2,A2));
        statusNoteModerna.add(new StatusCompetenteVo(3,B1));
        statusNoteModerna.add(new StatusCompetenteVo(4,B2));

        // Code 1 is skipped here, so the beginner level is not offered for the mother tongue.
        statusCompLingvMaterna.add(new StatusCompetenteVo(0,NECOMPLETAT));
        statusCompLingvMaterna.add(new StatusCompetenteVo(2,MEDIU));
        statusCompLingvMaterna.add(new StatusCompetenteVo(3,AVANSAT));
        statusCompLingvMaterna.add(new StatusCompetenteVo(4,EXPERIMENTAT));
        statusCompLingvMaterna.add(new StatusCompetenteVo(-1,ELIMINAT));
        statusCompLingvMaterna.add(new StatusCompetenteVo(-2,NEPREZENTAT));
    }

    private int id;
    private String status;

    public StatusCompetenteVo(int id, String status) {
        this.id = id;
        this.status = status;
    }

    /**
     * Leaves status null; since equals compares ids only, this works as a lookup key, e.g.
     * statusCompetenteDigitate.indexOf(new StatusCompetenteVo(3)) returns 3, the advanced entry.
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
     * Only id decides equality, so (2, MEDIU) equals (2, null); the getClass check keeps subclass
     * instances from ever being equal to this class.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;

        StatusCompetenteVo that = (StatusCompetenteVo) o;

        if (id != that.id)
            return false;

        return true;
    }

    public int hashCode() {
        // egalitatea se face doar dupa id, deci si hash-ul
        return id;
    }
}
