/*
 * Maps a list of ComisieOralVo objects onto a Swing table model: each element is a row, and
 * getValueAt turns column indexes 0 to 11 into that object's fields. Day flags become "DA" or "NU"
 * and sizes become Integer values. Column count and headers come from columnNames, and only a
 * column whose editable entry equals the String "1" accepts edits. The list is kept as passed, not
 * copied, and setValueAt discards edits.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.model.ComisieOralVo;

public class ComisiiOralTableModel extends AbstractTableModel {

  ArrayList elements;
  ArrayList editable;
  ArrayList columnNames;

  public ComisiiOralTableModel(ArrayList elemente, ArrayList columnNames, ArrayList editable) {
    this.elements = elemente;
    this.columnNames = columnNames;
    this.editable = editable;
  }

  /**
   * The column class is taken from the value in the first row; String when
   * that value is null.
   */
  public Class getColumnClass(int c) {
    // Reads row 0, so the list must hold at least one row, or elements.get(0) throws
    // IndexOutOfBoundsException. Columns 3 and 8 give Integer, which JTable right-aligns.
    return (getValueAt(0, c) == null) ? (stringClass == null ?
        (stringClass = loadClass("java.lang.String")) : stringClass) :
        getValueAt(0, c).getClass();
  }

  /**
   * Cache shared by all instances. It is filled by the first column whose row-0 value is null.
   */
  static Class stringClass;

  // 2. Get column count
  public int getColumnCount() {return columnNames.size(); }

  // 3. Get row count : Retourner le nombre d'element du tableau
  public int getRowCount() {
    return elements.size();
  }

  // 4. Get column name
  public String getColumnName(int col) {return columnNames.get(col).toString(); }

  // 5. Get object at row, col
  public Object getValueAt(int row, int col) {
    ComisieOralVo comisieOralVo = (ComisieOralVo) elements.get(row);
    // Day argument 1 serves columns 4 and 5, and 2 serves columns 9 and 10.
    switch (col) {
      case (0):
        return comisieOralVo.getNumeSala();
      case (1):
        return comisieOralVo.getNumeDisciplina();
      case (2):
        return comisieOralVo.isZiuaUnu() ? "DA" : "NU";
      case (3):
        return new Integer(comisieOralVo.getMarimeZiuaUnu());
      case (4):
        return comisieOralVo.getOraInceput(1);
      case (5):
        return comisieOralVo.getOraSfarsit(1);
      case (6):
        return comisieOralVo.getInterval(3);
      case (7):
        return comisieOralVo.isZiuaDoi() ? "DA" : "NU";
      case (8):
        return new Integer(comisieOralVo.getMarimeZiuaDoi());
      case (9):
        return comisieOralVo.getOraInceput(2);
      case (10):
        return comisieOralVo.getOraSfarsit(2);
      case (11):
        return comisieOralVo.getInterval(4);
      // An index past 11, for example a thirteenth column name, shows this text instead of
      // throwing.
      default:
        return "Unknow";

    }
  }

  public boolean isCellEditable(int row, int col) {
    // Needs an entry for every column index. An Integer 1 does not equal "1", so that column stays
    // read-only.
    if (editable.get(col).equals("1")) {
      return true;
    }
    return false;
  }

  // 7. Setter
  /**
   * Edits are not stored in the model.
   */
  public void setValueAt(Object value, int row, int col) {
  }

  /**
   * Wraps the checked ClassNotFoundException in an unchecked error, so callers need no try block.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
