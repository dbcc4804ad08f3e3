package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import ro.dalviro.bac.client.liceu.model.ItemVo;

/**
 * Cell editor for the points of one barem item: a whole number between 0 and the maximum of the
 * item on the edited row. The value it returns is an Integer, as ItemsTableModel.setValueAt
 * expects.
 */
public class PunctajCellEditor extends DefaultCellEditor {
    JFormattedTextField ftf;
    NumberFormatter formatter;
    /**
     * The items of the barem, one per table row.
     */
    private List<ItemVo> items;

    public PunctajCellEditor(List<ItemVo> items) {
        super(new JFormattedTextField());
        this.items = items;
        ftf = (JFormattedTextField) getComponent();
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(false);
        formatter = new NumberFormatter(format);
        formatter.setValueClass(Integer.class);
        formatter.setMinimum(new Integer(0));
        // any text may be typed; it is checked against 0 ... maximum when the edit is committed
        formatter.setAllowsInvalid(true);
        ftf.setFormatterFactory(new DefaultFormatterFactory(formatter));
        ftf.setHorizontalAlignment(JTextField.CENTER);
        // Invalid text stays when focus leaves, so stopCellEditing can ask what to do with it.
        ftf.setFocusLostBehavior(JFormattedTextField.PERSIST);
        ftf.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                ftf.selectAll();
            }
        });
        // Enter commits valid text and ends the edit; invalid text opens the revert prompt.
        ftf.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "check");
        ftf.getActionMap().put("check", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!ftf.isEditValid()) {
                    if (userSaysRevert()) {
                        ftf.postActionEvent();
                    }
                } else {
                    try {
                        ftf.commitEdit();
                        ftf.postActionEvent();
                    } catch (java.text.ParseException exc) {
                    }
                }
            }
        });
    }

    /**
     * The maximum follows the item of the edited row, e.g. 4 on an item worth 4 points.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        formatter.setMaximum(new Integer(getMaxPoints(row)));
        JFormattedTextField field = (JFormattedTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setValue(value);
        return field;
    }

    /**
     * Returns the points as an Integer, or null when the cell holds none.
     */
    public Object getCellEditorValue() {
        Object o = ftf.getValue();
        if (o instanceof Number) {
            return new Integer(((Number) o).intValue());
        }
        return null;
    }

    /**
     * Valid text is committed. For invalid text the user chooses between editing it further
     * (false, the editor stays open) and going back to the last valid value.
     */
    public boolean stopCellEditing() {
        if (ftf.isEditValid()) {
            try {
                ftf.commitEdit();
            } catch (java.text.ParseException exc) {
            }
        } else if (!userSaysRevert()) {
            return false;
        }
        return super.stopCellEditing();
    }

    /**
     * Editing started by a key begins from empty text, so the typed digit starts the new value.
     */
    public boolean shouldSelectCell(EventObject eo) {
        if (eo instanceof KeyEvent) {
            ftf.setText("");
        } else {
            ftf.selectAll();
        }
        ftf.requestFocus();
        return true;
    }

    int getMaxPoints(int row) {
        return items.get(row).getMaxPoints();
    }

    /**
     * Returns true when the user picks "Revenire" (the default button).
     */
    protected boolean userSaysRevert() {
        Toolkit.getDefaultToolkit().beep();
        ftf.selectAll();
        Object[] options = {"Editare", "Revenire"};
        Comparable max = formatter.getMaximum();
        int answer = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(ftf),
                "Punctajul trebuie să fie un număr întreg în intervalul 0 ... " + max + ".\n"
                        + "Puteţi modifica sau reveni la ultima valoare care a fost introdusă.",
                "Punctaj invalid",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[1]);
        if (answer == 1) {
            ftf.setValue(ftf.getValue());
            return true;
        }
        return false;
    }
}
