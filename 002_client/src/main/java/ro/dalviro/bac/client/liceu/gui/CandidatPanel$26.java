package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends only focus gain to txtAni_focusGained; focus loss is ignored.
 */
class CandidatPanel$26 extends FocusAdapter {
    private final CandidatPanel panel;

    CandidatPanel$26(CandidatPanel panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent e) {
        panel.txtAni_focusGained(e);
    }
}
