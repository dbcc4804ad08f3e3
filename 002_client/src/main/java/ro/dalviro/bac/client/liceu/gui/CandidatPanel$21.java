package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyTyped, so txtZile_keyTyped receives typed characters, not raw key codes.
 */
class CandidatPanel$21 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$21(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtZile_keyTyped(e);
    }
}
