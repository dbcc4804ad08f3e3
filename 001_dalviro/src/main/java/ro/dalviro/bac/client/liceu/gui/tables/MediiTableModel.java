/*
 * Shows a list of ElevVo students in a JTable: column 0 is a 1-based row number, column 1 the full
 * name, and columns 2 to 7 the six values behind getMedieProbaA through getMedieProbaF. Edits
 * write straight into the ElevVo objects and record the row in the modified set. The model keeps
 * the caller's lists and set by reference, so getModified and clearModified act on the caller's
 * set.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.model.ElevVo;

// modelul pt tabela

public class MediiTableModel extends AbstractTableModel {
	/**
	 * ElevVo rows; the model reads and changes these objects in place.
	 */
	ArrayList elements;

	/**
	 * One entry per column; only the string "1" marks a column as editable.
	 */
	ArrayList editable;

	ArrayList columnNames;

	Set modified = new HashSet();

	/**
	 * Maps a row index (Integer) to the key stored in modified; stays null with the four-argument
	 * constructor.
	 */
	HashMap ids = null;

	public Set getModified() {
		return modified;
	}

	public MediiTableModel(ArrayList elements, ArrayList columnNames,
			ArrayList editable, Set modified, HashMap ids) {

		this.elements = elements;
		this.columnNames = columnNames;
		this.editable = editable;
		this.modified = modified;
		this.ids = ids;
	}

	public MediiTableModel(ArrayList elements, ArrayList columnNames,
			ArrayList editable, Set modified) {

		this.elements = elements;
		this.columnNames = columnNames;
		this.editable = editable;
		this.modified = modified;
	}

	static Class stringClass;

	public Class getColumnClass(int column) {
		// The type comes from row 0, so an empty list makes elements.get(0) throw; columns 2 to 7
		// report Double, the rest String.
		if (getValueAt(0, column) == null) {
			return (stringClass == null) ? stringClass = classForName("java.lang.String")
					: stringClass;
		}
		return getValueAt(0, column).getClass();
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public int getRowCount() {
		return elements.size();
	}

	public String getColumnName(int column) {
		return columnNames.get(column).toString();
	}

	public Object getValueAt(int row, int column) {
		ElevVo elev = (ElevVo) elements.get(row);
		switch (column) {
		case 0:
			return row + 1 + "";
		case 1:
			// Example: Pop, I, Ana gives "Pop I Ana"; a null or empty initial gives "Pop _ Ana".
			return elev.getNume()
					+ ((elev.getInitialaTatalui() == null || elev.getInitialaTatalui()
							.equals("")) ? " _ " : " "
							+ elev.getInitialaTatalui() + " ")
					+ elev.getPrenume();
		case 2:
			return new Double(elev.getMedieProbaA());
		case 3:
			return new Double(elev.getMedieProbaB());
		case 4:
			return new Double(elev.getMedieProbaC());
		case 5:
			return new Double(elev.getMedieProbaD());
		case 6:
			return new Double(elev.getMedieProbaE());
		case 7:
			return new Double(elev.getMedieProbaF());

		default:
			return "Unknow";
		}
	}

	public boolean isCellEditable(int row, int column) {
		ElevVo elev = (ElevVo) elements.get(row);

		// Column 4 is editable only when getIdLimbaMaterna is 1 or more; a student with
		// isPromotieAnterioara set is never editable.
		if (editable.get(column).equals("1"))
			if (!elev.isPromotieAnterioara()
					&& ((elev.getIdLimbaMaterna() >= 1) || (column != 4)))
				return true;
			else
				return false;
		else
			return false;

	}

	public void setValueAt(Object value, int row, int column) {
		ElevVo elev = (ElevVo) elements.get(row);

		// Without ids the row index is recorded; with ids the mapped value is recorded, which is
		// null if the row has no entry.
		if (ids == null)
			modified.add(new Integer(row));
		else
			modified.add(ids.get(new Integer(row)));

		// The value must be a Double; columns 0, 1 and any above 7 are still marked modified but
		// change nothing.
		double nota = ((Double) value).doubleValue();
		int n = 0;

		switch (column) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			elev.setMedieProbaA(nota);
			break;
		case 3:
			elev.setMedieProbaB(nota);
			break;
		case 4:
			elev.setMedieProbaC(nota);
			break;
		case 5:
			elev.setMedieProbaD(nota);
			break;
		case 6:
			elev.setMedieProbaE(nota);
			break;
		case 7:
			elev.setMedieProbaF(nota);
			break;
		default:
			break;
		}

	}

	public void clearModified() {
		modified.clear();
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no try
	 * block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
