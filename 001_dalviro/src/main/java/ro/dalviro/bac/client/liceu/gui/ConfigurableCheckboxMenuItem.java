/*
 * Checkbox menu item in the Tahoma font whose text may carry an '&' mnemonic marker and an '@'
 * accelerator suffix.
 */
package ro.dalviro.bac.client.liceu.gui;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class ConfigurableCheckboxMenuItem extends JCheckBoxMenuItem {
  public ConfigurableCheckboxMenuItem() {
    super();
    setFont(Globals.TAHOMA);
  }

  public ConfigurableCheckboxMenuItem(String label) {
    this();
    setText(label);
  }

  public void setText(String text) {
    int mnemosPos = text.indexOf('&');
    if (mnemosPos > -1) {
      text = text.replaceFirst("\\&", "");
      setMnemonic(text.charAt(mnemosPos));
    }

    // After the '&' is removed, "&Salvare@ctrl S" splits into the label "Salvare" and "ctrl S",
    // which KeyStroke.getKeyStroke parses. With no '@' or with several, no accelerator is set.
    String[] parts = text.split("\\@");
    super.setText(parts[0]);
    if (parts.length == 2) {
      setAccelerator(KeyStroke.getKeyStroke(parts[1]));
    }
    // Set last so the index lies within the label. The index counts from the start of the whole
    // text, so the '&' must come before the '@'.
    if (mnemosPos > -1) {
      setDisplayedMnemonicIndex(mnemosPos);
    }
  }
}
