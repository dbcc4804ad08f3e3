/*
 * Shows ElevVo rows in a Swing table whose cells come from CandidatTableModel, with grey styling
 * and column widths taken from the dim array. The constructor builds the first model, and the
 * ArrayList overload of setModel replaces it. Before replacing, saveState copies the current
 * column widths back into dim, so widths the user dragged survive the reload. The Enter key is
 * swallowed so it never moves the selection.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class CandidatTable extends JTable{

    ArrayList editable = new ArrayList();
    ArrayList columNames = new ArrayList();
    CandidatTableModel myModel;
    int[] dim;

    public CandidatTable(ArrayList elements, ArrayList editable, ArrayList columNames, int[] dim) {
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

        myModel = new CandidatTableModel(elements, columNames, editable);
        setModel(myModel);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Selecting row 0 is skipped for an empty list, since setRowSelectionInterval throws for
        // an index outside the rows.
        if (getRowCount() != 0)
            setRowSelectionInterval(0, 0);

        // dim must hold at least one width per column name, or this loop throws.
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
        // Returning true marks Enter as handled, so JTable's own Enter binding never runs; every
        // other key goes through the normal bindings.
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
        myModel = new CandidatTableModel(data, columNames, editable);
        // Runs before the new model is installed, because installing it rebuilds the column model
        // and the old widths would be lost; the widths saved in dim are written back to the new
        // columns below.
        saveState();
        setModel(myModel);
        for (int i = 0; i < columNames.size(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
            getColumnModel().getColumn(i).setWidth(dim[i]);
        }
    }
    
    private void saveState(){
        int colNo=this.getColumnModel().getColumnCount();
        for(int i=0;i<colNo;i++)
            dim[i]=this.getColumnModel().getColumn(i).getPreferredWidth();
    }
}
