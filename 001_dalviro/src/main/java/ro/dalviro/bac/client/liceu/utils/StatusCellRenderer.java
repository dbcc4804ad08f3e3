/*
 * A combo-box renderer colours entries by the id of the matching StatusCompetenteVo in items: id
 * -1 red, id -2 blue, and entry 0 is never recoloured. Before any entry past 0 is drawn, items
 * must be set with setItems and hold StatusCompetenteVo objects in list order.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;

import ro.dalviro.bac.client.liceu.model.StatusCompetenteVo;

public class StatusCellRenderer extends MyComboBoxRenderer{
	List items;
	private Color currentColor;
    public StatusCellRenderer(){
    	super(new ArrayList());
    }
	public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus
	) {
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value,
				index, isSelected, cellHasFocus);

		// Index -1 means the combo's closed display, which uses the list's selected index instead.
		int sel=0;
		if(index>=0)
			sel=index;
		else
			if(list.getSelectedIndex()>0)
				sel=list.getSelectedIndex();
			else
				sel=0;
		
		if(sel >0){
			StatusCompetenteVo obj = (StatusCompetenteVo)items.get(sel);
			if(obj.getId() == -1)label.setForeground(Color.RED);
			if(obj.getId() == -2)label.setForeground(Color.BLUE);
		}

		currentColor = label.getForeground();
		return label;
	}
	public void paint(Graphics g){
		setForeground(currentColor);
		super.paint(g);
	}
	public List getItems() {
		return items;
	}
	public void setItems(List items) {
		this.items = items;
	}
}
