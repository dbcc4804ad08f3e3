package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbClasa_keyTyped also sees keys that type no character.
 */
class CandidatPanel$67 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$67(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbClasa_keyTyped(e);
    }
}
