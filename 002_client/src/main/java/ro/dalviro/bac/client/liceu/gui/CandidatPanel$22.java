package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends only focus gain to txtZile_focusGained; focus loss is ignored.
 */
class CandidatPanel$22 extends FocusAdapter {
    private final CandidatPanel panel;

    CandidatPanel$22(CandidatPanel panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent e) {
        panel.txtZile_focusGained(e);
    }
}
