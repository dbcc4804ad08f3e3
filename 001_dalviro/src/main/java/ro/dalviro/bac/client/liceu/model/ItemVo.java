package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;

/**
 * Un item al unui barem: eticheta si punctajul maxim care se poate acorda.
 */
public class ItemVo implements Serializable {

    private int itemId;

    private String label;

    private int maxPoints;

    public ItemVo(int itemId, String label, int maxPoints) {
        this.itemId = itemId;
        this.label = label;
        this.maxPoints = maxPoints;
    }

    public int getItemId() {
        return itemId;
    }

    public String getLabel() {
        return label;
    }

    public int getMaxPoints() {
        return maxPoints;
    }
}
