package ro.dalviro.bac.client.liceu.gui;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Panoul "Despre" al ferestrei principale.
 */
public class MainFrame_AboutBoxPanel1 extends JPanel {

    public MainFrame_AboutBoxPanel1() {
        super(new GridLayout(3, 1));
        JLabel lblProdus = new JLabel("Colectarea datelor din licee");
        JLabel lblVersiune = new JLabel("Versiunea " + Show.version());
        JLabel lblAnul = new JLabel("Bacalaureat " + ClientCache.getProperties().getProperty("ANUL"));
        lblProdus.setFont(Globals.TAHOMA);
        lblVersiune.setFont(Globals.TAHOMA);
        lblAnul.setFont(Globals.TAHOMA);
        add(lblProdus);
        add(lblVersiune);
        add(lblAnul);
    }
}
