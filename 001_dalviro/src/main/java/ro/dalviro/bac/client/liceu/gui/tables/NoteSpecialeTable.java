/*
 * Sets up a JTable with fixed grid, header, font and row-height styling, and builds a
 * NoteSpecialeTableModel over a student list. The column names, editable flags and preferred
 * widths given to the constructor are reused by every setModel call.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class NoteSpecialeTable extends JTable {

	ArrayList editable = new ArrayList();

	ArrayList columNames = new ArrayList();

	NoteSpecialeTableModel myModel;

	/**
	 * Preferred width for each column, indexed like columNames; it needs at least as many entries
	 * as there are names.
	 */
	int[] dim;

	public NoteSpecialeTable(ArrayList elements, ArrayList editable,
			ArrayList columNames, int[] dim) {

		this.setFont(Globals.TAHOMA);

		this.editable = editable;
		this.columNames = columNames;
		this.dim = dim;

		// stil grid
		this.setGridColor(new Color(192, 192, 192));

		// culoare celule
		this.setBackground(new Color(255, 255, 255));

		// This font replaces the Globals.TAHOMA font set above.
		this.setFont(new Font("Dialog", 0, 11));

		// culoaria capului tabelului

		this.getTableHeader().setBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		this.getTableHeader().setBackground(new Color(150, 150, 150));
		this.getTableHeader().setForeground(Color.black);
		this.getTableHeader().setFont(new Font("Dialog", 0, 11));

		this.setRowHeight(25);
	}

	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int cond,
			boolean pressed) {

		// Reporting Enter as handled keeps JTable's own Enter binding from running, so Enter never
		// moves the selection through the table itself.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			return true;
		}
		return super.processKeyBinding(ks, e, cond, pressed);
	}

	public void setModel(ArrayList elements, Set modified) {
		// The two overloads differ only in whether the model gets an ids map for the keys it puts
		// into modified.
		this.myModel = new NoteSpecialeTableModel(elements, columNames,
				editable, modified);

		// seteaza modelul
		this.setModel(myModel);

		// seteaza dimensiunile
		for (int i = 0; i < columNames.size(); i++) {
			this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
			// The identifier is the column index as text, e.g. "0" for the first column.
			getColumnModel().getColumn(i).setIdentifier(i + "");
		}

	}

	public void setModel(ArrayList elements, Set modified, HashMap ids) {
		this.myModel = new NoteSpecialeTableModel(elements, columNames,
				editable, modified, ids);

		// seteaza modelul
		this.setModel(myModel);

		// seteaza dimensiunile
		for (int i = 0; i < columNames.size(); i++) {
			this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
			getColumnModel().getColumn(i).setIdentifier(i + "");
		}

	}
}
