package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbProbaE_keyTyped also sees keys that type no character.
 */
class CandidatPanel$28 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$28(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbProbaE_keyTyped(e);
    }
}
