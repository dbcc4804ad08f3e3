package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbFormaInvatamant_keyTyped also sees keys that type no character.
 */
class CandidatPanel$33 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$33(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbFormaInvatamant_keyTyped(e);
    }
}
