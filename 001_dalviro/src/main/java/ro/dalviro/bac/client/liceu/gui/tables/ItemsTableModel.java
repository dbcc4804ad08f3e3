/*
 * Serves one row per BaremVo item, with columns for its 1-based number, its label, its maximum
 * points and up to three score columns. Score column c (3 to 5) reads the PunctajVo array that the
 * map holds for the CorecturaVo at position c - 3 of corecturi. corecturi is a list built from the
 * map's keys in their iteration order. Edits to the editable score column fill that array,
 * creating a new CorecturaVo and array when none exists. Each edit records the column in the
 * shared modified set and pushes the new total to the ItemDialog.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.gui.ItemDialog;
import ro.dalviro.bac.client.liceu.model.BaremVo;
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.CorecturaVo;
import ro.dalviro.bac.client.liceu.model.ItemVo;
import ro.dalviro.bac.client.liceu.model.LucrareVo;
import ro.dalviro.bac.client.liceu.model.PunctajVo;

public class ItemsTableModel extends AbstractTableModel
{

  private List<String> columnNames;
  private Set<Integer> modified = new HashSet();
  private BaremVo baremVo;
  private LucrareVo lucrareSelectata;
  private CorectorVo corectorSelectat;
  private List<CorecturaVo> corecturi;
  private Map<CorecturaVo, PunctajVo[]> elements;
  private ItemDialog dialog;
  private int index;

  public ItemsTableModel(int index, ItemDialog dialog,
                         CorectorVo corector, LucrareVo lucrare,
                         BaremVo bv, List<String> columnNames,
                         Set<Integer> modified, Map<CorecturaVo, PunctajVo[]> elements)
  {
    this.dialog = dialog;
    this.index = index;
    corectorSelectat = corector;
    lucrareSelectata = lucrare;
    this.columnNames = columnNames;
    this.modified = modified;
    baremVo = bv;
    this.elements = elements;
    corecturi = new ArrayList<CorecturaVo>(elements.keySet());
  }

  public Set getModified()
  {
    return modified;
  }

  public Class getColumnClass(int c)
  {
    // Row 0 decides the class, so a score column whose first item has points reports Integer, and
    // a column with no value there falls back to String. Reading row 0 also runs getValueAt's
    // dialog updates.
    if (getValueAt(0, c) == null)
    {
      return String.class;
    }
    return getValueAt(0, c).getClass();
  }

  public int getColumnCount()
  {
    return columnNames.size();
  }

  public int getRowCount()
  {
    if (baremVo==null||baremVo.getItems()==null)
      return 0;
    return baremVo.getItems().size();
  }

  public String getColumnName(int col)
  {
    return columnNames.get(col);
  }

  public boolean isCellEditable(int row, int col)
  {
    // Example: index 1 makes only column 4 editable; index -1 locks every column.
    if (index >= 0 && col == index + 3)
    {
      return true;
    }
    return false;
  }

  public Object getValueAt(int row, int col)
  {
    PunctajVo[] punctaje = null;
    // The size check keeps col - 3 inside corecturi, so a column with no matching correction gets
    // no array and shows empty cells.
    if (corecturi != null && corecturi.size() > col - 3 && col > 2)
    {
      punctaje = elements.get(corecturi.get(col - 3));
    }
    switch (col)
    {
      case 0:
        return (row + 1) + "";
      case 1:
        return baremVo.getItems().get(row).getLabel();
      case 2:
        return baremVo.getItems().get(row).getMaxPoints();
      case 3:
      case 4:
      case 5:
        if (punctaje != null && punctaje[row] != null)
        {
          // Only the editable column refreshes the dialog total when one of its cells is read;
          // with index -1 the dialog shows "-" instead.
          if (index >= 0 && index + 3 == col)
          {
            this.dialog.updatePunctajVal(computeTotal(punctaje));
          }
          if(index == -1)
          {
            this.dialog.updatePunctajVal("-");
          }
          return punctaje[row].getPuncte();
        }
        else
        {
          return null;
        }
      default:
        return "Unknow";
    }

  }

  public void setValueAt(Object value, int row, int col)
  {
    // The column is recorded as modified before the null check, so even a cleared cell marks it.
    modified.add(col);
    if (value == null)
    {
      return;
    }
    int points = ((Integer) value).intValue();
    PunctajVo[] punctaje = null;
    if (corecturi != null && corecturi.size() > col - 3 && col > 2)
    {
      punctaje = elements.get(corecturi.get(col - 3));
    }
    if (punctaje == null)
    {
      // The new array, sized to the item count, is added to both corecturi and the map, so later
      // reads and getElements see it; an edit in column 5 flags the new correction as third.
      punctaje = new PunctajVo[baremVo.getItems().size()];
      CorecturaVo corecturaVo = new CorecturaVo();
      corecturaVo.setIdCorector(corectorSelectat.getId());
      corecturaVo.setIdLucrare(lucrareSelectata.getIdLucrare());
      corecturaVo.setThird(col == 5);
      corecturi.add(corecturaVo);
      elements.put(corecturaVo, punctaje);
    }

    switch (col)
    {
      case 0:
        return;
      case 1:
        return;
      case 2:
        return;
      case 3:
      case 4:
      case 5:
        assert punctaje != null;
        if(punctaje[row] == null)
          punctaje[row] = new PunctajVo();
        punctaje[row].setPuncte(points);
        punctaje[row].setIdItem(baremVo.getItems().get(row).getItemId());
        dialog.updatePunctajVal(computeTotal(punctaje));
        break;
      default:
        break;
    }
  }

  public static int computeTotal(PunctajVo[] punctaje)
  {
    // Example: points 3 and 4 plus one null entry give 10 + 3 + 4 = 17.
    int sum = 10;
    for (int i = 0; i < punctaje.length; i++)
    {
      PunctajVo punctajVo = punctaje[i];
      if (punctajVo != null)
        sum += punctajVo.getPuncte();
    }
    return sum;
  }

  public void clearModified()
  {
    modified.clear();
  }

  public Map<CorecturaVo, PunctajVo[]> getElements()
  {
    return elements;
  }

  public List<CorecturaVo> getCorecturi()
  {
    return corecturi;
  }
}
