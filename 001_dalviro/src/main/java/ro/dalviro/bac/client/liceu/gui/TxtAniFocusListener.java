/*
 * Passes every focus-gained event to CandidatPanel.txtAni_focusGained on the panel given at
 * construction; focus-lost events do nothing.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TxtAniFocusListener extends FocusAdapter {

    TxtAniFocusListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void focusGained(FocusEvent e) {
        panel.txtAni_focusGained(e);
    }

    private final CandidatPanel panel;
}
