package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbProbaC_keyTyped also sees keys that type no character.
 */
class CandidatPanel$4 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$4(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbProbaC_keyTyped(e);
    }
}
