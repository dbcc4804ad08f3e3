package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so cmbDisciplinaFrancofona_keyTyped also sees keys that type no character.
 */
class CandidatPanel$5 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$5(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbDisciplinaFrancofona_keyTyped(e);
    }
}
