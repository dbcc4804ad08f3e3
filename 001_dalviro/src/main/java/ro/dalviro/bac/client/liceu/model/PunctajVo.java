/*
 * Mutable bean pairing an item id with the points given for it; it is created empty and filled
 * through setters, and both fields default to 0.
 */
package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;

/**
 * Punctele acordate unui item intr-o corectura.
 */
public class PunctajVo implements Serializable {

    private int idItem;

    private int puncte;

    public PunctajVo() {
    }

    public int getIdItem() {
        return idItem;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public int getPuncte() {
        return puncte;
    }

    public void setPuncte(int puncte) {
        this.puncte = puncte;
    }
}
