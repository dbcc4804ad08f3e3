/*
 * Menu item in the Tahoma font whose text may mark a mnemonic with '&' and append an accelerator
 * after '@', as in "&Salvare@ctrl S".
 */
package ro.dalviro.bac.client.liceu.gui;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class ConfigurableMenuItem extends JMenuItem {
  public ConfigurableMenuItem() {
    super();
    setFont(Globals.TAHOMA);
  }

  public ConfigurableMenuItem(String label) {
    this();
    setText(label);
  }

  public void setText(String text) {
    int mnemosPos = text.indexOf('&');
    if (mnemosPos > -1) {
      text = text.replaceFirst("\\&", "");
      setMnemonic(text.charAt(mnemosPos));
    }

    // Only an exact two-way split sets an accelerator: parts[1] such as "ctrl S" goes to
    // KeyStroke.getKeyStroke, and parts[0] becomes the label.
    String[] parts = text.split("\\@");
    super.setText(parts[0]);
    if (parts.length == 2) {
      setAccelerator(KeyStroke.getKeyStroke(parts[1]));
    }
    // Applied after the label is set, since the index must fall within it; the '&' must therefore
    // precede the '@'.
    if (mnemosPos > -1) {
      setDisplayedMnemonicIndex(mnemosPos);
    }
  }
}
