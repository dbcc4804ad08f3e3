/*
 * Passes every key-press event to the shared CandidatPanel.cmbStatus_keyTyped handler, together
 * with the panel's cmbStatusCompetenteDigitale field as the target object.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbStatusCompetenteDigitaleKeyListener extends KeyAdapter {
    CmbStatusCompetenteDigitaleKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbStatus_keyTyped(e, panel.cmbStatusCompetenteDigitale);
    }

    private final CandidatPanel panel;
}
