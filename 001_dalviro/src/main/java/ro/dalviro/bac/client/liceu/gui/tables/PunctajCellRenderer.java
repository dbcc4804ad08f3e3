/*
 * Renders a table cell as a centered formatted field showing a number as a whole value in Romanian
 * format. The constructor's index picks one column, index + 3, to paint white, while the other
 * columns are light grey and column 2 is bold blue. A focused cell gets a thick black rounded
 * border.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class PunctajCellRenderer extends JFormattedTextField implements
		TableCellRenderer {

	NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));
	private int index;

	// index -1 nu se marcheaza nimic
	public PunctajCellRenderer(int index) {
		this.index = index;
		setOpaque(true);
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		this.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {

		// With index 0 column 3 is marked white; -1 never matches because col is never negative.
		if (index >= 0 && col == index + 3)
			setBack(Color.white);
		else {
			setBack(background);
			if (col == 2) {
				Font newTextFieldFont = new Font(this.getFont().getName(),
						Font.BOLD, this.getFont().getSize());
				setForeground(Color.blue);
				setFont(newTextFieldFont);
			}
		}
		if (value != null) {
			// intValue truncates, so 9.6 shows as 9, not 10.
			int nota = ((Number) value).intValue();
			setValue(nf.format(nota));
		} else
			setValue(null);
		if (hasFocus)
			setBorder(new LineBorder(Color.black, 2, true));
		else {
			setBorder(null);
		}
		// One instance paints every cell, so each property set above carries over to later cells.
		return this;
	}

	private void setBack(Color color) {
		if (!getBackground().equals(color))
			setBackground(color);
	}

	public final static Color background = new Color(240, 240, 240);

}
