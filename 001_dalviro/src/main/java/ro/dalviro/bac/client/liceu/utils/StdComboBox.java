/*
 * A combo box mirrors every added item into a list shared with its MyComboBoxRenderer, and clears
 * that list along with the items.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class StdComboBox extends JComboBox {
	private ArrayList tooltips=new ArrayList();
	public StdComboBox(){
		super();		
		setRenderer(new MyComboBoxRenderer(tooltips));
	}
	public void addItem(Object o){
		super.addItem(o);
		tooltips.add(o);
		((MyComboBoxRenderer)getRenderer()).setTooltips(tooltips);
	}
	public void removeAllItems(){
		super.removeAllItems();
		tooltips.clear();
	}
}
