/*
 * Carries a discipline of an exam test with its candidate count; in sets and maps its identity
 * rests on the discipline id alone.
 */
package ro.dalviro.bac.client.liceu.model;

/**
 * Disciplina unei probe, cu numarul de candidati care o sustin.
 */
public class DisciplinaVo {

    private int idProba;

    private String numeProba;

    private int idDisciplina;

    private String numeDisciplina;

    private int count;

    /**
     * Builds a lookup key: only the id is set, which is enough for equals and hashCode against
     * fully loaded objects; names stay null and the count stays 0.
     */
    public DisciplinaVo(int idDisciplina) {
        this.idDisciplina = idDisciplina;
    }

    public DisciplinaVo(int idProba, String numeProba, int idDisciplina, String numeDisciplina, int count) {
        this.idProba = idProba;
        this.numeProba = numeProba;
        this.idDisciplina = idDisciplina;
        this.numeDisciplina = numeDisciplina;
        this.count = count;
    }

    public int getIdProba() {
        return idProba;
    }

    public int getIdDisciplina() {
        return idDisciplina;
    }

    public String getNumeDisciplina() {
        return numeDisciplina;
    }

    public int getCount() {
        return count;
    }

    /**
     * Two disciplines are equal when their discipline ids match.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisciplinaVo)) {
            return false;
        }
        return idDisciplina == ((DisciplinaVo) o).idDisciplina;
    }

    /**
     * Matches equals: the id itself is the hash, so discipline 7 hashes to 7 whatever its test or
     * count.
     */
    public int hashCode() {
        return idDisciplina;
    }
}
