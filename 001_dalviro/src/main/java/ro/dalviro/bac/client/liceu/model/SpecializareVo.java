/*
 * A specialization identified by id, with optional code, name and candidate count; equals and
 * hashCode depend on the id only.
 */
package ro.dalviro.bac.client.liceu.model;

public class SpecializareVo {

    private Integer id;

    private String cod;

    private String nume;

    /**
     * Numarul de candidati inscrisi la specializare.
     */
    private int count;

    /**
     * Key-only object: comparing it with a loaded specialization of the same id gives true.
     */
    public SpecializareVo(Integer id) {
        this.id = id;
    }

    public SpecializareVo(Integer id, String cod, String nume) {
        this.id = id;
        this.cod = cod;
        this.nume = nume;
    }

    /**
     * Used for counts: code and name stay null, so getNume returns null for objects built this
     * way.
     */
    public SpecializareVo(Integer id, int count) {
        this.id = id;
        this.count = count;
    }

    public Integer getId() {
        return id;
    }

    public String getNume() {
        return nume;
    }

    public int getCount() {
        return count;
    }

    /**
     * Two specializations are equal when their ids match.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpecializareVo)) {
            return false;
        }
        return id.equals(((SpecializareVo) o).id);
    }

    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
