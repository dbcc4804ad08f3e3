package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyTyped, so txtClasa_keyTyped receives typed characters, not raw key codes.
 */
class CandidatPanel$38 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$38(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtClasa_keyTyped(e);
    }
}
