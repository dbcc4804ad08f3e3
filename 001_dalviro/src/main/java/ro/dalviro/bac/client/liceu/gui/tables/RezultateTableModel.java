/*
 * Backs a Swing results table with a list of ElevVo students, one row each: column 0 is the
 * 1-based row number, column 1 the full name, and columns 2 to 10 show the student's grades as
 * Double values, ending with the average. Edits go through setValueAt, which records the changed
 * row in the modified set and stores the grade. It then derives the matching status text, may
 * cascade an absence mark to later exams through setNextNote, and reruns Validator.validateMedia
 * to set the student's valid flag and message. isCellEditable decides which grade cells accept
 * edits from the per-column editable flags and the student's admission, recognition and
 * contestation flags. Callers read or reset the collected changes with getModified and
 * clearModified.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import ro.dalviro.bac.client.liceu.gui.Validator;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

public class RezultateTableModel extends AbstractTableModel {
	/**
	 * Row objects, each cast to ElevVo when read; the row index is the list index.
	 */
	ArrayList elements;
	/**
	 * One entry per column; only the string "1" marks a column as editable.
	 */
	ArrayList editable;
	/**
	 * Column headers; the size of this list sets the column count.
	 */
	ArrayList columnNames;
	/**
	 * Row indexes or mapped ids of edited rows. The initial empty set is replaced by the one each
	 * constructor receives, so the caller that passed it sees every addition.
	 */
	Set modified = new HashSet();
	/**
	 * Maps a row index (Integer) to the key stored in modified; stays null with the four-argument
	 * constructor, which makes setValueAt record plain row indexes.
	 */
	HashMap ids = null;

	public Set getModified() {
		return modified;
	}

	/**
	 * With an ids map, setValueAt stores ids.get(row) instead of the row index, e.g. an edit in
	 * row 2 records whatever key ids holds for Integer 2.
	 */
	public RezultateTableModel(ArrayList elemente, ArrayList columnNames,
			ArrayList editable, Set modified, HashMap ids) {
		elements = elemente;
		this.columnNames = columnNames;
		this.editable = editable;
		this.modified = modified;
		this.ids = ids;
	}

	public RezultateTableModel(ArrayList elemente, ArrayList columnNames,
			ArrayList editable, Set modified) {
		elements = elemente;
		this.columnNames = columnNames;
		this.editable = editable;
		this.modified = modified;

	}

	/**
	 * Reports the class of the row 0 value, so at least one row must exist. A null there falls
	 * back to String, whose Class object is loaded once and cached in stringClass.
	 */
	public Class getColumnClass(int c) {
		return getValueAt(0, c) == null 
		? (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) 
		: getValueAt(0, c).getClass();
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public int getRowCount() {
		return elements.size();
	}

	public String getColumnName(int col) {
		return columnNames.get(col).toString();
	}

	public Object getValueAt(int row, int col) {
		ElevVo elev = (ElevVo) elements.get(row);

		switch (col) {
		case 0:
			// Display numbering starts at 1: row 0 shows "1".
			return row + 1 + "";
		case 1:
			// An empty or null father's initial is shown as " _ ", e.g. name Pop, initial null and
			// first name Ana give "Pop _ Ana".
			return elev.getNume()
					+ (elev.getInitialaTatalui() == null
							|| elev.getInitialaTatalui().equals("") ? " _ "
							: " " + elev.getInitialaTatalui() + " ")
					+ elev.getPrenume();
		case 2:
			return new Double(elev.getNotaRomanaOral());
		case 3:
			return new Double(elev.getNotaRomanaScris());
		case 4:
			return new Double(elev.getNotaLimbaModerna());
		case 5:
			return new Double(elev.getNotaLimbaMaternaOral());
		case 6:
			return new Double(elev.getNotaLimbaMaternaScris());
		case 7:
			return new Double(elev.getNotaProbaD());
		case 8:
			return new Double(elev.getNotaProbaE());
		case 9:
			return new Double(elev.getNotaProbaF());
		case 10:
			return new Double(elev.getMedia());

		}
		// Any column outside 0 to 10 yields this placeholder string.
		return "Unknow";
	}

	public boolean isCellEditable(int row, int col) {
		ElevVo elevVo = ((ElevVo) elements.get(row));
		// A row whose flagUpdate is 1 is read-only in every column.
		if(elevVo.getFlagUpdate() == 1)
			return false;
		// Otherwise the column must be flagged "1" and must not be blocked for this student.
		// Blocked cells are both mother-tongue columns when idLimbaMaterna is below 1, an oral
		// column already admitted or recognised, a recognised written or D/E/F exam, and an exam
		// under contestation.
		return editable.get(col).equals("1")
				&& !(((elevVo.getIdLimbaMaterna() < 1) && (col == 5 || col == 6))
						|| ((elevVo.getLimbaMaternaOralAdmis() == 1 || elevVo.isRecMatOral()) && col == 5)
						|| ((elevVo.getRomanaOralAdmis() == 1 || elevVo.isRecRomOral()) && col == 2)
						|| ((elevVo.getModOralAdmis() == 1 || elevVo.isRecMod()) && col == 4)
						|| (elevVo.isRecRom() && col == 3)
						|| (elevVo.isRecMat() && col == 6)
						|| (elevVo.isRecProbaD() && col == 7)
						|| (elevVo.isRecProbaE() && col == 8)
						|| (elevVo.isRecProbaF() && col == 9)|| (elevVo.isContestRomana()&&col==3)|| (elevVo.isContestMaterna()&&col==6)||(elevVo.isContestProbad()&&col==7)||(elevVo.isContestProbae()&&col==8)||(elevVo.isContestProbaf()&&col==9));

	}

	public void setValueAt(Object value, int row, int col) {

		ElevVo elev = ((ElevVo) elements.get(row));
		// The change is recorded before the value is applied, so an edit marks the row even in
		// columns 0 and 1, which change nothing.
		if (ids == null)
			modified.add(new Integer(row));
		else
			modified.add(ids.get(new Integer(row)));

		// Values must arrive as Double, matching the class the grade columns report.
		double dblValue = ((Double) value).doubleValue();
		// stare classifies the entry: a negative code keeps its integer part, a grade strictly
		// between 0 and 5 becomes -3, and 0 or 5 and above give 0. For example, 4.5 gives -3, -2.0
		// gives -2 and 7.0 gives 0.
		int stare = 0;
		if (dblValue < 0)
			stare = (int) (dblValue);
		else if (dblValue < 5 && dblValue > 0) {
			stare = -3;
		}
		switch (col) {
		case 0:
			break;
		case 1:
			break;

		case 2:
			elev.setNotaRomanaOral(dblValue);

			// Status follows the grade: 5 or more passes, above 0 but under 5 fails, 0 clears the
			// status, -1 means elimination and -2 absence. Each grade column repeats this pattern.
			if (elev.getNotaRomanaOral() >= 5 )
				elev.setStareRomanaOral("Reu\u015fit");
			if (elev.getNotaRomanaOral() < 5 && elev.getNotaRomanaOral() > 0)
				elev.setStareRomanaOral("Respins");

			if (elev.getNotaRomanaOral() == 0)
				elev.setStareRomanaOral("");
			if (elev.getNotaRomanaOral() == -1)
				elev.setStareRomanaOral("Eliminat din examen");
			if (elev.getNotaRomanaOral() == -2)
				elev.setStareRomanaOral("Neprezentat");
			// For the oral Romanian, foreign-language and mother-tongue oral columns, any negative
			// stare marks later exams absent, including a failing grade; the other columns cascade
			// only on -1.
			if (stare < 0) {
				setNextNote(elev, 1);
			}
			// Revalidates the whole student after the change, so the valid flag and message match
			// the values just set, including any the cascade changed.
			String mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;

		case 3:
			// Written Romanian accepts only zero or the negative codes here: any positive entry is
			// stored as 0 with stare 0, so it does not cascade.
			if (dblValue > 0) {
				dblValue = 0;
				stare = 0;
			}

			elev.setNotaRomanaScris(dblValue);

			if (elev.getNotaRomanaScris() >= 5 )
				elev.setStareRomanaScris("Reu\u015fit");
			if (elev.getNotaRomanaScris() < 5 && elev.getNotaRomanaScris() > 0)
				elev.setStareRomanaScris("Respins");

			if (elev.getNotaRomanaScris() == 0)
				elev.setStareRomanaScris("");
			if (elev.getNotaRomanaScris() == -1)
				elev.setStareRomanaScris("Eliminat din examen");
			if (elev.getNotaRomanaScris() == -2)
				elev.setStareRomanaScris("Neprezentat");
			// A negative code drops any contestation: both flags are cleared and the contestation
			// grade is reset to 0.
			if (elev.getNotaRomanaScris() < 0) {
				elev.setContestRomana(false);
				elev.setFinalaRomana(false);
				elev.setNotaContestatieRomana(0.0);
			}
			// Cascades from the written mother-tongue exam onward, and only for elimination.
			if (stare == -1) {
				setNextNote(elev, 4);
			}
			mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;
		case 4:
			elev.setNotaLimbaModerna(dblValue);

			if (elev.getNotaLimbaModerna() >= 5 )
				elev.setStareModerna("Reu\u015fit");

			if (elev.getNotaLimbaModerna() < 5 && elev.getNotaLimbaModerna() > 0)
				elev.setStareModerna("Respins");

			if (elev.getNotaLimbaModerna() == 0)
				elev.setStareModerna("");
			if (elev.getNotaLimbaModerna() == -1)
				elev.setStareModerna("Eliminat din examen");
			if (elev.getNotaLimbaModerna() == -2)
				elev.setStareModerna("Neprezentat");
			if (stare < 0) {
				setNextNote(elev, 2);
			}
			// setNextNote may have just set written Romanian to -2, so that cell is repainted.
			if (elev.getNotaRomanaScris() == -2) {
				fireTableCellUpdated(row, 3);
			}
			mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;
		case 5:
			elev.setNotaLimbaMaternaOral(dblValue);

			if (elev.getNotaLimbaMaternaOral() >= 5)
				elev.setStareMaternaOral("Reu\u015fit");

			if (elev.getNotaLimbaMaternaOral() < 5
					&& elev.getNotaLimbaMaternaOral() > 0)
				elev.setStareMaternaOral("Respins");

			if (elev.getNotaLimbaMaternaOral() == 0)
				elev.setStareMaternaOral("");
			if (elev.getNotaLimbaMaternaOral() == -1)
				elev.setStareMaternaOral("Eliminat din examen");
			if (elev.getNotaLimbaMaternaOral() == -2)
				elev.setStareMaternaOral("Neprezentat");
			if (stare < 0) {
				setNextNote(elev, 3);
			}
			if (elev.getNotaRomanaScris() == -2)
				fireTableCellUpdated(row, 3);
			mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;
		case 6:
			if (dblValue > 0) {
				dblValue = 0;
				stare = 0;
			}
			elev.setNotaLimbaMaternaScris(dblValue);

			if (elev.getNotaLimbaMaternaScris() >= 5)
				elev.setStareMaternaScris("Reu\u015fit");

			if (elev.getNotaLimbaMaternaScris() < 5
					&& elev.getNotaLimbaMaternaScris() > 0)
				elev.setStareMaternaScris("Respins");

			if (elev.getNotaLimbaMaternaScris() == 0)
				elev.setStareMaternaScris("");
			if (elev.getNotaLimbaMaternaScris() == -1)
				elev.setStareMaternaScris("Eliminat din examen");
			if (elev.getNotaLimbaMaternaScris() == -2)
				elev.setStareMaternaScris("Neprezentat");
			
			// Contestation data is also cleared when the student has no mother tongue (id 0).
			if (elev.getNotaLimbaMaternaScris()<0 || elev.getIdLimbaMaterna()==0) {
				elev.setContestMaterna(false);
				elev.setFinalaMaterna(false);
				elev.setNotaContestatieMaterna(0.0);
			}
			
			if (stare == -1) {
				setNextNote(elev, 5);
			}
			mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;
		case 7:
			if (dblValue > 0) {
				dblValue = 0;
				stare = 0;
			}
			elev.setNotaProbaD(dblValue);

			if (elev.getNotaProbaD() >= 5 )
				elev.setStareProbaD("Reu\u015fit");
			if (elev.getNotaProbaD() < 5 && elev.getNotaProbaD() > 0)
				elev.setStareProbaD("Respins");

			if (elev.getNotaProbaD() == 0)
				elev.setStareProbaD("");
			if (elev.getNotaProbaD() == -1)
				elev.setStareProbaD("Eliminat din examen");
			if (elev.getNotaProbaD() == -2)
				elev.setStareProbaD("Neprezentat");
			if (elev.getNotaProbaD()<0) {
				elev.setContestProbad(false);
				elev.setFinalaProbaD(false);
				elev.setNotaContestatieProbaD(0.0);
			}
			if (stare == -1) {
				setNextNote(elev, 6);
			}
			mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;
		case 8:
			// Positive grades are kept only when the student's exam E id is among the practical
			// exams in ClientCache; otherwise they are stored as 0.
			if (dblValue > 0&& (!ClientCache.getProbePractice().contains(new Integer(elev.getIdProbaE())))) {
				dblValue = 0;
				stare = 0;
			}
			elev.setNotaProbaE(dblValue);

			if (elev.getNotaProbaE() >= 5 )
				elev.setStareProbaE("Reu\u015fit");

			if (elev.getNotaProbaE() < 5 && elev.getNotaProbaE() > 0)
				elev.setStareProbaE("Respins");

			if (elev.getNotaProbaE() == 0)
				elev.setStareProbaE("");
			if (elev.getNotaProbaE() == -1)
				elev.setStareProbaE("Eliminat din examen");
			if (elev.getNotaProbaE() == -2)
				elev.setStareProbaE("Neprezentat");
			if (elev.getNotaProbaE()<0) {
				elev.setContestProbae(false);
				elev.setFinalaProbaE(false);
				elev.setNotaContestatieProbaE(0.0);
			}
			if (stare == -1) {
				setNextNote(elev, 7);
			}
			mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;

		case 9:
			if (dblValue > 0&&( !ClientCache.getProbePractice().contains(new Integer(elev.getIdProbaF())))) {
				
				dblValue = 0;
				stare = 0;
			}
			elev.setNotaProbaF(dblValue);

			if (elev.getNotaProbaF() >= 5 )
				elev.setStareProbaF("Reu\u015fit");

			if (elev.getNotaProbaF() < 5 && elev.getNotaProbaF() > 0)
				elev.setStareProbaF("Respins");

			if (elev.getNotaProbaF() == 0)
				elev.setStareProbaF("");
			if (elev.getNotaProbaF() == -1)
				elev.setStareProbaF("Eliminat din examen");
			if (elev.getNotaProbaF() == -2)
				elev.setStareProbaF("Neprezentat");
			if (elev.getNotaProbaF()<0) {
				elev.setContestProbaf(false);
				elev.setFinalaProbaF(false);
				elev.setNotaContestatieProbaF(0.0);
			}
			if (stare == -1) {
				setNextNote(elev, 8);
			}
			mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;

		case 10:
			elev.setMedia(dblValue);
			// The average uses a pass threshold of 5.99 rather than 5, e.g. 5.98 gives "Respins";
			// -3 is also shown as "Respins".
			if (elev.getMedia() >= 5.99)
				elev.setStareRezultatFinal("Reu\u015fit");

			if (elev.getMedia() < 5.99 && elev.getMedia() > 0)
				elev.setStareRezultatFinal("Respins");

			if (elev.getMedia() == 0)
				elev.setStareRezultatFinal("");
			if (elev.getMedia() == -1)
				elev.setStareRezultatFinal("Eliminat din examen");
			if (elev.getMedia() == -2)
				elev.setStareRezultatFinal("Neprezentat");
			if (elev.getMedia() == -3)
				elev.setStareRezultatFinal("Respins");

			mesaj = Validator.validateMedia(elev);
			if (mesaj != null) {
				elev.setValid(false);
				elev.setMesaj(mesaj);

			} else {
				elev.setValid(true);
				elev.setMesaj(null);
			}
			break;

		}
	}

	// Cases fall through: every exam after the given one is marked absent
	private void setNextNote(ElevVo elev, int id) {
		// The id picks the first exam to mark: 1 is the foreign language, 2 the mother-tongue
		// oral, 3 written Romanian, 4 the written mother tongue, and 5 to 7 exams D to F.
		switch (id) {
		case 1:
			// An exam is overwritten with -2 only when its grade is below 5 and it was not already
			// admitted orally, so passing grades survive the cascade.
			if (elev.getNotaLimbaModerna() < 5
					&& ((elev.getModOralAdmis() == 0))) {
				elev.setNotaLimbaModerna(-2);
				elev.setStareModerna("Neprezentat");
			}

		case 2:
			if (elev.getNotaLimbaMaternaOral() < 5
					&& ((elev.getLimbaMaternaOralAdmis() == 0))
					&& elev.getIdLimbaMaterna() > 0) {
				elev.setNotaLimbaMaternaOral(-2);
				elev.setStareMaternaOral("Neprezentat");
			}

		case 3:
			// Written exams under contestation keep their grade.
			if (elev.getNotaRomanaScris() < 5 && !elev.isContestRomana()) {
				elev.setNotaRomanaScris(-2);
				elev.setStareRomanaScris("Neprezentat");
			}

		case 4:
			if (elev.getNotaLimbaMaternaScris() < 5
					&& elev.getIdLimbaMaterna() > 0&& !elev.isContestMaterna()) {
				elev.setNotaLimbaMaternaScris(-2);
				elev.setStareMaternaScris("Neprezentat");
			}

		case 5:
			if (elev.getNotaProbaD() < 5&& !elev.isContestProbad()) {
				elev.setNotaProbaD(-2);
				elev.setStareProbaD("Neprezentat");
			}

		case 6:
			if (elev.getNotaProbaE() < 5&& !elev.isContestProbae()) {
				elev.setNotaProbaE(-2);
				elev.setStareProbaE("Neprezentat");
			}

		case 7:
			if (elev.getNotaProbaF() < 5&& !elev.isContestProbaf()) {
				elev.setNotaProbaF(-2);
				elev.setStareProbaF("Neprezentat");
			}

			break;
		}

	}

	/**
	 * Empties the shared set in place, so the caller holding it sees the reset too.
	 */
	public void clearModified() {
		modified.clear();

	}

	private String getStare(int stare) {
		if (stare == -1)
			return "Eliminat din examen";
		if (stare == -2)
			return "Neprezentat";
		if (stare == -3)
			return "Respins";
		return "";

	}

	static Class stringClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so getColumnClass needs
	 * no checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
