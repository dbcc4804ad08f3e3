/*
 * Stores the sort column (-1 until set) and direction. sortByColumn records a column only when
 * isSortable accepts it, and it ignores its flag.
 */
package ro.dalviro.bac.client.liceu.utils;

import javax.swing.table.AbstractTableModel;

public abstract class SortableTableModel extends AbstractTableModel {
    private int sortingColumn = -1;
    private boolean ascending = true;

    public SortableTableModel() {
    }

    public int getSortingColumn() {
        return sortingColumn;
    }

    public boolean getAscending() {
        return ascending;
    }

    public void setAscending(boolean flag) {
        ascending = flag;
    }

    public void sortByColumn(int i, boolean flag) {
       if(isSortable(i))
        sortingColumn = i;
    }

    /**
     * The base rejects every column, so subclasses override this to enable sorting.
     */
    public boolean isSortable(int i)
    {
        return false;
    }
}
