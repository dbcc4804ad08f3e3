package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends only focus gain to txtLuni_focusGained; focus loss is ignored.
 */
class CandidatPanel$24 extends FocusAdapter {
    private final CandidatPanel panel;

    CandidatPanel$24(CandidatPanel panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent e) {
        panel.txtLuni_focusGained(e);
    }
}
