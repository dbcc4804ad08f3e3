/*
 * Passes every key-press event to the shared CandidatPanel.cmbStatus_keyTyped handler, together
 * with the panel's cmbStatusCompModerna field as the target.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbStatusCompModernaKeyListener extends KeyAdapter {
    CmbStatusCompModernaKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbStatus_keyTyped(e, panel.cmbStatusCompModerna);
    }

    private final CandidatPanel panel;
}
