package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbUnitate_keyTyped also sees keys that type no character.
 */
class CandidatPanel$61 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$61(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbUnitate_keyTyped(e);
    }
}
