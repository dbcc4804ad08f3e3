package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Uses keyPressed, so chkPromotieAnterioara_keyTyped also sees keys that type no character.
 */
class CandidatPanel$45 extends KeyAdapter {
    private final CandidatPanel panel;

    CandidatPanel$45(CandidatPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.chkPromotieAnterioara_keyTyped(e);
    }
}
