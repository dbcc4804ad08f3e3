/*
 * A combo box renderer that lets MyComboBoxRenderer draw each cell and keeps its own items list,
 * set through setItems. The entries of that list line up with list rows offset by one.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;

import ro.dalviro.bac.client.liceu.model.DisciplinaVo;

/**
 * Componenta generala pentru afisarea subiectelor
 */
public class DisciplinaCellRenderer extends MyComboBoxRenderer {

  List items;

  public DisciplinaCellRenderer() {
    super(new ArrayList());
  }

  public Component getListCellRendererComponent(JList list, Object value,
                                                int index, boolean isSelected,
                                                boolean cellHasFocus) {
    JLabel label = null;
    label = (JLabel) super.getListCellRendererComponent(list, value, index,
        isSelected, cellHasFocus);
    // The combo's closed display asks with index -1, so the selected row is used instead. For
    // example, index -1 with selected row 3 gives idx 3 and reads items.get(2). Row 0 has no
    // matching item, and setItems must be called before any row above 0 is drawn.
    int idx = index >= 0 ? index :
        (list.getSelectedIndex() > 0 ? list.getSelectedIndex() : 0);
    if (idx > 0) {
      DisciplinaVo tipSubiect = (DisciplinaVo) items.get(idx - 1);
    }
    return label;
  }

  public void paint(Graphics g) {
    super.paint(g);

  }

  public List getItems() {
    return items;
  }

  public void setItems(List items) {
    this.items = items;
  }


}
