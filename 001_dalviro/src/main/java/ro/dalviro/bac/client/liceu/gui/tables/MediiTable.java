/*
 * Sets up a styled table for averages that starts without rows or columns of its own. A model
 * appears only when one of the setModel overloads builds a MediiTableModel from a list, the set of
 * editable columns and, optionally, column name tags. Each overload then sets widths from dim and
 * gives every column its index as a string identifier, which MedieGeneralaCellRenderer compares
 * against. Enter is swallowed so it never moves the selection.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class MediiTable extends JTable{

    ArrayList editable = new ArrayList();
    ArrayList columNames = new ArrayList();
    MediiTableModel myModel;
    int[] dim;

    public MediiTable(ArrayList elements, ArrayList editable, ArrayList columNames, int[] dim) {
        super();

        setFont(Globals.TAHOMA);
        this.editable = editable;
        this.columNames = columNames;
        this.dim = dim;

        setGridColor(new java.awt.Color(192, 192, 192));
        setBackground(new java.awt.Color(255, 255, 255));
        setFont(new java.awt.Font("Dialog", 0, 11));

        getTableHeader().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        getTableHeader().setBackground(new java.awt.Color(150, 150, 150));
        getTableHeader().setForeground(Color.black);
        getTableHeader().setFont(new java.awt.Font("Dialog", 0, 11));

        // Rows are 25 pixels tall, more than the JTable default.
        setRowHeight(25);
        
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                        int condition, boolean pressed) {
        // Claiming Enter as handled keeps JTable's own Enter binding from running.
        if (e.getKeyCode() == e.VK_ENTER)
            return true;
        else
            return super.processKeyBinding(ks, e, condition, pressed);
    }

    public void setModel(ArrayList data, Set editableColumns) {
        myModel =
                new MediiTableModel(data, columNames, editable, editableColumns);
        // dim must hold at least one width per column name, or the loop below throws.
        setModel(myModel);

        for (int i = 0; i < columNames.size(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
            // Identifiers are "0", "1" and so on; column 4 gets "4", the value the renderer tests.
            getColumnModel().getColumn(i).setIdentifier(i + "");
        }
    }

    public void setModel(ArrayList data, Set editableColumns, HashMap colNameTags) {
        myModel =
                new MediiTableModel(data, columNames, editable, editableColumns,colNameTags);
        setModel(myModel);
        for (int i = 0; i < columNames.size(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
            getColumnModel().getColumn(i).setIdentifier(i + "");
        }
    }
}
