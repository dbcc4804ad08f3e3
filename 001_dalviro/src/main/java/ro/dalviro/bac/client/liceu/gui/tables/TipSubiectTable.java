/*
 * A Swing table that displays rows of elements through a TipSubiectTableModel, built from those
 * rows, the column names and the editable list. The constructor and setModel(ArrayList) both build
 * a fresh model from the stored columNames and editable, then set column widths from dim, so these
 * three fields must stay consistent.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class TipSubiectTable extends JTable {
    ArrayList editable = new ArrayList();
    ArrayList   columNames = new ArrayList();
    TipSubiectTableModel myModel;
    /**
     * Preferred width per column; it needs an entry for each column name, or the width loops throw
     * ArrayIndexOutOfBoundsException.
     */
    int [] dim ;

    public TipSubiectTable(ArrayList elements, ArrayList editable, ArrayList columNames, int[] dim) {

        this.setFont(Globals.TAHOMA);
        this.editable = editable;
        this.columNames = columNames;
        this.dim = dim;

        this.setGridColor(new Color(192,192,192));
        this.setBackground(new Color(255,255,255 ));
        // Overrides the Globals.TAHOMA font set above, so Dialog is the font that takes effect.
        this.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.getTableHeader().setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
        this.getTableHeader().setBackground(new Color(150,150,150));

        this.getTableHeader().setForeground(new Color(255, 255, 255));
        this.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, 11));

        myModel = new TipSubiectTableModel(elements, columNames, editable);
        this.setModel(myModel);
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         // Selecting row 0 on an empty table would throw, so it is done only when rows exist.
         if (this.getRowCount() != 0) {
             this.setRowSelectionInterval(0, 0);
         }

         for(int i = 0; i < columNames.size(); i++){
            this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
         }
    }

    public void setModel(ArrayList newElements){
        myModel = new TipSubiectTableModel(newElements, columNames, editable);
        this.setModel(myModel);

         // Installing a new model rebuilds the columns and drops earlier widths, so they are set
         // again.
         for(int i = 0; i < columNames.size(); i++){
            this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
         }
    }
}
