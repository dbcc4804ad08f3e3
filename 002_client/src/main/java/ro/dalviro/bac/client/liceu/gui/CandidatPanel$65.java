package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbProfil_keyTyped also sees keys that type no character.
 */
class CandidatPanel$65 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$65(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbProfil_keyTyped(e);
    }
}
