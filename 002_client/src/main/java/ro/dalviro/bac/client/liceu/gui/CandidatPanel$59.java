package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbGrupe_keyTyped also sees keys that type no character.
 */
class CandidatPanel$59 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$59(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbGrupe_keyTyped(e);
    }
}
