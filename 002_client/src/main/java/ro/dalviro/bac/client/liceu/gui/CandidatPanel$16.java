package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyTyped, so txtPrenume_keyTyped receives typed characters, not raw key codes.
 */
class CandidatPanel$16 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$16(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtPrenume_keyTyped(e);
    }
}
