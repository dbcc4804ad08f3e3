/*
 * Key listener on key presses, including non-character keys such as Enter or arrows, passing each
 * event unchanged to CandidatPanel.cmbFormaInvatamant_keyTyped.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CandidatPanel$58 extends KeyAdapter {
    private final CandidatPanel candidatPanel;

    CandidatPanel$58(CandidatPanel panel) {
        this.candidatPanel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        this.candidatPanel.cmbFormaInvatamant_keyTyped(e);
    }
}
