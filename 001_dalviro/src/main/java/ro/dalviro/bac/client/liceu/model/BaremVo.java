package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Barem de notare (varianta de subiect) pentru un tip de subiect. Itemii sunt in ordinea in care
 * se noteaza; tabelele de punctaj le urmeaza indexul.
 */
public class BaremVo implements Serializable {

    private int idBarem;

    private int idTipSubiect;

    private String varianta;

    /**
     * The list starts empty; the DAO adds the items to this same list.
     */
    private List<ItemVo> items = new ArrayList<ItemVo>();

    public BaremVo(int idBarem, int idTipSubiect, String varianta) {
        this.idBarem = idBarem;
        this.idTipSubiect = idTipSubiect;
        this.varianta = varianta;
    }

    public int getIdBarem() {
        return idBarem;
    }

    public int getIdTipSubiect() {
        return idTipSubiect;
    }

    public String getVarianta() {
        return varianta;
    }

    public List<ItemVo> getItems() {
        return items;
    }
}
