package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so chkCorigent_keyTyped also sees keys that type no character.
 */
class CandidatPanel$39 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$39(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.chkCorigent_keyTyped(e);
    }
}
