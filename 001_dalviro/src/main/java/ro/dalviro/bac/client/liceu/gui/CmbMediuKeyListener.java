/*
 * Adapter that passes every key-press event it receives to CandidatPanel.cmbMediu_keyTyped on the
 * panel given at construction.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbMediuKeyListener extends KeyAdapter {
    CmbMediuKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbMediu_keyTyped(e);
    }

    private final CandidatPanel panel;
}
