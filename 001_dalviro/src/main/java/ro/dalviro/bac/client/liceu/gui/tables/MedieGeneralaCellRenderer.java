/*
 * Draws average cells as text with exactly two decimals in Romanian number format, shades cells
 * grey for some candidates and outlines the focused cell. One instance serves every cell, so each
 * call resets the background and border before deciding on them.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import ro.dalviro.bac.client.liceu.model.ElevVo;

/**
 * Renderer-ul pentru medii generale
 *
 *
 */
public class MedieGeneralaCellRenderer
                extends JFormattedTextField
                implements TableCellRenderer {
    /**
     * The Romanian locale uses a comma as decimal separator, so with the two-digit settings below
     * 9.5 shows as 9,50.
     */
    NumberFormat nf =NumberFormat.getInstance(new Locale("ro"));
    public MedieGeneralaCellRenderer() {
        super();
        setOpaque(true);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    /**
     * Returneaza componenta pentru afisare
     *
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        int cel=0;
        // The cell value must be a Double and the table model a MediiTableModel, or the casts
        // throw.
        double val = ((Double)value).doubleValue();
        ElevVo candidat=(ElevVo)((MediiTableModel)table.getModel()).elements.get(row);
        setBack(Color.white);
        if (cel == 0)
            setValue(nf.format(val));
        // && binds tighter than ||: the cell is grey in the column identified "4" when the
        // candidate's idLimbaMaterna is below 1, or in any column when isPromotieAnterioara is
        // true.
        if (candidat.getIdLimbaMaterna()<1 && table.getColumnModel().getColumn(column).getIdentifier().equals("4") || candidat.isPromotieAnterioara() )
            setBack(Color.lightGray);
        if (hasFocus)
            setBorder(LineBorder.createBlackLineBorder());
        else
            setBorder(null);
        return this;
    }

    private void setBack(Color col) {
        if (!this.getBackground().equals(col))
            this.setBackground(col);
    }

}
