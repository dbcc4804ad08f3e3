/*
 * A check box tied to a ContestatieDialog that calls the dialog's setModified on every action
 * event, such as a click, so toggling it marks the dialog as changed.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import ro.dalviro.bac.client.liceu.gui.ContestatieDialog;

public class ContestatieCheckBox extends JCheckBox implements ActionListener {

    private ContestatieDialog dialog;

    public ContestatieCheckBox(ContestatieDialog d) {
        super();
        this.dialog = d;
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
      dialog.setModified();
    }
}
