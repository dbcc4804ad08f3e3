/*
 * Combo box whose typed-key search is handled by MyKeySelectionManager, with its buffer reset
 * whenever focus arrives or leaves.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class SearchableCombo extends StdComboBox
{
	public SearchableCombo() {
		super();
		setFont(Globals.TAHOMA);
		setKeySelectionManager(mksm);
		
		this.addFocusListener(new FocusListener()
			{
	
				public void focusGained(FocusEvent e)
				{
					resetBuffer();
				}
	
				public void focusLost(FocusEvent arg0)
				{
					resetBuffer();
				}
	
			});
	}

	/**
	 * Field initializers run before the constructor body, so mksm already exists when the
	 * constructor installs it.
	 */
	MyKeySelectionManager mksm = new MyKeySelectionManager();

	public void addItem(Object item)
	{
		super.addItem(item);
	}

	public void resetBuffer()
	{
		mksm.resetBuffer();
	}
}
