/*
 * Passes every key-press event to CandidatPanel.cmbLbModerna_keyTyped, along with the panel's own
 * cmbLbModerna field as the target.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbLbModernaKeyListener extends KeyAdapter {
    CmbLbModernaKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbLbModerna_keyTyped(e, panel.cmbLbModerna);
    }

    private final CandidatPanel panel;
}
