package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbLbModerna_keyTyped also sees keys that type no character.
 */
class CandidatPanel$32 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$32(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbLbModerna_keyTyped(e);
    }
}
