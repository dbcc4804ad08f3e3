/*
 * Passes every key-typed event to CandidatPanel.txtClasa_keyTyped on the panel given at
 * construction; presses and releases do nothing.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TxtClasaKeyListener extends KeyAdapter {

    TxtClasaKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtClasa_keyTyped(e);
    }

    private final CandidatPanel panel;
}
