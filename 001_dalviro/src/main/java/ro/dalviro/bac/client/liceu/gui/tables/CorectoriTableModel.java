package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.gui.CorectoriDialog;
import ro.dalviro.bac.client.liceu.model.CorectorVo;

/**
 * Model over a list of CorectorVo: name, school of origin, specialisation, teaching grade and the
 * subject type corrected, shown with the label CorectoriDialog gives that type id.
 */
public class CorectoriTableModel extends AbstractTableModel {

    ArrayList elements;
    ArrayList editable;
    ArrayList columnNames;

    public CorectoriTableModel(ArrayList elements, ArrayList columnNames, ArrayList editable) {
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
        CorectorVo vo = (CorectorVo) elements.get(rowIndex);
        switch (columnIndex) {
        case 0 :
            return vo.getNumePrenume();
        case 1 :
            return vo.getUnitateProvenienta();
        case 2 :
            return vo.getSpecializare();
        case 3 :
            return vo.getGradDidactic();
        case 4 :
            // a type the dialog's combo does not list (no candidate holds it any more) shows empty
            Object tipSubiect = CorectoriDialog.mapOfSubjects.get(vo.getIdTipSubiect());
            return tipSubiect == null ? "" : tipSubiect;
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
