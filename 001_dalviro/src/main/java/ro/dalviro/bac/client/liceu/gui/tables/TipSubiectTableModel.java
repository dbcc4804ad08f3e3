/*
 * Presents a list of AsociereTipSubiectVo entries as table rows: a 1-based row number, then the
 * values of getTipSubiect, getFiliera, getProfil, getSpecializare and getValabil. Per-column flags
 * decide which cells can be edited, but setValueAt ignores every value, so edits are not stored.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.model.AsociereTipSubiectVo;

// modelul pt tabela

public class TipSubiectTableModel extends AbstractTableModel {
    ArrayList elements;
    ArrayList editable;
    ArrayList columnNames;

    public TipSubiectTableModel(ArrayList elements, ArrayList columnNames,
                                ArrayList editable) {
        this.elements = elements;
        this.columnNames = columnNames;
        this.editable = editable;
    }

    static Class stringClass;

    /**
     * The column type is taken from row 0, so an empty list throws; a null value there falls back
     * to String, cached in stringClass.
     */
    public Class getColumnClass(int column) {
        if (getValueAt(0, column) == null) {
            return (stringClass == null) ? stringClass = classForName(
                    "java.lang.String") : stringClass;
        }
        return getValueAt(0, column).getClass();
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public int getRowCount() {
        return elements.size();
    }

    public String getColumnName(int column) {
        return columnNames.get(column).toString();
    }

    public Object getValueAt(int row, int column) {
        switch (column) {
        case 0:
            // Example: row 0 shows "1".
            return row + 1 + "";
        case 1:
            return ((AsociereTipSubiectVo) elements.get(row)).getTipSubiect();
        case 2:
            return ((AsociereTipSubiectVo) elements.get(row)).getFiliera();
        case 3:
            return ((AsociereTipSubiectVo) elements.get(row)).getProfil();
        case 4:
            return ((AsociereTipSubiectVo) elements.get(row)).getSpecializare();
        case 5:
            return ((AsociereTipSubiectVo) elements.get(row)).getValabil();

        default:
            return "Unknow";
        }
    }

    public boolean isCellEditable(int row, int column) {
        // Only the string "1" in editable makes a column editable, and the same holds for every
        // row.
        if (editable.get(column).equals("1"))
            return true;

        else
            return false;

    }

    /**
     * Edited values are discarded, so the entries never change through this model.
     */
    public void setValueAt(Object value, int row, int column) {
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no try
     * block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
