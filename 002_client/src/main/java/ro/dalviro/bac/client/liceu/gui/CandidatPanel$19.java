package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyTyped, so txtCNP_keyTyped receives typed characters, not raw key codes.
 */
class CandidatPanel$19 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$19(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtCNP_keyTyped(e);
    }
}
