package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.model.LucrareVo;

/**
 * Model over a list of LucrareVo: the paper number and the barem variant it is corrected by.
 */
public class LucrariTableModel extends AbstractTableModel {

    ArrayList elements;
    ArrayList editable;
    ArrayList columnNames;

    public LucrariTableModel(ArrayList elements, ArrayList columnNames, ArrayList editable) {
        this.elements = elements;
        this.columnNames = columnNames;
        this.editable = editable;
    }

    /**
     * The class of the value in row 0, or String when there is no row or the value is null.
     */
    public Class getColumnClass(int column) {
        Object value = elements.isEmpty() ? null : getValueAt(0, column);
        return value == null ? String.class : value.getClass();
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

    public Object getValueAt(int rowIndex, int columnIndex) {
        LucrareVo vo = (LucrareVo) elements.get(rowIndex);
        switch (columnIndex) {
        case 0 :
            return vo.getNumarLucrare();
        case 1 :
            return vo.getVarianta();
        default :
            return "Unknow";
        }
    }

    /**
     * Only the String "1" in editable makes a column editable.
     */
    public boolean isCellEditable(int row, int column) {
        return editable.get(column).equals("1");
    }

    /**
     * Values are not changed from the table; the dialog edits them in its own fields.
     */
    public void setValueAt(Object anObject, int rowIndex, int columnIndex) {
    }
}
