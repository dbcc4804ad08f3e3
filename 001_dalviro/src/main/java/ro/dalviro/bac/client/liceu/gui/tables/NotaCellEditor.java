/*
 * Edits a numeric grade in a JTable cell through a JFormattedTextField formatted by
 * NumberTextFormatter, and drives keyboard movement between cells. Arrow keys, Tab and Enter stop
 * the current edit and move the selection through moveEditCell, which wraps at the table edges and
 * skips cells the model marks non-editable. When the typed text is invalid, userSaysRevert asks
 * whether to keep editing or restore the last committed value. The editor listens for keys on the
 * text field and, while an edit is open, on the table as well.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.text.DefaultFormatterFactory;

import ro.dalviro.bac.client.liceu.gui.CandidatPanel;
import ro.dalviro.bac.client.liceu.gui.DirectionInterface;
import ro.dalviro.bac.client.liceu.utils.NumberTextFormatter;

public class NotaCellEditor extends DefaultCellEditor implements FocusListener, KeyListener,
        Serializable {
    JFormattedTextField ftf;
    /**
     * Listeners added through addCellEditorListener; fireEditingStopped and fireEditingCanceled
     * notify this list.
     */
    List listeners;
    /**
     * Set by each getTableCellEditorComponent call; stopCellEditing and cancelCellEditing use it,
     * so an edit must have started first.
     */
    private JTable table;
    /**
     * Supplies getEnterDirection, which decides whether Enter moves down or right.
     */
    private DirectionInterface dialog;
    /**
     * Passed to NumberTextFormatter.
     */
    boolean isMedie = false;
    public NotaCellEditor(double min, double max,DirectionInterface dialog,boolean isMedie) {
        super(new JFormattedTextField());
        this.dialog = dialog;
        this.isMedie = isMedie;
        listeners = new Vector();
        ftf = (JFormattedTextField) this.getComponent();
        // Selecting all text on focus lets the first typed key replace the old grade.
        ftf.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                ftf.selectAll();
            }
        });
        ftf.addKeyListener(this);
        ftf.addFocusListener(this);
        ftf.setFormatterFactory(new DefaultFormatterFactory(new NumberTextFormatter(isMedie)));
        ftf.setValue(new Double(0));
        ftf.setHorizontalAlignment(JTextField.TRAILING);
        // PERSIST keeps invalid text when focus is lost, so stopCellEditing can still detect it
        // and ask the user.
        ftf.setFocusLostBehavior(JFormattedTextField.PERSIST);
        // Enter is bound to "check": invalid text opens the revert dialog first, while valid text
        // is committed before the action event, so getValue holds the new number.
        ftf.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "check");
        ftf.getActionMap().put("check", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!ftf.isEditValid()) { //The text is invalid.
                    if (userSaysRevert()) { //reverted
                        ftf.postActionEvent(); //inform the editor
                    }
                } else {
                    try { //The text is valid,
                        ftf.commitEdit(); //so use it.
                        ftf.postActionEvent(); //stop editing
                    } catch (java.text.ParseException exc) {
                    }
                }
            }
        });
    }

    //Override to invoke setValue on the formatted text field.
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        this.table = table;
        JFormattedTextField ftf = (JFormattedTextField) super.getTableCellEditorComponent(
                table, value, isSelected, row, column);
        // The loaded cell value becomes the committed value that userSaysRevert falls back to.
        ftf.setValue(value);
        // Removing before adding keeps the table from holding this listener twice when editing
        // starts again.
        table.removeKeyListener(this);
        table.addKeyListener(this);
        ftf.selectAll();
        ftf.requestFocus();
        return ftf;
    }

    //Override to ensure that the value remains an Double.
    public Object getCellEditorValue() {
        // Non-Double numbers from the formatter are widened, e.g. a Long 9 becomes 9.0; any other
        // value yields null.
        Object o = ((JFormattedTextField) this.getComponent()).getValue();
        if (o instanceof Double) {
            return o;
        } else if (o instanceof Number) {
            return new Double(((Number) o).doubleValue());
        } else {
            return null;
        }
    }

    public boolean stopCellEditing() {
        JFormattedTextField ftf = (JFormattedTextField) this.getComponent();
        // Valid text is committed; for invalid text the user decides, and returning false keeps
        // the editor open for correction.
        if (ftf.isEditValid()) {
            try {
                ftf.commitEdit();
            } catch (java.text.ParseException exc) {
            }
        } else { //text is invalid
            if (!userSaysRevert()) { //user wants to edit
                return false; //don't let the editor go away
            }
        }
        // Once editing stops, the table listener is dropped so table key presses no longer drive
        // this editor.
        this.fireEditingStopped();
        table.removeKeyListener(this);
        table.repaint(table.getCellRect(table.getSelectedRow(),
                10, true));
        return super.stopCellEditing();
    }

    public boolean shouldSelectCell(EventObject eo) {
        // A key that starts the edit clears the field so the typed character replaces the old
        // value; any other start selects the existing text.
        if (eo instanceof KeyEvent) {
            ftf.setText("");
            ftf.requestFocus();
            return true;
        } else {
            ftf.selectAll();
            ftf.requestFocus();
            return true;
        }
    }

    public void cancelCellEditing() {
        this.fireEditingCanceled();
        table.removeKeyListener(this);
    }

    public void addCellEditorListener(CellEditorListener cel) {
        listeners.add(cel);
    }

    public void removeCellEditorListener(CellEditorListener cel) {
        listeners.remove(cel);
    }

    protected void fireEditingCanceled() {
        ChangeEvent e = new ChangeEvent(this);
        // Iterating over a copy lets a listener remove itself during notification without breaking
        // the loop.
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            CellEditorListener cel = (CellEditorListener) i.next();
            cel.editingCanceled(e);
        }
    }

    protected void fireEditingStopped() {
        ChangeEvent e = new ChangeEvent(this);
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            CellEditorListener cel = (CellEditorListener) i.next();
            cel.editingStopped(e);
        }
    }

    protected void onEnterKey() {
        stopCellEditing();
    }

    protected void onEscapeKey() {
        cancelCellEditing();
    }

    // Moves the selection by the given offsets, wrapping to the first grade column (2)
    // and skipping cells that are not editable.
    protected void moveEditCell(int row, int col) {
        if (table == null) {
            return;
        }
        int newRow = table.getSelectedRow() + row;
        int newCol = table.getSelectedColumn() + col;
        // Example with 8 columns: moving right from column 7 lands on column 2 of the next row, or
        // of row 0 when on the last row; running past the last row goes to row 0 and advances the
        // column.
        if (newCol > table.getColumnCount() - 1) {
            newCol = 2;
            if (newRow == table.getRowCount() - 1) {
                newRow = 0;
            } else {
                newRow++;
            }
        }
        // Going left from column 0 lands on the last column of the same row, and going up from row
        // 0 lands on the last row.
        if (newCol < 0) {
            newCol = table.getColumnCount() - 1;
        }
        if (newRow > table.getRowCount() - 1) {
            newRow = 0;
            if (newCol == table.getColumnCount() - 1) {
                newCol = 2;
            } else {
                newCol++;
            }
        }
        if (newRow < 0) {
            newRow = table.getRowCount() - 1;
        }
        // If the user chose to keep editing an invalid value, the edit does not stop and the
        // selection stays where it is.
        if (!stopCellEditing()) {
            return;
        }
        table.setRowSelectionInterval(newRow, newRow);
        table.setColumnSelectionInterval(newCol, newCol);
        // A non-editable target repeats the same move from the newly selected cell, so uneditable
        // columns are stepped over.
        if (!table.getModel().isCellEditable(newRow, newCol)) {
            moveEditCell(row, col);
            return;
        } else {
            ftf.selectAll();
            ftf.requestFocus();
          CandidatPanel.scrollToCenter(table, newRow, newCol);
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();
        if (key == KeyEvent.VK_LEFT) {
            // Left and Right leave the cell only when the selection already touches that edge of
            // the text; otherwise they move within the text.
            if (ftf.getSelectionStart() == 0) {
                this.moveEditCell(0, -1);
                e.consume();
                return;
            }
        }
        if (key == KeyEvent.VK_RIGHT) {
            if (ftf.getSelectionEnd() == ftf.getText().length()) {
                this.moveEditCell(0, 1);
                e.consume();
                return;
            }
        }
        // Up and Down always move, and consuming the event keeps the table from handling it as
        // well.
        if (key == KeyEvent.VK_UP) {
            this.moveEditCell(-1, 0);
            e.consume();
            return;
        }
        if (key == KeyEvent.VK_DOWN) {
            this.moveEditCell(1, 0);
            e.consume();
            return;
        }
    }

    public void keyReleased(KeyEvent e) {
        int key = e.getKeyCode();
        // Enter is handled on release, after the "check" action bound to the key press has run.
        if (key == KeyEvent.VK_ENTER) {
            onEnterKey();
            // A true getEnterDirection moves down one row; false moves right one column.
            if (dialog.getEnterDirection()) {
                this.moveEditCell(1, 0);
            } else {
                this.moveEditCell(0, 1);
            }
            e.consume();
            return;
        }
        if (key == KeyEvent.VK_ESCAPE) {
            onEscapeKey();
            return;
        }
        // Shift+Tab moves left and Tab moves right, with the same wrapping as the arrow keys.
        if (key == KeyEvent.VK_TAB) {
            if (e.isShiftDown()) {
                this.moveEditCell(0, -1);
            } else {
                this.moveEditCell(0, 1);
            }
            e.consume();
            return;
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Beeps and shows a two-option dialog. Choosing option 1, "Revenire", restores the text from
     * the last committed value and returns true; "Editare" or closing the dialog returns false.
     */
    protected boolean userSaysRevert() {
        Toolkit.getDefaultToolkit().beep();
        ftf.selectAll();
        Object[] options = {
                           "Editare", "Revenire"
        };
        int answer = JOptionPane.showOptionDialog(SwingUtilities.
                getWindowAncestor(ftf),
                "Nota trebuie sa fie in intervalul 0 ... 10.\n" +
                "Puteti modifica sau reveni la ultima valoare care a fost introdusa.",
                "Nota invalida",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[1]);

        if (answer == 1) { //Revert!
            // Setting the current value again rewrites the text and discards the invalid input.
            ftf.setValue(ftf.getValue());
            return true;
        }
        return false;
    }
}
