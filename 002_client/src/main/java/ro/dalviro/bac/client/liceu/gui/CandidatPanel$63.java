package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbFiliera_keyTyped also sees keys that type no character.
 */
class CandidatPanel$63 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$63(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbFiliera_keyTyped(e);
    }
}
