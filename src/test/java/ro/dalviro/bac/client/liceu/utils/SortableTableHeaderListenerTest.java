package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * A click on a sortable column header sorts by it, a second click turns the order, and a column
 * that is not sortable is left alone.
 */
public class SortableTableHeaderListenerTest {

    /** Two columns of 75 pixels; only the second one sorts. */
    static class Model extends SortableTableModel {
        public int getRowCount() {
            return 0;
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int row, int column) {
            return null;
        }

        public boolean isSortable(int column) {
            return column == 1;
        }
    }

    private static void click(JTableHeader header, int x) {
        MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false);
        for (java.awt.event.MouseListener l : header.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }

    @Test
    public void clicksOnTheHeaderSortTheModel() {
        Model model = new Model();
        SortableTable table = new SortableTable(model);
        JTableHeader header = table.getTableHeader();

        click(header, 100);
        assertEquals(1, model.getSortingColumn());
        assertTrue(model.getAscending());

        click(header, 100);
        assertEquals(1, model.getSortingColumn());
        assertFalse(model.getAscending());

        click(header, 10);
        assertEquals(1, model.getSortingColumn());
    }
}
