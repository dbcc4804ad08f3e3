/*
 * Adapter that passes every key-press event it receives to
 * CandidatPanel.cmbFormaInvatamant_keyTyped on the panel given at construction.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbFormaInvatamantKeyListener extends KeyAdapter {
    CmbFormaInvatamantKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbFormaInvatamant_keyTyped(e);
    }

    private final CandidatPanel panel;
}
