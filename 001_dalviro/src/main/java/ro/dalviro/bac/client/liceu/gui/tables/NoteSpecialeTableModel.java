/*
 * Shows students in four columns: row number, full name, and two ElevVo values in columns 2 and 3.
 * It reuses the fields, constructors and modified-set handling of MediiTableModel.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import ro.dalviro.bac.client.liceu.model.ElevVo;

public class NoteSpecialeTableModel extends MediiTableModel {

	public NoteSpecialeTableModel(ArrayList elements, ArrayList columNames,
			ArrayList editable, Set modified, HashMap ids) {
		super(elements, columNames, editable, modified, ids);
	}

	public NoteSpecialeTableModel(ArrayList elements, ArrayList columNames,
			ArrayList editable, Set modified) {
		super(elements, columNames, editable, modified);
	}

	/**
	 * Both branches return false, so every cell is read-only and the table never starts an edit.
	 */
	public boolean isCellEditable(int row, int column) {
		ElevVo elev = (ElevVo) elements.get(row);
		if (elev.getFlagUpdate()==1)
			return false;

		return false;
	}

	public Object getValueAt(int row, int column) {
		ElevVo elev = (ElevVo) elements.get(row);

		switch (column) {
		case 0:
			return row + 1 + "";
			 
		case 1:
			return elev.getNume()
					+ ((elev.getInitialaTatalui() == null || elev.getInitialaTatalui()
							.equals("")) ? " _ " : " "
							+ elev.getInitialaTatalui() + " ")
					+ elev.getPrenume();
		case 2:
			return new Double(elev.getNotaSpecificaFrancofona1());  
		case 3:
			return new Double(elev.getNotaSpecificaFrancofona3());   

		default:
			return "Unknow";
		}
	}

	public void setValueAt(Object value, int row, int column) {
		ElevVo elev = (ElevVo) elements.get(row);

		// Same tracking as the parent: the row index without ids, the mapped value with them.
		if (ids == null)
			modified.add(new Integer(row));
		else
			modified.add(ids.get(new Integer(row)));

		// Only columns 2 and 3 write to the student; the value must be a Double.
		double nota = ((Double) value).doubleValue();

		switch (column) {
		case 0:
			break;
		case 1:
			break; 
			
		case 2:
			elev.setNotaSpecificaFrancofona1(nota); 
			break;
		case 3:
			elev.setNotaSpecificaFrancofona3(nota);
			break;

		default:
			break;
		}
	}

}
