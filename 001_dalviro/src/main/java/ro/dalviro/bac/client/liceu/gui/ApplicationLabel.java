/*
 * Swing label preset to the shared Globals.TAHOMA font, created either empty or with text.
 */
package ro.dalviro.bac.client.liceu.gui;

import javax.swing.JLabel;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class ApplicationLabel extends JLabel {
    public ApplicationLabel (){
        // The font is set even with no text, so text set later shows in it.
        this.setFont(Globals.TAHOMA);
    }
    public ApplicationLabel (String text){
        super(text);
        this.setFont(Globals.TAHOMA);
    }
}
