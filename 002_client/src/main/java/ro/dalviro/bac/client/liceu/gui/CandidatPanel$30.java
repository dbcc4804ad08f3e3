package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbProbaD_keyTyped also sees keys that type no character.
 */
class CandidatPanel$30 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$30(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbProbaD_keyTyped(e);
    }
}
