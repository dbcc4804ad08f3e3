/*
 * Passes every key-typed event to CandidatPanel.txtInitiala_keyTyped on the panel given at
 * construction; presses and releases do nothing.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TxtInitialaKeyListener extends KeyAdapter {

    TxtInitialaKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtInitiala_keyTyped(e);
    }

    private final CandidatPanel panel;
}
