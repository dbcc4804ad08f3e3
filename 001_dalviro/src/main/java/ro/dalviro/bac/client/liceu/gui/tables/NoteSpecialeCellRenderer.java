/*
 * Renders a Double grade as text: -1 and -2 become markers on a coloured background, and any other
 * value is formatted with two decimals in the Romanian locale. One component is reused for every
 * cell, so each call resets the background, the text and the border.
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

public class NoteSpecialeCellRenderer extends JFormattedTextField implements
		TableCellRenderer {

	NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));

	public NoteSpecialeCellRenderer() {
		setOpaque(true);

		// With both limits at 2, 7.5 prints as "7,50", since the Romanian locale uses a comma.
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		boolean isSpecial = false;

		// The value must be a non-null Double.
		double nota = ((Double) value).doubleValue();

		ElevVo elev = (ElevVo) (((NoteSpecialeTableModel) table.getModel()).elements
				.get(row));

		// -1 and -2 are shown as the markers "E" and "N"
		if (nota == -1) {
			setBack(new Color(240, 242, 162));

			this.setValue("E");
			isSpecial = true;
		} else if (nota == -2) {
			setBack(new Color(205, 216, 252));

			this.setValue("N");
			isSpecial = true;
		} else
			setBack(Color.white);

		if (!isSpecial)
			this.setValue(nf.format(nota));

		if (hasFocus) {
			setBorder(LineBorder.createBlackLineBorder());
		} else {
			setBorder(null);
		}

		return this;
	}

	/**
	   * Utility method to set the background.
	   */
	private void setBack(Color c) {
		// Skips setBackground when the colour is already the one requested.
		if (!getBackground().equals(c)) {
			this.setBackground(c);
		}
	}

}
