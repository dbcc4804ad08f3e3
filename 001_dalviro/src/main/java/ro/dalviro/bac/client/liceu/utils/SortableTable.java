/*
 * Builds a JTable whose column headers all share one sort-button renderer, with a header listener
 * that is given the model and that renderer and receives both mouse and mouse-motion events from
 * the header. The constructor and setSortableModel each end by asking the model to sort by column
 * 0 ascending.
 */
package ro.dalviro.bac.client.liceu.utils;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SortableTable extends JTable {
    private SortableTableHeaderListener headerListener;

    public SortableTable(SortableTableModel sortabletablemodel) {
        super(sortabletablemodel);

        SortButtonRenderer sortbuttonrenderer = new SortButtonRenderer();
        javax.swing.table.TableColumnModel tablecolumnmodel = getColumnModel();
        for(int i = 0; i < tablecolumnmodel.getColumnCount(); i++)
            tablecolumnmodel.getColumn(i).setHeaderRenderer(sortbuttonrenderer);

        JTableHeader jtableheader = getTableHeader();
        // The listener is kept in a field so setSortableModel can point it at a new model without
        // adding a second listener.
        headerListener = new SortableTableHeaderListener(sortabletablemodel, sortbuttonrenderer);
        jtableheader.addMouseListener(headerListener);
        jtableheader.addMouseMotionListener(headerListener);

        sortabletablemodel.sortByColumn(0, true);
    }

    public void setSortableModel(SortableTableModel sortabletablemodel) {
        super.setModel(sortabletablemodel);

        headerListener.setTableModel(sortabletablemodel);
        SortButtonRenderer sortbuttonrenderer = new SortButtonRenderer();
        // Renderers are applied after setModel because, with automatic column creation on,
        // setModel rebuilds the columns and drops earlier header renderers.
        javax.swing.table.TableColumnModel tablecolumnmodel = getColumnModel();
        for(int i = 0; i < tablecolumnmodel.getColumnCount(); i++)
            tablecolumnmodel.getColumn(i).setHeaderRenderer(sortbuttonrenderer);
        sortabletablemodel.sortByColumn(0, true);
    }
}
