/*
 * A text area clears the selection after setText; only the no-argument form wraps at word
 * boundaries.
 */
package ro.dalviro.bac.client.liceu.utils;

import javax.swing.JTextArea;

public class StdTextArea extends JTextArea {
	int maxOfChars;
	/**
	 * Built while maxOfChars is still 0; only the int constructor installs it, with its argument.
	 */
	LimitedStyledDocument lsd=new LimitedStyledDocument(maxOfChars);
	public StdTextArea() {
		setLineWrap(true);
		setWrapStyleWord(true);
	}
	public StdTextArea(int maxOfChars){		
		lsd.setMaxChars(maxOfChars);
		setDocument(lsd);
	}
	public void setText(String s){
		super.setText(s);
		select(0,0);
	}
}
