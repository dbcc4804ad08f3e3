/*
 * Results table with fixed styling that ignores the Enter key and rebuilds its RezultateTableModel
 * on each setModel call. Each column's preferred width is taken from dim, and its identifier is
 * set to its index as a string, which NoteCellRenderer parses back to pick its colour rules.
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

public class RezultateTable extends JTable {

	ArrayList editable = new ArrayList(), columNames = new ArrayList();

	RezultateTableModel myModel;

	/**
	 * Preferred widths by column index. It must hold at least as many entries as columNames, or
	 * setModel throws.
	 */
	int[] dim;

	public RezultateTable(ArrayList elements, ArrayList editable,
			ArrayList columNames, int[] dim) {

		super();

		this.setFont(Globals.TAHOMA);
		this.editable = editable;
		this.columNames = columNames;
		this.dim = dim;
		setGridColor(new Color(192, 192, 192));

		this.setBackground(new Color(255, 255, 255));
		this.setFont(new java.awt.Font("Dialog", 0, 11));
		this.getTableHeader().setBorder(
				BorderFactory.createEtchedBorder(
						EtchedBorder.LOWERED));
		this.getTableHeader().setBackground(new Color(150, 150, 150));
		this.getTableHeader().setForeground(Color.black);
		this.getTableHeader().setFont(new java.awt.Font("Dialog", 0, 11));

		this.setRowHeight(25);

	}

	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {
		// Returning true marks Enter as consumed, so JTable's default Enter binding never runs.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			return true;
		} else {
			return super.processKeyBinding(ks, e, condition, pressed);
		}
	}

	public void setModel(ArrayList newElements, Set modified) {

		myModel = new RezultateTableModel(newElements, columNames, editable,
				modified);

		this.setModel(myModel);
		// Loops over columNames, so the new model must expose at least that many columns.
		for (int i = 0; i < columNames.size(); i++) {

			this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
			this.getColumnModel().getColumn(i).setIdentifier(i + "");
		}

	}

	/**
	 * Same as the two-argument form, but the model also receives ids.
	 */
	public void setModel(ArrayList newElements, Set modified, HashMap ids) {

		myModel = new RezultateTableModel(newElements, columNames, editable,
				modified, ids);

		this.setModel(myModel);
		for (int i = 0; i < columNames.size(); i++) {

			this.getColumnModel().getColumn(i).setPreferredWidth(dim[i]);
			this.getColumnModel().getColumn(i).setIdentifier(i + "");
		}

	}
}
