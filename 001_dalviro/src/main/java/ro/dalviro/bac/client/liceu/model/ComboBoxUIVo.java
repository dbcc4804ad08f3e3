package ro.dalviro.bac.client.liceu.model;

import javax.swing.JComponent;

/**
 * A combo box with the popup size of its stepped UI, kept so that the UI can be set again after
 * a look-and-feel change.
 */
public class ComboBoxUIVo {

    private JComponent combo;

    private int width;

    private int height;

    public ComboBoxUIVo(JComponent combo, int width, int height) {
        this.combo = combo;
        this.width = width;
        this.height = height;
    }

    public JComponent getCombo() {
        return combo;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
