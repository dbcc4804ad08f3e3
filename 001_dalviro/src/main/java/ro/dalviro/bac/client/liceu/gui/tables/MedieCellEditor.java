/*
 * Edits numeric grade cells through a formatted text field, keeping the value a Double and
 * checking it against a lower limit set at construction. While a cell is being edited, the editor
 * listens for keys on both the field and the table. Arrows, Tab and Enter stop the current edit
 * and move the selection to the next editable cell through moveEditCell, and Escape cancels.
 * Stopping succeeds only when the text is valid or the user picks revert in the dialog from
 * userSaysRevert. Listeners are kept in this class's own list and notified by its fire methods.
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
import java.text.ParseException;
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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.text.DefaultFormatterFactory;

import ro.dalviro.bac.client.liceu.gui.CandidatPanel;
import ro.dalviro.bac.client.liceu.gui.DirectionInterface;
import ro.dalviro.bac.client.liceu.utils.MedieGenTextFormatter;
import ro.dalviro.bac.client.liceu.utils.NotaSpecificaTextFormatter;

public class MedieCellEditor
        extends DefaultCellEditor implements
        FocusListener, KeyListener, Serializable {
    JFormattedTextField ftf;
    List listeners;
    /**
     * Set each time editing starts and used by stopCellEditing, the key handlers and moveEditCell;
     * it stays null until the first edit begins.
     */
    private JTable table;
    private DirectionInterface dialog;
    private int limit;
    private boolean medii;

    public MedieCellEditor(DirectionInterface dialog, int limit, boolean medii) {
        super(new JFormattedTextField());
        this.limit = limit;
        this.dialog = dialog;
        this.medii = medii;
        listeners = new Vector();
        ftf = (JFormattedTextField) getComponent();

        ftf.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                ftf.selectAll();
            }
        });
        ftf.addKeyListener(this);
        ftf.addFocusListener(this);

        //Set up the formatter for averages or for specific grades.
        if (medii) {
            // The medii flag chooses which formatter checks the text; both receive limit.
            ftf.setFormatterFactory(
                    new DefaultFormatterFactory(new MedieGenTextFormatter(limit)));
        } else {
            ftf.setFormatterFactory(
                    new DefaultFormatterFactory(new NotaSpecificaTextFormatter(
                    limit)));
        }
        ftf.setValue(new Double(0d));
        ftf.setHorizontalAlignment(SwingConstants.TRAILING);
        // When focus leaves, valid text is committed and invalid text reverts to the last
        // committed value.
        ftf.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);

        //React when the user presses Enter while the editor is
        //active.
        ftf.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0),
                              "check");
        // postActionEvent reaches the action listener DefaultCellEditor put on the field, which
        // calls stopCellEditing; if the user keeps editing after invalid text, nothing is posted
        // and the edit stays open.
        ftf.getActionMap().put("check", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!ftf.isEditValid()) { //The text is invalid.
                    if (userSaysRevert()) { //reverted
                        ftf.postActionEvent(); //inform the editor
                    }
                } else
                    try { //The text is valid,
                        ftf.commitEdit(); //so use it.
                        ftf.postActionEvent(); //stop editing
                    } catch (java.text.ParseException exc) {
                    }
            }
        });
    }

    //Override to invoke setValue on the formatted text field.
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value, boolean isSelected,
                                                 int row, int column) {
        this.table = table;
        JFormattedTextField ftf = (JFormattedTextField)
                                  super.getTableCellEditorComponent(
                                          table, value, isSelected, row, column);
        ftf.setValue(value);

        // Removing before adding keeps the editor registered once on the table, however many times
        // editing starts.
        table.removeKeyListener(this);
        table.addKeyListener(this);
        ftf.selectAll();
        ftf.requestFocus();
        return ftf;
    }

    //Override to ensure that the value remains a Double.
    public Object getCellEditorValue() {
        JFormattedTextField ftf = (JFormattedTextField) getComponent();

        // For example, an Integer 9 comes back as 9.0; a value that is not a Number, such as null,
        // yields null.
        Object o = ftf.getValue();
        if (o instanceof Double) {
            return o;
        } else if (o instanceof java.lang.Number) {
            return new Double(((java.lang.Number) o).doubleValue());
        } else {
            return null;
        }
    }

    //Override to check whether the edit is valid,
    //setting the value if it is and complaining if
    //it isn't.  If it's OK for the editor to go
    //away, we need to invoke the superclass's version
    //of this method so that everything gets cleaned up.
    public boolean stopCellEditing() {
        JFormattedTextField ftf = (JFormattedTextField) getComponent();
        if (ftf.isEditValid()) {
            try {
                ftf.commitEdit();
            } catch (java.text.ParseException exc) {
            }
        } else { //text is invalid
            // Closing the dialog or choosing Editare returns false here, so the cell stays in edit
            // mode.
            if (!userSaysRevert()) { //user wants to edit
                return false; //don't let the editor go away
            }
        }
        fireEditingStopped();
        // The table listener is dropped once editing ends, so the table's keys stop reaching
        // keyPressed and keyReleased.
        table.removeKeyListener(this);
        table.repaint(table.getCellRect(table.getSelectedRow(),
                                        10, true));
        return super.stopCellEditing();
    }

    /**
     * Determina ce se petrece cind o celula va fi selectata in coordonata respectiva
     *
     * @param event EventObject
     * @return boolean
     */
    public boolean shouldSelectCell(EventObject event) {
        // A keystroke that starts editing clears the text so the typed key replaces the old value;
        // a mouse start selects all text instead.
        if (event instanceof KeyEvent) {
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
        fireEditingCanceled();
        table.removeKeyListener(this);
    }

    /**
     * Listeners are stored here rather than in the superclass list, so the fire methods below are
     * what reach the table.
     */
    public void addCellEditorListener(CellEditorListener l) {
        listeners.add(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listeners.remove(l);
    }

    protected void fireEditingCanceled() {
        ChangeEvent e = new ChangeEvent(this);
        // Iterates a copy, so a listener may remove itself while being notified without breaking
        // the loop.
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext(); )
            ( (CellEditorListener) i.next()).editingCanceled(e);
    }

    protected void fireEditingStopped() {
        ChangeEvent e = new ChangeEvent(this);
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext(); )
            ( (CellEditorListener) i.next()).editingStopped(e);
    }

    protected void onEnterKey() {
        stopCellEditing();
    }

    protected void onEscapeKey() {
        cancelCellEditing();
    }

    /**
     * Muta selectia cu cite o coloana, o linie
     *
     * @param row int
     * @param col int
     */
    protected void moveEditCell(int row, int col) {
        if (table == null)
            return;
        // Wrapping works like this. Past the last column goes to column 2 of the next row, or row
        // 0 after the last row. Before column 0 goes to the last column of the same row. Past the
        // last row goes to row 0 of the next column, or column 2 after the last column. Above row
        // 0 goes to the last row. With 6 columns and cell (3,5), a move of (0,1) gives (4,2).
        int row1 = table.getSelectedRow() + row;
        int col1 = table.getSelectedColumn() + col;
        if (col1 > table.getColumnCount() - 1) {
            col1 = 2;
            if (row1 == table.getRowCount() - 1)
                row1 = 0;
            else
                row1++;
        }
        if (col1 < 0)
            col1 = table.getColumnCount() - 1;
        if (row1 > table.getRowCount() - 1) {
            row1 = 0;
            if (col1 == table.getColumnCount() - 1)
                col1 = 2;
            else
                col1++;

        }
        if (row1 < 0)
            row1 = table.getRowCount() - 1;
        // If the current text is invalid and the user keeps editing, the selection does not move.
        if (!stopCellEditing())
            return;
        table.setRowSelectionInterval(row1, row1);
        table.setColumnSelectionInterval(col1, col1);
        // Non-editable cells are skipped by repeating the same step from the newly selected cell;
        // for example, moving right from column 0 onto a read-only column 1 moves on to column 2.
        if (!table.getModel().isCellEditable(row1, col1))
            moveEditCell(row, col);
        else {
            ftf.selectAll();
            ftf.requestFocus();
            CandidatPanel.scrollToCenter(table,row1,col1);
        }
    }

    /*
     *  un caracter tastat
     */
    public void keyTyped(KeyEvent event) {
    }

    /*
     *  filtrarea evenimentelor de apasare a tastelor
     */
    public void keyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Left and Right leave the cell only when the selection already touches the start or end
        // of the text, so otherwise they still move the caret inside the number; Up and Down
        // always leave.
        if (keyCode == KeyEvent.VK_LEFT)
            if (ftf.getSelectionStart() == 0) {
                moveEditCell(0, -1);
                event.consume();
                return;
            }
        if (keyCode == KeyEvent.VK_RIGHT)
            if (ftf.getSelectionEnd() == ftf.getText().length()) {
                moveEditCell(0, 1);
                event.consume();
                return;
            }
        if (keyCode == KeyEvent.VK_UP) {
            moveEditCell( -1, 0);
            event.consume();
            return;
        }
        if (keyCode == KeyEvent.VK_DOWN) {
            moveEditCell(1, 0);
            event.consume();
            return;
        }
    }

    /*
     *  eliberare taste de pe tastatura
     */
    public void keyReleased(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Enter commits first, then moves down or right depending on the dialog's
        // getEnterDirection setting.
        if (keyCode == KeyEvent.VK_ENTER) {
            onEnterKey();
            if (dialog.getEnterDirection())
                moveEditCell(1, 0);
            else
                moveEditCell(0, 1);
            event.consume();
            return;
        }
        if (keyCode == KeyEvent.VK_ESCAPE) {
            onEscapeKey();
            return;
        }
        if (keyCode == KeyEvent.VK_TAB) {
            if (event.isShiftDown())
                moveEditCell(0, -1);
            else
                moveEditCell(0, 1);
            event.consume();
            return;
        }
    }

    /**
     * Empty because the interfaces require these methods, but focus and typed keys need no
     * handling here.
     */
    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    protected boolean userSaysRevert() {
        Toolkit.getDefaultToolkit().beep();
        ftf.selectAll();
        Object[] options = {"Editare", "Revenire"};
        // Option index 1, Revenire, is the default; the message shows the accepted range from
        // limit to 10, so limit 5 gives 5 ... 10.
        int answer = JOptionPane.showOptionDialog(
                SwingUtilities.getWindowAncestor(ftf),
                "Media trebuie să fie 0 sau în intervalul "
                + limit + " ... " + 10 + ".\n"
                + "Puteţi modifica sau reveni la ultima valoare "
                + "care a fost introdusă.",
                "Medie invalidă",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[1]);

        if (answer == 1) { //Revert!
            // Setting the value to itself redisplays the last committed value and discards the
            // invalid text.
            ftf.setValue(ftf.getValue());
            return true;
        }
        return false;
    }

}
