package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyTyped, so txtNume_keyTyped receives typed characters, not raw key codes.
 */
class CandidatPanel$17 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$17(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtNume_keyTyped(e);
    }
}
