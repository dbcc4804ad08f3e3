/*
 * Gives a Windows-look combo box a popup that is at least a fixed width and at most a fixed
 * height, and shrinks to fit the items when they need less room. createPopup builds a popup whose
 * show method sizes the scroll pane, copies the combo box's selection into the list, and then
 * shows the popup below the combo box. Both scroll bars appear as needed. The three-argument
 * constructor also adds the component and both sizes to ClientCache's combo cache.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import ro.dalviro.bac.client.liceu.model.ComboBoxUIVo;

public class SteppedComboBoxUI extends WindowsComboBoxUI {
    /**
     * Least popup width in pixels; a combo box wider than this widens the popup past it.
     */
    int width;
    /**
     * Most popup height in pixels, before the scroll-bar allowance that show may add.
     */
    int height;

    public SteppedComboBoxUI(int w, int h) {
        width = w;
        height = h;
    }

    public SteppedComboBoxUI(int w, int h, JComponent c) {
        width = w;
        height = h;
        ClientCache.getComboCache().add(new ComboBoxUIVo(c, w, h));
    }

    protected ComboPopup createPopup() {
        BasicComboPopup popup = new BasicComboPopup(comboBox) {

            public void show() {
                int h = height;
                // Uses the rows' own height when they need less: a height of 200 with rows needing
                // 120 gives h 120.
                if (height > getPopupHeightForRowCount(comboBox.getItemCount())) {
                    h = getPopupHeightForRowCount(comboBox.getItemCount());
                }
                // Bounds start at the combo box's bottom edge, and the width is the larger of the
                // combo box width and width, so an 80-pixel combo box with width 150 gets a
                // 150-pixel popup.
                Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, comboBox
                        .getBounds().width > width ? comboBox.getBounds().width : width, h);
                // Setting minimum, preferred and maximum to one size makes the scroll pane take
                // exactly the computed size.
                scroller.setMaximumSize(popupBounds.getSize());
                scroller.setPreferredSize(popupBounds.getSize());
                scroller.setMinimumSize(popupBounds.getSize());

                list.invalidate();
                // Copies the combo box's selection into the list, clearing the list's selection
                // when the combo box reports -1.
                int selectedIndex = comboBox.getSelectedIndex();
                if (selectedIndex == -1) {
                    list.clearSelection();
                } else {
                    list.setSelectedIndex(selectedIndex);
                }
                list.ensureIndexIsVisible(list.getSelectedIndex());

                setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

                show(comboBox, popupBounds.x, popupBounds.y);

                // enlarge the popup so the horizontal scroll bar does not hide the last row
                if (h < height) {
                    // Reached only when h was shrunk below height. isShowing is known only after
                    // the first show, so resizing needs a hide and a second show. The local width
                    // and height below shadow the fields.
                    if (scroller.getHorizontalScrollBar().isShowing()) {
                        double width = popupBounds.getSize().getWidth();
                        double height = popupBounds.getSize().getHeight()
                                + scroller.getHorizontalScrollBar().getSize().getHeight() + 2;
                        Dimension d = new Dimension((int) width, (int) height);
                        scroller.setMaximumSize(d);
                        scroller.setPreferredSize(d);
                        scroller.setMinimumSize(d);
                        hide();
                        show(comboBox, popupBounds.x, popupBounds.y);
                    }
                }
            }

            protected JScrollPane createScroller() {
                // Horizontal scrolling as needed lets the user scroll to see items wider than the
                // popup, and show accounts for that bar.
                return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            }
        };
        // Reports the combo box as the popup's accessible parent for assistive tools.
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }
}
