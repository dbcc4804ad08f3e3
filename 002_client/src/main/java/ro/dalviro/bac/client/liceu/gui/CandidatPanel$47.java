package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so chkSesiuneSpeciala_keyTyped also sees keys that type no character.
 */
class CandidatPanel$47 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$47(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.chkSesiuneSpeciala_keyTyped(e);
    }
}
