/*
 * Immutable name and value of one configuration parameter; both are set in the constructor and no
 * setter changes them.
 */
package ro.dalviro.bac.client.liceu.model;

/**
 * Un parametru din tabela CONFIG.
 */
public class ConfigVo {

    private String nume;

    private String value;

    public ConfigVo(String nume, String value) {
        this.nume = nume;
        this.value = value;
    }

    public String getNume() {
        return nume;
    }

    public String getValue() {
        return value;
    }
}
