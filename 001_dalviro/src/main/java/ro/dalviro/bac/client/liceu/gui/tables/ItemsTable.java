/*
 * Shows the items of a BaremVo in a styled Swing table whose ItemsTableModel is built from the
 * ItemDialog given at construction, plus a CorectorVo, a LucrareVo, the BaremVo, a set of modified
 * columns and a map of CorecturaVo to PunctajVo arrays. The constructor only sets colours, fonts
 * and a 25-pixel row height, so the table stays on JTable's empty default model until setModel
 * with those arguments is called. Each call replaces the whole model, then resizes the columns and
 * sets their identifiers. ENTER is swallowed by the key-binding override.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import ro.dalviro.bac.client.liceu.gui.ItemDialog;
import ro.dalviro.bac.client.liceu.model.BaremVo;
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.CorecturaVo;
import ro.dalviro.bac.client.liceu.model.LucrareVo;
import ro.dalviro.bac.client.liceu.model.PunctajVo;
import ro.dalviro.bac.client.liceu.utils.Globals;

public class ItemsTable extends JTable
{

  private ArrayList columNames = new ArrayList();
  private ItemsTableModel myModel;
  private int[] dim;
  private ItemDialog dialog;

  public ItemsTable(ItemDialog d,
                    ArrayList columNames,
                    int[] widths)
  {
    this.dialog = d;
    this.setFont(Globals.TAHOMA);
    this.columNames = columNames;
    this.dim = widths;
    this.setGridColor(new Color(192, 192, 192));
    this.setBackground(new Color(255, 255, 255));
    this.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.getTableHeader().setBorder(BorderFactory.createEtchedBorder(
        EtchedBorder.LOWERED));
    this.getTableHeader().setBackground(new Color(150, 150, 150));
    this.getTableHeader().setForeground(Color.black);
    this.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, 11));
    this.setRowHeight(25);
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

  public void setModel(int index, CorectorVo corectorVo,
                       LucrareVo lucrareVo, BaremVo baremVo,
                       Set<Integer> modified, Map<CorecturaVo, PunctajVo[]> elements)
  {
    // index picks the one editable score column, which is column index + 3; -1 leaves every column
    // read-only.
    myModel = new ItemsTableModel(index, dialog, corectorVo, lucrareVo,
                                  baremVo, columNames, modified, elements);
    this.setModel(myModel);
    for (int i = 0; i < columNames.size(); i++)
    {
      this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
      // Identifiers become column positions as strings, "0", "1" and so on, so getColumn("4")
      // finds the column built for model index 4.
      this.getColumnModel().getColumn(i).setIdentifier(i + "");
    }
  }

}
