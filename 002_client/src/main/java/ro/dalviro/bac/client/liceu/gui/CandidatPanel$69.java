package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbMediu_keyTyped also sees keys that type no character.
 */
class CandidatPanel$69 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$69(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbMediu_keyTyped(e);
    }
}
