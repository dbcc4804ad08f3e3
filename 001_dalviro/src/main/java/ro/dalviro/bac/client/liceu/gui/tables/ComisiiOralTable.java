/*
 * A Swing table for oral-exam committee rows (ComisieOralVo) that wraps a ComisiiOralTableModel
 * built from the row list, the column names and the editable flags. It gives a fixed look with
 * grey grid and header colours and Dialog fonts, selects the first row when one exists, and sizes
 * the columns from dim. Loading new data builds a whole new model and then sets the widths again,
 * because JTable rebuilds its columns, with default widths, whenever its model is replaced.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class ComisiiOralTable extends JTable {

  ArrayList editable = new ArrayList();
  ArrayList columNames = new ArrayList();
  ComisiiOralTableModel myModel;
  /**
   * One preferred width per column name. A shorter array throws ArrayIndexOutOfBoundsException in
   * the width loops.
   */
  int dim[];

  public ComisiiOralTable(ArrayList elements, ArrayList editable, ArrayList columNames, int[] dim) {
    setFont(Globals.TAHOMA);
    this.editable = editable;
    this.columNames = columNames;
    this.dim = dim;
    setGridColor(new Color(192, 192, 192));
    setBackground(new Color(255, 255, 255));
    // Replaces the Globals.TAHOMA font applied first.
    setFont(new java.awt.Font("Dialog", 0, 11));

    getTableHeader().setBorder(BorderFactory.createEtchedBorder(1));
    getTableHeader().setBackground(new Color(150, 150, 150));
    getTableHeader().setForeground(Color.BLACK);
    getTableHeader().setFont(new java.awt.Font("Dialog", 0, 11));

    myModel = new ComisiiOralTableModel(elements, columNames, editable);

    setModel(myModel);

    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Only a non-empty table can select row 0. On zero rows setRowSelectionInterval(0, 0) throws.
    if (this.getRowCount() != 0) {
      setRowSelectionInterval(0, 0);
    }
    for (int i = 0; i < columNames.size(); i++) {
      this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
    }

  }

  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    // Consumes every Enter key event, pressed or released, so Enter never moves the selection down
    // a row.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      return true;
    }
    return super.processKeyBinding(ks, e, condition, pressed);
  }

  /**
   * Edits are discarded by the model, so this is how shown data changes. Column names and flags
   * stay as given at construction.
   */
  public void setModel(ArrayList newElements) {
    myModel = new ComisiiOralTableModel(newElements, columNames, editable);
    setModel(myModel);
    for (int i = 0; i < columNames.size(); i++) {
      this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
    }
  }
}
