/*
 * Menu in the Tahoma font whose text marks its mnemonic with '&'. For example, "&Fisier" shows
 * "Fisier" with mnemonic 'F' underlined at index 0.
 */
package ro.dalviro.bac.client.liceu.gui;

import javax.swing.JMenu;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class ConfigurableMenu extends JMenu {
  public ConfigurableMenu () {
    super();
    setFont(Globals.TAHOMA);
  }

  public ConfigurableMenu (String label) {
    this();
    setText(label);
  }

  public void setText(String text) {
    int mnemosPos = text.indexOf('&');
    if (mnemosPos > -1) {
      text = text.replaceFirst("\\&","");
      super.setText(text);
      // The text is set first so that the displayed index below falls within it.
      setMnemonic(text.charAt(mnemosPos));
      setDisplayedMnemonicIndex(mnemosPos);
    } else {
      super.setText(text);
    }
  }
}
