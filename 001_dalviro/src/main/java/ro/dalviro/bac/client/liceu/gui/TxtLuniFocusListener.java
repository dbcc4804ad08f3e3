/*
 * Passes every focus-gained event to CandidatPanel.txtLuni_focusGained on the panel given at
 * construction; focus-lost events do nothing.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TxtLuniFocusListener extends FocusAdapter {

    TxtLuniFocusListener(CandidatPanel adaptee) {
        this.panel = adaptee;
    }

    public void focusGained(FocusEvent e) {
        panel.txtLuni_focusGained(e);
    }

    private final CandidatPanel panel;
}
