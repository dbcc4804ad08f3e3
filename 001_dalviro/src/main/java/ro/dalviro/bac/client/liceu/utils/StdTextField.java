/*
 * In numeric mode, a text field shows numbers with US thousands separators while unfocused and
 * plain while focused, and its getText returns text without commas.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class StdTextField extends JTextField {
	boolean num=false;
	int maxOfChars;
	LimitedStyledDocument lsd=new LimitedStyledDocument(maxOfChars);
    public StdTextField(){
    	
    }
	public StdTextField(int maxOfChars){		
		lsd.setMaxChars(maxOfChars);
		setDocument(lsd);
	}
	public StdTextField(boolean num) {
		this.num=num;
		if(this.num){                 
			addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e) {
					_focusGained();
				}
				public void focusLost(FocusEvent e) {
					_focusLost();
				}
			});
		}
	}
	public void setText(String s){
		super.setText(s);
		if(!num)
			select(0,0);
	}
	public String getText(){
		if(num)
		{
			String s=Show.removeComma(super.getText());
			return s;
		}
		else
			return super.getText();
	}
	
	void _focusGained() {
        setText(Show.removeComma(getText()));
	}
	/**
	 * getText has already removed the commas, so asNr1000 can parse the text: "1234.5" is shown as
	 * "1,234.5".
	 */
	void _focusLost() {
        setText(Show.asNr1000(getText()));
        select(0, 0);
	}
}
