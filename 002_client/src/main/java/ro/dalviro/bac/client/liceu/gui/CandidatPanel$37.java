/*
 * Key listener that passes each typed character, unchanged, to CandidatPanel.txtClasa_keyTyped,
 * holding no state except the panel it was built with.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CandidatPanel$37 extends KeyAdapter {
    private final CandidatPanel candidatPanel;

    CandidatPanel$37(CandidatPanel panel) {
        this.candidatPanel = panel;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        this.candidatPanel.txtClasa_keyTyped(e);
    }
}
