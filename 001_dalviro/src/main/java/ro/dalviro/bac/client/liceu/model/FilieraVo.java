/*
 * Describes a branch by id, code and name, with its list of profiles; equality and hashing use the
 * id only, so an object built from just an id finds the full one in a collection.
 */
package ro.dalviro.bac.client.liceu.model;

import java.util.ArrayList;

public class FilieraVo {

    private Integer id;

    private String cod;

    private String nume;

    /**
     * ProfilVo elements. The list starts empty rather than null.
     */
    private ArrayList profiles = new ArrayList();

    public FilieraVo(Integer id) {
        this.id = id;
    }

    public FilieraVo(Integer id, String cod, String nume) {
        this.id = id;
        this.cod = cod;
        this.nume = nume;
    }

    public Integer getId() {
        return id;
    }

    public String getNume() {
        return nume;
    }

    public ArrayList getProfiles() {
        return profiles;
    }

    /**
     * Replaces the list object itself, so later changes go to the caller's list and a list got
     * earlier from getProfiles is no longer the one held.
     */
    public void setProfiles(ArrayList profiles) {
        this.profiles = profiles;
    }

    /**
     * Two branches are equal when their ids match.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilieraVo)) {
            return false;
        }
        return id.equals(((FilieraVo) o).id);
    }

    public int hashCode() {
        // A null id hashes to 0; otherwise the Integer's own hash, which is its value.
        return id == null ? 0 : id.hashCode();
    }
}
