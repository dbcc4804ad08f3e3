/*
 * Passes every key-typed event to CandidatPanel.txtZile_keyTyped on the panel given at
 * construction; presses and releases do nothing.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TxtZileKeyListener extends KeyAdapter {

    TxtZileKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtZile_keyTyped(e);
    }

    private final CandidatPanel panel;
}
