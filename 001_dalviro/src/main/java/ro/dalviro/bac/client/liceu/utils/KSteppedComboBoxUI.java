/*
 * Combo box UI whose popup may be wider than the combo and is capped at a fixed height. show()
 * sets the popup width to the larger of the combo width and width. It sets the popup height to the
 * smaller of height and the height the rows need. When the popup ends up shorter than the cap and
 * a horizontal scroll bar appears, the popup is shown again, taller by the bar's height, so no row
 * sits under the bar.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import com.incors.plaf.kunststoff.KunststoffComboBoxUI;

import ro.dalviro.bac.client.liceu.model.ComboBoxUIVo;

public class KSteppedComboBoxUI extends KunststoffComboBoxUI {

  int width;
  int height;

  public KSteppedComboBoxUI(int width, int height) {
    super();
    this.width = width;
    this.height = height;
  }

  public KSteppedComboBoxUI(int width, int height, SearchableCombo searchCombo) {
    super();
    this.width = width;
    this.height = height;
    // Also records the combo and its popup size in ClientCache's combo cache.
    ClientCache.getComboCache().add(new ComboBoxUIVo(searchCombo, width, height));
  }

  protected ComboPopup createPopup() {
    BasicComboPopup popup = new BasicComboPopup(comboBox) {
      public void show() {
        int height = KSteppedComboBoxUI.this.height;

        // Example: a cap of 200 with five rows needing 90 pixels gives a 90-pixel popup, so short
        // lists leave no blank space.
        if (KSteppedComboBoxUI.this.height > getPopupHeightForRowCount(comboBox.getItemCount())) {
          height = getPopupHeightForRowCount(comboBox.getItemCount());
        }

        Rectangle popupBounds =
          computePopupBounds(0,
              comboBox.getBounds().height,
              (comboBox.getBounds().width > width) ? comboBox.getBounds().width : width,
              height);
        scroller.setMaximumSize(popupBounds.getSize());
        scroller.setPreferredSize(popupBounds.getSize());
        scroller.setMinimumSize(popupBounds.getSize());

        list.invalidate();
        int selectedIndex = comboBox.getSelectedIndex();
        if (selectedIndex == -1) {
          list.clearSelection();
        } else {
          list.setSelectedIndex(selectedIndex);
        }
        list.ensureIndexIsVisible(list.getSelectedIndex());
        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

        show(comboBox, popupBounds.x, popupBounds.y);
        // Only a shrunk popup grows; at the full cap the vertical bar scrolls, so every row stays
        // reachable. Hiding and showing again lays the popup out at the enlarged scroller size.
        if ((height < KSteppedComboBoxUI.this.height) && scroller.getHorizontalScrollBar().isShowing()) {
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

      // Both bars appear as needed, which lets rows wider than the popup scroll sideways.
      protected JScrollPane createScroller() {
        return new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      }
    };
    popup.getAccessibleContext().setAccessibleParent(comboBox);
    return popup;
  }
}
