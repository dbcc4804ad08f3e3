/*
 * Passes every key-typed event to CandidatPanel.txtNume_keyTyped on the panel given at
 * construction; presses and releases do nothing.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TxtNumeKeyListener extends KeyAdapter {

    TxtNumeKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtNume_keyTyped(e);
    }

    private final CandidatPanel panel;
}
