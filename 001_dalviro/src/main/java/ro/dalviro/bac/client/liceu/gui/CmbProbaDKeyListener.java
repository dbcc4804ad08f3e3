/*
 * Adapter that passes every key-press event it receives to CandidatPanel.cmbProbaD_keyTyped on the
 * panel given at construction.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbProbaDKeyListener extends KeyAdapter {
    CmbProbaDKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbProbaD_keyTyped(e);
    }

    private final CandidatPanel panel;
}
