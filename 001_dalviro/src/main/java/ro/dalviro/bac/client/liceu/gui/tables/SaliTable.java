/*
 * Shows a list of rows in a styled JTable backed by SaliTableModel, with multi-row selection and
 * preferred column widths taken from the dim array. The constructor builds the first model and
 * selects row 0 when rows exist. setModel(ArrayList) later swaps in a model over new rows while
 * reusing the same column names and editable flags. Enter key presses are swallowed before they
 * reach the table's default bindings.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class SaliTable extends JTable {
	ArrayList editable = new ArrayList();
	ArrayList columNames = new ArrayList();
	SaliTableModel myModel;
	int[] dim;

     public SaliTable(ArrayList elements,ArrayList editable,ArrayList columNames, int[] dim) {
        this.setFont(Globals.TAHOMA);
        this.editable=editable;
        this.columNames=columNames;
        this.dim=dim;
        this.setGridColor(new Color(192,192,192));
        this.setBackground(new Color(255,255,255));
        // This font replaces the Tahoma one set above.
        this.setFont(new java.awt.Font("Dialog", 0, 11));
        this.getTableHeader().setBorder(BorderFactory.createEtchedBorder(1));
        this.getTableHeader().setBackground(new Color(150,150,150));
        this.getTableHeader().setForeground(Color.black);
        this.getTableHeader().setFont(new java.awt.Font("Dialog", 0, 11));
        myModel=new SaliTableModel(elements,columNames,editable);
        setModel(myModel);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        if(getRowCount()!=0)
            setRowSelectionInterval(0,0);
        // dim needs at least one width per column name, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columNames.size(); i++) {
            this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);

        }
    }
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Key code 10 is Enter; returning true reports it as handled, so JTable's default move to
		// the next row never runs.
		if(e.getKeyCode()==10)
			return true;

		return super.processKeyBinding(ks,e,condition,pressed);

	}
    /**
     * Installing a new model makes JTable recreate its columns by default, so the preferred widths
     * are applied again; unlike the constructor, this selects no row.
     */
    public void setModel(ArrayList newElements){
         myModel=new SaliTableModel(newElements,columNames,editable);
        setModel(myModel);
           for (int i = 0; i < columNames.size(); i++) {
            this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);

        }
   }

}
