/*
 * Swing checkbox that shows its given text in the shared Globals.TAHOMA font.
 */
package ro.dalviro.bac.client.liceu.gui;

import javax.swing.JCheckBox;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class ApplicationCheckbox extends JCheckBox {
    public ApplicationCheckbox(String text){
        super(text);
        this.setFont(Globals.TAHOMA);
    } 
}
