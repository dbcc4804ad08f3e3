/*
 * Passes focus-gained events to CandidatPanel.txtCNP_focusGained and focus-lost events to
 * CandidatPanel.txtCNP_focusLost, on the panel given at construction.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TxtCNPFocusListener extends FocusAdapter {

    TxtCNPFocusListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void focusLost(FocusEvent e) {
        panel.txtCNP_focusLost(e);
    }

    public void focusGained(FocusEvent e) {
        panel.txtCNP_focusGained(e);
    }

    private final CandidatPanel panel;
}
