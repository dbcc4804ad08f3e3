/*
 * Swing action that disposes the AeL import dialog passed to it; that dialog binds this action to
 * the Escape key.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAelDialogAction extends AbstractAction {
    private final ImportAELDialog dialog;
    CloseAelDialogAction(ImportAELDialog aThis) {
        dialog = aThis;
    }
    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
