/*
 * Combo renderer that, for the selected row, puts that row's entry from tooltips on the list as
 * its tooltip.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class MyComboBoxRenderer extends BasicComboBoxRenderer {
  /**
   * Indexed in parallel with the list rows, so it needs an element for every row index.
   */
  ArrayList tooltips;

  public MyComboBoxRenderer(ArrayList tooltips) {
    super();
    this.tooltips = tooltips;
  }

  public void setTooltips(ArrayList tooltips) {
    this.tooltips = tooltips;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
      // Index -1 is the combo's own display area, which has no tooltip entry.
      if (-1 < index) {
        list.setToolTipText(tooltips.get(index).toString());
      }
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    setFont(list.getFont());
    setText((value == null) ? "" : value.toString());

    return this;
  }
}
