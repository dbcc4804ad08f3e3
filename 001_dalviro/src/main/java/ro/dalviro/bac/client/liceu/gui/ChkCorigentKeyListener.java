/*
 * Adapter that passes every key-press event it receives to CandidatPanel.chkCorigent_keyTyped on
 * the panel given at construction.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ChkCorigentKeyListener extends KeyAdapter {
    ChkCorigentKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.chkCorigent_keyTyped(e);
    }

    private final CandidatPanel panel;
}
