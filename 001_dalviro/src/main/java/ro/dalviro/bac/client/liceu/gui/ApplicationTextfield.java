/*
 * Swing text field, created empty, whose text shows in the shared Globals.TAHOMA font.
 */
package ro.dalviro.bac.client.liceu.gui;

import javax.swing.JTextField;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class ApplicationTextfield extends JTextField {
    public ApplicationTextfield() {
        this.setFont(Globals.TAHOMA);    
    }
}
