package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key presses to cmbStatus_keyTyped with cmbNotaModerna2 as the second argument.
 */
class CandidatPanel$9 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$9(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbStatus_keyTyped(e, panel.cmbNotaModerna2);
    }
}
