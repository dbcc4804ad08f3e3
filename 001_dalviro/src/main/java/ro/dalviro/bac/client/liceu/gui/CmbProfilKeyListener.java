/*
 * Adapter that passes every key-press event it receives to CandidatPanel.cmbProfil_keyTyped on the
 * panel given at construction.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbProfilKeyListener extends KeyAdapter {
    CmbProfilKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbProfil_keyTyped(e);
    }

    private final CandidatPanel panel;
}
