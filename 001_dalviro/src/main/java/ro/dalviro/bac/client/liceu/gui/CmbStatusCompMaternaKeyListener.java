/*
 * Passes every key-press event to the shared CandidatPanel.cmbStatus_keyTyped handler, together
 * with the panel's cmbStatusCompMaterna field as the target.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbStatusCompMaternaKeyListener extends KeyAdapter {
    CmbStatusCompMaternaKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbStatus_keyTyped(e, panel.cmbStatusCompMaterna);
    }

    private final CandidatPanel panel;
}
