/*
 * Renders combo box rows like its parent renderer, but paints in red each row whose TipSubiectVo
 * is not valabil, and keeps that color through painting.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;

import ro.dalviro.bac.client.liceu.model.TipSubiectVo;

public class TipSubiectCellRenderer extends MyComboBoxRenderer {
    /**
     * TipSubiectVo entries for rows 1 and up, since row 0 has none, so row n reads items.get(n -
     * 1). It must be set through setItems before any row above 0 is rendered.
     */
    List items;
    private Color currentColor;

    public TipSubiectCellRenderer() {
        super(new ArrayList());
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        // Index -1 is the combo box's own display area, which takes the list's selected row. Index
        // 3 reads items.get(2). A selection of 0 or none gives 0, which stays uncolored.
        int idx = index >= 0 ? index : list.getSelectedIndex() > 0 ? list.getSelectedIndex() : 0;
        if (idx > 0) {
            TipSubiectVo tipSubiect = (TipSubiectVo) items.get(idx - 1);
            if (!tipSubiect.isValabil()) {
                label.setForeground(Color.RED);
            }
        }
        // Saved so that paint can put this color back if the foreground changes between rendering
        // and painting.
        currentColor = label.getForeground();
        return label;
    }

    public void paint(Graphics g) {
        setForeground(currentColor);
        super.paint(g);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
