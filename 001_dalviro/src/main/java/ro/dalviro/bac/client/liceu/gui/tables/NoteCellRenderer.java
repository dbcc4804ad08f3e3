/*
 * Renders each grade cell of the results table as a formatted text field, showing a Double as a
 * two-decimal number or as a letter code. The background depends on the grade, the column and
 * flags on the row's ElevVo. The column number comes from the identifier that
 * RezultateTable.setModel sets to the column index as a string. The row object comes from the
 * RezultateTableModel elements list. Colour rules run in order and later calls win: value rules
 * first, then focus and validity borders, then a grey override.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import ro.dalviro.bac.client.liceu.model.ElevVo;

public class NoteCellRenderer extends JFormattedTextField implements
		TableCellRenderer {
	/**
	 * Configured in the constructor to always show exactly two fraction digits with the Romanian
	 * decimal comma, so 7.5 renders as 7,50.
	 */
	NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));

	public NoteCellRenderer() {
		super();
		setOpaque(true);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		boolean added = false;
		// Every rendered cell must hold a Double. Negative values are codes rather than grades: -1
		// shows E, -2 shows N and, in column 10 only, -3 shows R.
		double nota = ((Double) value).doubleValue();

		// Reads the identifier rather than the view index, so the rules follow a column even if it
		// is moved. A non-numeric identifier throws here.
		int column = Integer.parseInt((String) table.getColumnModel().getColumn(
				col).getIdentifier());

		// The view row index is used directly on the model list, so the two must line up.
		ElevVo elevVo = (ElevVo) ((RezultateTableModel) table.getModel()).elements
				.get(row);
		if (nota == -1) {
			setBack(new Color(240, 242, 162));
			setValue("E");
			// added records that a letter was set, so the numeric formatting near the end is
			// skipped.
			added = true;
		}
		if (nota == -2) {
			setBack(new Color(205, 216, 252));
			setValue("N");
			added = true;
		}

		if (nota == 0) {
			setBack(Color.white);
		}

		// Column 10 uses a 5.99 threshold instead of 5: 5.98 turns pink and 5.99 stays white.
		// Other columns clear the tooltip because the one component is reused for every cell.
		if (column == 10) {
			setToolTipText(elevVo.getMesaj());
			if (nota >= 5.99 && nota <= 10)
				setBack(Color.white);

			if (nota > 0 && nota < 5.99)
				setBack(new Color(249, 200, 209));

			// respins
			if (nota == -3) {
				setBack(new Color(249, 200, 209));
				setValue("R");
				added = true;
			}

		} else {
			setToolTipText(null);

			// check for rec & contest
			if (nota >= 5 && nota <= 10) {
				setBack(Color.white);

				switch (column) {
				case 2: // oral rom
					if (elevVo.isRecRomOral())
						setBack(Color.green);

					break;
				case 3: // scris rom
					if (elevVo.isRecRom())
						setBack(Color.green);

					// contestatie
					if (elevVo.isContestRomana() && elevVo.isFinalaRomana()) {
						if (elevVo.getNotaContestatieRomana() < 5) {
							setBack(new Color(249, 200, 209));
						}
					}
					break;
				case 4: // mod
					if (elevVo.isRecMod())
						setBack(Color.green);

					break;
				case 5: // oral materna
					if (elevVo.isRecMatOral())
						setBack(Color.green);

					break;
				case 6: // scris materna
					if (elevVo.isRecMat())
						setBack(Color.green);

					// contestatie
					if (elevVo.isContestMaterna() && elevVo.isFinalaMaterna()) {
						if (elevVo.getNotaContestatieMaterna() < 5) {
							setBack(new Color(249, 200, 209));
						}
					}
					break;
				case 7:// scris proba d
					if (elevVo.isRecProbaD())
						setBack(Color.green);

					// contestatie
					if (elevVo.isContestProbad() && elevVo.isFinalaProbaD()) {
						if (elevVo.getNotaContestatieProbaD() < 5) {
							setBack(new Color(249, 200, 209));
						}
					}
					break;
				case 8:// scris proba e
					if (elevVo.isRecProbaE())
						setBack(Color.green);

					// contestatie
					if (elevVo.isContestProbae() && elevVo.isFinalaProbaE()) {
						if (elevVo.getNotaContestatieProbaE() < 5) {
							setBack(new Color(249, 200, 209));
						}
					}
					break;
				case 9:// scris proba f
					if (elevVo.isRecProbaF())
						setBack(Color.green);

					// contestatie
					if (elevVo.isContestProbaf() && elevVo.isFinalaProbaF()) {
						if (elevVo.getNotaContestatieProbaF() < 5) {
							setBack(new Color(249, 200, 209));
						}
					}
					break;
				default:
				}
			}

			// not check for rec

			if (nota > 0 && nota < 5) {
				setBack(new Color(249, 200, 209));

				// check pentru contestatii
				switch (column) {
				case 3: // scris rom
					// contestatie
					if (elevVo.isContestRomana() && elevVo.isFinalaRomana()) {
						if (elevVo.getNotaContestatieRomana() >= 5) {
							setBack(Color.white);
						}
					}
					break;
				case 6: // scris materna
					// contestatie
					if (elevVo.isContestMaterna() && elevVo.isFinalaMaterna()) {
						if (elevVo.getNotaContestatieMaterna() >= 5) {
							setBack(Color.white);
						}
					}
					break;
				case 7:// scris proba d
					// contestatie
					if (elevVo.isContestProbad() && elevVo.isFinalaProbaD()) {
						if (elevVo.getNotaContestatieProbaD() >= 5) {
							setBack(Color.white);
						}
					}
					break;
				case 8:// scris proba e
					// contestatie
					if (elevVo.isContestProbae() && elevVo.isFinalaProbaE()) {
						if (elevVo.getNotaContestatieProbaE() >= 5) {
							setBack(Color.white);
						}
					}
					break;
				case 9:// scris proba f
					// contestatie
					if (elevVo.isContestProbaf() && elevVo.isFinalaProbaF()) {
						if (elevVo.getNotaContestatieProbaF() >= 5) {
							setBack(Color.white);
						}
					}
					break;
				default:
				}
			}

		}

		if (!added) {
			setValue(nf.format(nota));
		}

		// Focus forces a white background. Column 10 on an invalid row gets a thick rounded
		// border, black when focused and red otherwise.
		if (hasFocus) {
			// pentru media
			if (column == 10 && !elevVo.isValid()) {
				setBorder(new LineBorder(Color.black, 4, true));
				setBack(Color.white);
			} else {
				setBorder(LineBorder.createBlackLineBorder());
				setBack(Color.white);
			}
		} else {
			// pentru media
			if (column == 10 && !elevVo.isValid()) {
				setBorder(new LineBorder(Color.red, 4, true));
			} else {
				setBorder(null);
			}
		}

		// Runs last so light grey beats every earlier colour, focus included.
		if ((elevVo.getIdLimbaMaterna() < 1 && (column == 5 || column == 6))
				|| (elevVo.getLimbaMaternaOralAdmis() == 1 && column == 5)
				|| (elevVo.getRomanaOralAdmis() == 1 && column == 2)
				|| (elevVo.getModOralAdmis() == 1 && column == 4)) {
			setBack(Color.lightGray);
		}

		return this;
	}

	/**
	 * Calls setBackground only when the colour actually changes.
	 */
	private void setBack(Color color) {
		if (!this.getBackground().equals(color)) {
			this.setBackground(color);
		}
	}
}
