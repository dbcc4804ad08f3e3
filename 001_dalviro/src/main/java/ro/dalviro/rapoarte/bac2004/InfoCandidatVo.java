/*
 * Holds four strings describing a candidate's exam entry and gives them a natural order and value
 * equality. compareTo sorts ascending by proba, then disciplina, then tipProba, and last by
 * formaInvatamant in descending order. equals and hashCode use all four fields and accept nulls,
 * while compareTo needs all four to be non-null.
 */
package ro.dalviro.rapoarte.bac2004;

public class InfoCandidatVo implements Comparable {
    private String formaInvatamant;
    private String proba;
    private String disciplina;
    private String tipProba;

    public InfoCandidatVo(String formaInvatamant, String proba, String disciplina, String tipProba) {
        this.formaInvatamant = formaInvatamant;
        this.proba = proba;
        this.disciplina = disciplina;
        this.tipProba = tipProba;
    }

    public String getFormaInvatamant() {
        return formaInvatamant;
    }

    public void setFormaInvatamant(String formaInvatamant) {
        this.formaInvatamant = formaInvatamant;
    }

    public String getProba() {
        return proba;
    }

    public void setProba(String proba) {
        this.proba = proba;
    }

    public String getDisciplina() {
        return disciplina;
    }

    public void setDisciplina(String disciplina) {
        this.disciplina = disciplina;
    }

    public String getTipProba() {
        return tipProba;
    }

    public void setTipProba(String tipProba) {
        this.tipProba = tipProba;
    }

    /**
     * Negating the other object's comparison against this one gives ascending order. If this proba
     * is "A" and the other's is "B", the result is negative, so this sorts first. Any other type
     * throws ClassCastException.
     */
    public int compareTo(Object o) {
        if (!(o instanceof InfoCandidatVo)) {
            throw new ClassCastException();
        }

        InfoCandidatVo ico = (InfoCandidatVo) o;
        if (ico.proba.compareTo(this.proba) == 0) {
            if (ico.disciplina.compareTo(this.disciplina) == 0) {
                if (ico.tipProba.compareTo(this.tipProba) == 0) {
                    // The last key is not negated, so formaInvatamant sorts descending: "X" here
                    // against "Y" there returns a positive value, placing this one after.
                    return ico.formaInvatamant.compareTo(this.formaInvatamant);
                } else {
                    return -ico.tipProba.compareTo(this.tipProba);
                }
            } else {
                return -ico.disciplina.compareTo(this.disciplina);
            }
        } else {
            return -ico.proba.compareTo(this.proba);
        }
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InfoCandidatVo)) return false;

        final InfoCandidatVo infoCandidatVo = (InfoCandidatVo) o;

        // Each field matches when both values are null or equal, and the first mismatch returns
        // false.
        if (disciplina != null ? !disciplina.equals(infoCandidatVo.disciplina) : infoCandidatVo.disciplina != null)
            return false;
        if (formaInvatamant != null ? !formaInvatamant.equals(infoCandidatVo.formaInvatamant) : infoCandidatVo.formaInvatamant != null)
            return false;
        if (proba != null ? !proba.equals(infoCandidatVo.proba) : infoCandidatVo.proba != null) return false;
        if (tipProba != null ? !tipProba.equals(infoCandidatVo.tipProba) : infoCandidatVo.tipProba != null)
            return false;

        return true;
    }

    public int hashCode() {
        int result;
        // Uses the same four fields as equals, with null counting as 0 and 29 as the multiplier,
        // so equal objects hash alike. If all four fields are null, the result is 0.
        result = (formaInvatamant != null ? formaInvatamant.hashCode() : 0);
        result = 29 * result + (proba != null ? proba.hashCode() : 0);
        result = 29 * result + (disciplina != null ? disciplina.hashCode() : 0);
        result = 29 * result + (tipProba != null ? tipProba.hashCode() : 0);
        return result;
    }
}
