/*
 * Adapter that passes every key-press event it receives to
 * CandidatPanel.chkPromotieAnterioara_keyTyped on the panel given at construction.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ChkPromotieAnterioaraKeyListener extends KeyAdapter {
    ChkPromotieAnterioaraKeyListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        panel.chkPromotieAnterioara_keyTyped(e);
    }

    private final CandidatPanel panel;
}
