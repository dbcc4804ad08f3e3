/*
 * Swing action that disposes the BDNE import dialog passed to it; that dialog binds this action to
 * the Escape key.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseBdneDialogAction extends AbstractAction {
    private final ImportBDNEDialog dialog;
    CloseBdneDialogAction(ImportBDNEDialog aThis) {
        dialog = aThis;
    }
    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
