/*
 * Button in the Tahoma font whose text can mark its mnemonic with '&'. For example, "Anu&nta"
 * shows "Anunta" with mnemonic 'n' underlined at index 3, not at the first 'n'.
 */
package ro.dalviro.bac.client.liceu.gui;

import javax.swing.JButton;

import ro.dalviro.bac.client.liceu.utils.Globals;

public class ConfigurableButton extends JButton {
  public ConfigurableButton () {
    super();
    setFont(Globals.TAHOMA);
  }

  public ConfigurableButton (String label) {
    this();
    setText(label);
  }

  public void setText(String text) {
    int mnemosPos = text.indexOf('&');
    if (mnemosPos > -1) {
      text = text.replaceFirst("\\&","");
      setMnemonic(text.charAt(mnemosPos));
      super.setText(text);
      // Set after the text, since the displayed index must lie within the current text.
      setDisplayedMnemonicIndex(mnemosPos);
    } else {
      super.setText(text);
    }
  }
}
