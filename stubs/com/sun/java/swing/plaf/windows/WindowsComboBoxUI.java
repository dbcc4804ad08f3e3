/*
 * Stand-in for the Windows JDK's com.sun.java.swing.plaf.windows.WindowsComboBoxUI, which Linux
 * JDKs lack. A combo box UI on BasicComboBoxUI; SteppedComboBoxUI extends it and overrides
 * createPopup().
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {

    public WindowsComboBoxUI() {
        super();
    }
}
