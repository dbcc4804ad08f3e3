/*
 * A Swing table that shows the given elements through a CadreDidacticeTableModel built from the
 * row list, the column names and the editable flags, with a grey grid, a grey etched header and
 * 11-point Dialog fonts. The constructor and setModel(ArrayList) both build the model from the
 * stored names and flags and then reapply the widths from dim, because setting a new model makes
 * JTable recreate its columns. The Enter key is swallowed before the table's own key bindings see
 * it.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class CadreDidacticeTable extends JTable {

  ArrayList editable = new ArrayList();
  ArrayList columNames = new ArrayList();
  CadreDidacticeTableModel myModel;
  /**
   * Preferred column widths in pixels, in column order; the array needs an entry for every column
   * name.
   */
  int dim[];

  public CadreDidacticeTable(ArrayList elements, ArrayList editable, ArrayList columNames, int[] dim) {
    setFont(Globals.TAHOMA);
    this.editable = editable;
    this.columNames = columNames;
    this.dim = dim;
    setGridColor(new Color(192, 192, 192));
    setBackground(new Color(255, 255, 255));
    // Replaces the Globals.TAHOMA font set at the start of the constructor.
    setFont(new java.awt.Font("Dialog", 0, 11));

    getTableHeader().setBorder(BorderFactory.createEtchedBorder(1));
    getTableHeader().setBackground(new Color(150, 150, 150));
    getTableHeader().setForeground(Color.black);
    getTableHeader().setFont(new java.awt.Font("Dialog", 0, 11));

    myModel = new CadreDidacticeTableModel(elements, columNames, editable);

    setModel(myModel);

    // 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION.
    setSelectionMode(2);
    // Selecting row 0 of an empty table would throw IllegalArgumentException, hence the check.
    if (this.getRowCount() != 0) {
      setRowSelectionInterval(0, 0);
    }

    for (int i = 0; i < columNames.size(); i++) {
      this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
    }
  }

  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    // Returning true reports Enter as handled, so JTable's default Enter action never runs.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      return true;
    }
    return super.processKeyBinding(ks, e, condition, pressed);
  }

  /**
   * Swaps in new rows by building a fresh model.
   */
  public void setModel(ArrayList newElements) {
    myModel = new CadreDidacticeTableModel(newElements, columNames, editable);
    setModel(myModel);
    for (int i = 0; i < columNames.size(); i++) {
      this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
    }
  }

}
