package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyTyped, so txtAni_keyTyped receives typed characters, not raw key codes.
 */
class CandidatPanel$25 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$25(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent e) {
        panel.txtAni_keyTyped(e);
    }
}
