package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends both focus gain and focus loss to the matching txtCNP handlers on the panel.
 */
class CandidatPanel$20 extends FocusAdapter {
    private final CandidatPanel panel;

    CandidatPanel$20(CandidatPanel panel) {
        this.panel = panel;
    }

    public void focusLost(FocusEvent e) {
        panel.txtCNP_focusLost(e);
    }

    public void focusGained(FocusEvent e) {
        panel.txtCNP_focusGained(e);
    }
}
