/*
 * Shows a styled Swing table backed by a CorectoriTableModel built from a row list, a column-name
 * list and an editable list. The constructor builds the model, allows several separate row ranges
 * to be selected, and selects the first row when there is one. It then sizes each column from the
 * width array. setModel(ArrayList) swaps in new rows over the same columns and editable list, and
 * ENTER is swallowed by the key-binding override.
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

public class CorectoriTable extends JTable
{
  ArrayList editable = new ArrayList();
  ArrayList columNames = new ArrayList();
  CorectoriTableModel myModel;
  int[] dim;

  public CorectoriTable(ArrayList elements, ArrayList editable,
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

    // Installing the model rebuilds the column model, so row selection and the widths are applied
    // only after this.
    myModel = new CorectoriTableModel(elements, columNames, editable);
    this.setModel(myModel);

    this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    if (this.getRowCount() != 0)
      {
        this.setRowSelectionInterval(0, 0);
      }

    // dim needs at least as many entries as columNames, or the index goes out of range.
    for (int i = 0; i < columNames.size(); i++)
      {
        this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
      }
  }

  /*
   * ENTER is consumed so that it does not move the selection.
   */
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                      int condition, boolean pressed)
  {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      return true;
    }
    else
    {
      return super.processKeyBinding(ks, e, condition, pressed);
    }
  }

  public void setModel(ArrayList newElements)
  {
    myModel = new CorectoriTableModel(newElements, columNames, editable);
    this.setModel(myModel);
    for (int i = 0; i < columNames.size(); i++)
      {
        this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
      }
  }
}
