/*
 * Passes every key-typed event to CandidatPanel.txtAni_keyTyped on the panel given at
 * construction; presses and releases do nothing.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TxtAniKeyListener extends KeyAdapter {

    TxtAniKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtAni_keyTyped(e);
    }

    private final CandidatPanel panel;
}
