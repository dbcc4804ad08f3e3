package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.model.ElevVo;

/**
 * Model over a list of ElevVo. Column 0 is the row number and columns 1 to 4 are candidate fields.
 * The column count comes from `columnNames`, and any column past 4 shows "Unknow".
 */
public class CandidatTableModel extends AbstractTableModel {

    ArrayList elements;
    ArrayList editable;
    ArrayList columnNames;
    
    public CandidatTableModel(ArrayList elements, ArrayList columnNames, ArrayList editable) {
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
     * The class is taken from row 0 only. A null there falls back to String, whose Class is looked
     * up once and cached in `stringClass`.
     */
    public Class getColumnClass(int column) {
        return (getValueAt(0, column) == null)
                ? stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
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
            // Row numbers are 1-based and returned as text: row 0 shows "1".
            return (rowIndex + 1) + "";
        case 1 :
            return ((ElevVo) elements.get(rowIndex)).getNume();
        case 2 :
            return ((ElevVo) elements.get(rowIndex)).getPrenume();
        case 3 :
            return ((ElevVo) elements.get(rowIndex)).getCnp();
        case 4 :
            return ((ElevVo) elements.get(rowIndex)).getDataNasterii();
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
        // `editable` needs one entry per column. Only an entry equal to the String "1" makes a
        // column editable; anything else, including Integer 1, is read-only.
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
     * Turns the checked exception into an error. java.lang.String is always loadable, so the
     * lookup in getColumnClass never fails.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
