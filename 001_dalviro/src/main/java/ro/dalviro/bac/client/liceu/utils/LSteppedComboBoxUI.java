/*
 * Combo box UI with a popup at least width wide and at most height tall, shrinking to fit few
 * rows. Constructing it with a SearchableCombo registers that combo and both sizes in
 * ClientCache's combo cache. show() computes the bounds and syncs the list selection with the
 * combo. It then enlarges the popup by the horizontal bar height plus 2 when a shrunk popup would
 * otherwise have its last row hidden under that bar.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import com.incors.plaf.kunststoff.KunststoffComboBoxUI;

import ro.dalviro.bac.client.liceu.model.ComboBoxUIVo;

public class LSteppedComboBoxUI extends KunststoffComboBoxUI {

  int width;
  int height;

  public LSteppedComboBoxUI(int width, int height) {
    super();
    this.width = width;
    this.height = height;
  }

  public LSteppedComboBoxUI(int width, int height, SearchableCombo searchCombo) {
    super();
    this.width = width;
    this.height = height;
    ClientCache.getComboCache().add(new ComboBoxUIVo(searchCombo, width, height));
  }

  protected ComboPopup createPopup() {
    BasicComboPopup popup = new BasicComboPopup(comboBox) {
      public void show() {
        int height = LSteppedComboBoxUI.this.height;

        // Example: a cap of 150 and three rows needing 54 pixels gives a 54-pixel popup.
        if (LSteppedComboBoxUI.this.height > getPopupHeightForRowCount(comboBox.getItemCount())) {
          height = getPopupHeightForRowCount(comboBox.getItemCount());
        }

        // The popup opens just below the combo; with a 120-pixel combo and width 250 it is 250
        // wide.
        Rectangle popupBounds =
          computePopupBounds(0,
              comboBox.getBounds().height,
              (comboBox.getBounds().width > width) ? comboBox.getBounds().width : width,
              height);

        scroller.setMaximumSize(popupBounds.getSize());
        scroller.setPreferredSize(popupBounds.getSize());
        scroller.setMinimumSize(popupBounds.getSize());

        list.invalidate();
        // An index of -1 means nothing is selected, so the list selection is cleared rather than
        // set.
        int selectedIndex = comboBox.getSelectedIndex();
        if (selectedIndex == -1) {
          list.clearSelection();
        } else {
          list.setSelectedIndex(selectedIndex);
        }
        list.ensureIndexIsVisible(list.getSelectedIndex());
        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

        show(comboBox, popupBounds.x, popupBounds.y);
        // A popup already at the cap keeps its size, since its vertical bar makes all rows
        // reachable.
        if ((height < LSteppedComboBoxUI.this.height) && scroller.getHorizontalScrollBar().isShowing()) {
          double w = popupBounds.getSize().getWidth();
          double h =
            popupBounds.getSize().getHeight() + scroller.getHorizontalScrollBar().getSize().getHeight() + 2;

          Dimension popupDim = new Dimension((int) w, (int) h);
          scroller.setMaximumSize(popupDim);
          scroller.setPreferredSize(popupDim);
          scroller.setMinimumSize(popupDim);
          hide();
          show(comboBox, popupBounds.x, popupBounds.y);
        }
      }

      protected JScrollPane createScroller() {
        return new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      }
    };
    popup.getAccessibleContext().setAccessibleParent(comboBox);
    return popup;
  }
}
