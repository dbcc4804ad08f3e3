/*
 * Displays groups in a table backed by GrupeTableModel, styled like the other tables here but with
 * white header text, and with column widths taken from dim. The constructor installs the first
 * model, and the ArrayList overload of setModel swaps in a new list and reapplies the widths from
 * dim. Here dim is never updated from the user's resizing, so each reload restores the starting
 * widths. Enter is swallowed so it never moves the selection.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class GrupeTable extends JTable {

    /**
     * Keeps only the list given to the constructor; setModel does not update it.
     */
    ArrayList elements = new ArrayList();
    ArrayList editable = new ArrayList();
    ArrayList columNames = new ArrayList();
    GrupeTableModel myModel;
    int[] dim;

    public GrupeTable(ArrayList elements, ArrayList editable, ArrayList columNames, int[] dim) {
        super();

        setFont(Globals.TAHOMA);
        this.elements = elements;
        this.editable = editable;
        this.columNames = columNames;
        this.dim = dim;

        setGridColor(new java.awt.Color(192, 192, 192));
        setBackground(new java.awt.Color(255, 255, 255));
        setFont(new java.awt.Font("Dialog", 0, 11));

        getTableHeader().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        getTableHeader().setBackground(new java.awt.Color(150, 150, 150));
        getTableHeader().setForeground(new java.awt.Color(255, 255, 255));
        getTableHeader().setFont(new java.awt.Font("Dialog", 0, 11));

        myModel = new GrupeTableModel(elements, columNames, editable);
        setModel(myModel);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Guarded because selecting row 0 in an empty table throws.
        if (getRowCount() != 0)
            setRowSelectionInterval(0, 0);

        for (int i = 0; i < columNames.size(); i++)
            getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
    }

    /**
     * Redefineste procesarea evenimentelor de la tastatura pentru a ignora
     * actionarea tastei Enter
     *
     * @param ks KeyStroke
     * @param e KeyEvent
     * @param condition int
     * @param pressed boolean
     * @return boolean
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                        int condition, boolean pressed) {
        // Returning true claims Enter as handled, so JTable's default Enter action is skipped.
        if (e.getKeyCode() == e.VK_ENTER)
            return true;
        else
            return super.processKeyBinding(ks, e, condition, pressed);
    }

    /**
     * adauga modelul
     *
     * @param data ArrayList
     */
    public void setModel(ArrayList data) {
        myModel = new GrupeTableModel(data, columNames, editable);
        // Installing a new model rebuilds the columns, so the widths must be set again afterwards.
        setModel(myModel);
        for (int i = 0; i < columNames.size(); i++)
            getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
    }

}
