package ro.dalviro.bac.client.liceu.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * A click on a sortable column header sorts the model by that column: ascending on the first
 * click, then the other way on each further click of the same column.
 */
public class SortableTableHeaderListener extends MouseAdapter {

    private SortableTableModel model;

    private SortButtonRenderer renderer;

    public SortableTableHeaderListener(SortableTableModel model, SortButtonRenderer renderer) {
        this.model = model;
        this.renderer = renderer;
    }

    public void setTableModel(SortableTableModel model) {
        this.model = model;
    }

    public void mouseClicked(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        int viewColumn = header.getColumnModel().getColumnIndexAtX(e.getX());
        if (viewColumn < 0) {
            return;
        }
        int column = header.getTable().convertColumnIndexToModel(viewColumn);
        if (!model.isSortable(column)) {
            return;
        }
        boolean ascending = model.getSortingColumn() == column ? !model.getAscending() : true;
        model.setAscending(ascending);
        model.sortByColumn(column, ascending);
        header.repaint();
    }
}
