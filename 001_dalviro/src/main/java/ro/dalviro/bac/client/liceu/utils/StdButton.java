/*
 * Buttons with an etched border. The no-argument form is a white-on-blue-grey text button. The int
 * form shows one of four icons, chosen by OPEN, DELETE, CHANGE or SEARCH.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class StdButton extends JButton {
    public static int OPEN=0;
    public static int DELETE=1;
    public static int CHANGE=2;
    public static int SEARCH=3;
    
    /**
     * Loaded once at class initialisation from gif resources beside this class; the first element
     * sets buttonClass and the rest reuse it.
     */
    private static Icon[] icon={
    	new ImageIcon((StdButton.buttonClass == null ? (StdButton.buttonClass = loadClass("ro.dalviro.bac.client.liceu.utils.StdButton")) : StdButton.buttonClass).getResource("open.gif")),
        new ImageIcon((StdButton.buttonClass == null ? (StdButton.buttonClass = loadClass("ro.dalviro.bac.client.liceu.utils.StdButton")) : StdButton.buttonClass).getResource("delete.gif")),
        new ImageIcon((StdButton.buttonClass == null ? (StdButton.buttonClass = loadClass("ro.dalviro.bac.client.liceu.utils.StdButton")) : StdButton.buttonClass).getResource("change.gif")),
        new ImageIcon((StdButton.buttonClass == null ? (StdButton.buttonClass = loadClass("ro.dalviro.bac.client.liceu.utils.StdButton")) : StdButton.buttonClass).getResource("search.gif"))
    };

    public StdButton(){
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        setForeground(Color.white);
        setBackground(new Color(127,148,190));
    }
    /**
     * which must be 0 to 3, or icon[which] throws ArrayIndexOutOfBoundsException.
     */
    public StdButton(int which){
    	setHorizontalAlignment(SwingConstants.LEADING);
        setIcon(icon[which]);
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // A layout manager may replace this size.
        setSize(new Dimension(25, 20));
    }
    
    /**
     * Has no initializer, so it keeps the value set by the icon array, which initialises first in
     * textual order.
     */
    static Class buttonClass;
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
