/*
 * Styled document that refuses any insert that would push its length past maxCharacters, beeping
 * and showing an error message instead.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class LimitedStyledDocument extends DefaultStyledDocument {
  int maxCharacters;

  public LimitedStyledDocument(int maxChars) {
    maxCharacters = maxChars;
  }

  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

    // Example: limit 10 and 8 characters present; inserting 3 gives 11, so nothing is inserted. A
    // null or empty string is ignored silently.
    if ((str != null) && (str.length() > 0) && (getLength() + str.length() <= maxCharacters)) {
      super.insertString(offs, str, a);
    } else if ((str != null) && (str.length() > 0) && (getLength() + str.length() >= maxCharacters)) {
      Toolkit.getDefaultToolkit().beep();
      Show.error("Lungimea maxima este de " + maxCharacters + " caractere!!!");
    }

  }

  /**
   * Existing text longer than the new limit is kept; only later inserts are checked.
   */
  public void setMaxChars(int maxCharacters) {
    this.maxCharacters = maxCharacters;
  }
}
