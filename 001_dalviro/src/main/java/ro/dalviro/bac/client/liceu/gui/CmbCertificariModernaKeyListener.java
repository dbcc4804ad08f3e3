/*
 * Passes every key-press event to the shared CandidatPanel.cmbStatus_keyTyped handler, together
 * with the panel's cmbCertificariModerna field as the target.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbCertificariModernaKeyListener extends KeyAdapter {
    CmbCertificariModernaKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbStatus_keyTyped(e, panel.cmbCertificariModerna);
    }

    private final CandidatPanel panel;
}
