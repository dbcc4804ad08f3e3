package ro.dalviro.bac.client.liceu.model;

/**
 * Tip de subiect (limba, disciplina) al unei probe.
 */
public class TipSubiectVo {

    private Integer id;

    private String nume;

    private int idDisciplina;

    /**
     * Numarul de candidati care au ales tipul de subiect.
     */
    private int count;

    /**
     * Only the nomenclature reads this from the allocation table; any other object is valid.
     */
    private boolean valabil = true;

    public TipSubiectVo(Integer id) {
        this.id = id;
    }

    public TipSubiectVo(Integer id, String nume) {
        this.id = id;
        this.nume = nume;
    }

    public TipSubiectVo(Integer id, String nume, int idDisciplina) {
        this.id = id;
        this.nume = nume;
        this.idDisciplina = idDisciplina;
    }

    public TipSubiectVo(Integer id, int count) {
        this.id = id;
        this.count = count;
    }

    public Integer getId() {
        return id;
    }

    public String getNume() {
        return nume;
    }

    public int getIdDisciplina() {
        return idDisciplina;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isValabil() {
        return valabil;
    }

    public void setValabil(boolean valabil) {
        this.valabil = valabil;
    }

    /**
     * Two subject types are equal when their ids match.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TipSubiectVo)) {
            return false;
        }
        return id.equals(((TipSubiectVo) o).id);
    }

    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
