/*
 * Adapter that passes every key-press event it receives to CandidatPanel.cmbFiliera_keyTyped on
 * the panel given at construction.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbFilieraKeyListener extends KeyAdapter {
    CmbFilieraKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbFiliera_keyTyped(e);
    }

    private final CandidatPanel panel;
}
