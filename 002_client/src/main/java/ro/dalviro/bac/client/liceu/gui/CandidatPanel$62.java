/*
 * Key listener on key presses, including non-character keys such as Enter or arrows, passing each
 * event unchanged to CandidatPanel.cmbMediu_keyTyped.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CandidatPanel$62 extends KeyAdapter {
    private final CandidatPanel candidatPanel;

    CandidatPanel$62(CandidatPanel panel) {
        this.candidatPanel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        this.candidatPanel.cmbMediu_keyTyped(e);
    }
}
