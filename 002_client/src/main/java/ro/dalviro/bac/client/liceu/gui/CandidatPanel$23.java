package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyTyped, so txtLuni_keyTyped receives typed characters, not raw key codes.
 */
class CandidatPanel$23 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$23(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtLuni_keyTyped(e);
    }
}
