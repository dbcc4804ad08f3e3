/*
 * Key listener on key presses, which unlike typed keys also fire for keys such as Enter or arrows,
 * passing each event to CandidatPanel.chkPromotieAnterioara_keyTyped.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CandidatPanel$44 extends KeyAdapter {
    private final CandidatPanel candidatPanel;

    CandidatPanel$44(CandidatPanel panel) {
        this.candidatPanel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        this.candidatPanel.chkPromotieAnterioara_keyTyped(e);
    }
}
