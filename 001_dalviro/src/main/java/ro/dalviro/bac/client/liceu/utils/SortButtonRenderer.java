/*
 * Renders every header cell by reusing this one button: it sets the text for the cell and returns
 * itself.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Column header drawn as a button; the sorted column shows its direction.
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        String text = (value == null) ? "" : value.toString();
        // Only tables whose model is a SortableTableModel get a direction mark; other tables show
        // the plain header text.
        if (table != null && table.getModel() instanceof SortableTableModel) {
            SortableTableModel model = (SortableTableModel) table.getModel();
            // The view column is converted to the model index first, since columns can be
            // reordered; ascending appends an up triangle, descending a down one.
            if (model.getSortingColumn() == table.convertColumnIndexToModel(column)) {
                text = text + (model.getAscending() ? " \u25b2" : " \u25bc");
            }
        }
        setText(text);
        return this;
    }
}
