package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.model.SalaVo;

/**
 * Model over a list of SalaVo: the room name and its number of seats.
 */
public class SaliTableModel extends AbstractTableModel {

    ArrayList elements;
    ArrayList editable;
    ArrayList columnNames;

    public SaliTableModel(ArrayList elements, ArrayList columnNames, ArrayList editable) {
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
        SalaVo vo = (SalaVo) elements.get(rowIndex);
        switch (columnIndex) {
        case 0 :
            return vo.getNumeSala();
        case 1 :
            return new Integer(vo.getMarime());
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
