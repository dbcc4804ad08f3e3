package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key presses to cmbStatus_keyTyped with cmbStatusCompMaterna as the second argument.
 */
class CandidatPanel$15 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$15(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbStatus_keyTyped(e, panel.cmbStatusCompMaterna);
    }
}
