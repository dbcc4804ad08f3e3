/*
 * Adapter that passes every key-press event it receives to
 * CandidatPanel.cmbDisciplinaFrancofona_keyTyped on the panel given at construction, ignoring
 * other key events.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CmbDisciplinaFrancofonaKeyListener extends KeyAdapter {
    CmbDisciplinaFrancofonaKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.cmbDisciplinaFrancofona_keyTyped(e);
    }

    private final CandidatPanel panel;
}
