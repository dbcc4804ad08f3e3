package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.model.GrupaVo;

/**
 * Model over a list of GrupaVo. Only columns 0 (row number) and 1 (group name and count) carry
 * data; any other column shows "Unknow".
 */
public class GrupeTableModel extends AbstractTableModel {

    ArrayList elements;
    ArrayList editable;
    ArrayList columnNames;

    public GrupeTableModel(ArrayList elements, ArrayList columnNames, ArrayList editable) {
        this.elements = elements;
        this.columnNames = columnNames;
        this.editable = editable;
    }

    /**
     * returneaza clasa valorii din prima linie, sau String daca aceasta lipseste
     *
     * @param column int
     * @return Class
     */
    static private Class stringClass;

    /**
     * The class is taken from row 0. Columns 0 and 1 always yield String, since both are built as
     * text.
     */
    public Class getColumnClass(int column) {
        return (getValueAt(0, column) == null) ? stringClass != null
                ? stringClass : (stringClass = classForName("java.lang.String"))
                : getValueAt(0, column).getClass();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnNames.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return elements.size();
    }

    public String getColumnName(int column) {
        return columnNames.get(column).toString();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
        case 0 :
            return (rowIndex + 1) + "";
        case 1 :
            // Name and count joined in one cell: a name "A" with count 12 shows "A / 12".
            return ((GrupaVo) elements.get(rowIndex)).getNumeGrupa() + " / " +
                    ((GrupaVo) elements.get(rowIndex)).getCount();
        default :
            return "Unknow";
        }
    }

    /**
     * Returneaza daca o celula este editabila ("1" in lista de editabilitate).
     * @param row int
     * @param column int
     * @return boolean
     */
    public boolean isCellEditable(int row, int column) {
        // `editable` needs one entry per column. Only the String "1" makes a column editable.
        if (editable.get(column).equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * nu modifica nimic; valorile nu se schimba din tabel
     *
     * @param anObject Object
     * @param rowIndex int
     * @param columnIndex int
     */
    public void setValueAt(Object anObject, int rowIndex, int columnIndex) {
    }

    /**
     * Turns the checked exception into an error. It is only called for java.lang.String, which
     * always loads.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
