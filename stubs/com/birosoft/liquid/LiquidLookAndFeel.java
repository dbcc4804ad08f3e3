/*
 * Stand-in for the Liquid look-and-feel (com.birosoft.liquid), which no Maven registry serves.
 * A working look-and-feel on Swing's Metal base; only the constructor is called by the program.
 */
package com.birosoft.liquid;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class LiquidLookAndFeel extends MetalLookAndFeel {

    public String getName() {
        return "Liquid";
    }

    public String getID() {
        return "Liquid";
    }

    public String getDescription() {
        return "Liquid look and feel (stand-in on Metal)";
    }
}
