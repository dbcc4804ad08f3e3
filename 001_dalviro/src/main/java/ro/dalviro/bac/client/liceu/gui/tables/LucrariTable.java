/*
 * Shows a styled Swing table over a LucrariTableModel built from a row list, column names and an
 * editable list, with selection limited to one continuous range of rows. The constructor selects
 * the first row when rows exist and sizes the columns from the width array. setModel(ArrayList)
 * replaces the rows while keeping the same columns, editable list and widths. ENTER is swallowed
 * by the key-binding override.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class LucrariTable extends JTable
{
  ArrayList editable = new ArrayList();
  ArrayList columNames = new ArrayList();
  LucrariTableModel myModel;
  int[] dim;

  public LucrariTable(ArrayList elements, ArrayList editable,
                        ArrayList columNames, int[] nDim)
  {
    this.setFont(Globals.TAHOMA);
    this.editable = editable;
    this.columNames = columNames;
    dim = nDim;
    this.setGridColor(new Color(192, 192, 192));
    this.setBackground(new Color(255, 255, 255));
    this.setFont(new Font("Dialog", 0, 11));
    this.getTableHeader().setBorder(BorderFactory.createEtchedBorder(1));
                                    this.getTableHeader().setBackground(new Color(150, 150, 150));
    this.getTableHeader().setForeground(Color.black);
    this.getTableHeader().setFont(new Font("Dialog", 0, 11));

    myModel = new LucrariTableModel(elements, columNames, editable);
    this.setModel(myModel);

    this.setSelectionMode
       (ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    // Only a non-empty table can take a selection at row 0; an empty list leaves nothing selected.
    if (this.getRowCount() != 0)
       this.setRowSelectionInterval(0, 0);

    // dim must hold at least one width per column name, or the loop indexes past its end.
    for (int i = 0; i < columNames.size(); i++)
       this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
  }

  /*
   * ENTER is consumed so that it does not move the selection.
   */
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                      int condition, boolean pressed)
  {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) return true;
    else return super.processKeyBinding(ks, e, condition, pressed);
  }

  public void setModel(ArrayList newElements)
  {
     // Setting a new model recreates the columns, so the preferred widths from dim are applied
     // again after it.
     myModel = new LucrariTableModel(newElements, columNames, editable);
     this.setModel(myModel);
     for (int i = 0; i < columNames.size(); i++)
        this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
  }
}
