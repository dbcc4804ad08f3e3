package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyTyped, so txtInitiala_keyTyped receives typed characters, not raw key codes.
 */
class CandidatPanel$18 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$18(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtInitiala_keyTyped(e);
    }
}
