package ro.dalviro.bac.client.liceu.utils;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Type-ahead for combos of Strings. It keeps the typed characters in lowercase and selects the
 * first item starting with them; with no match it selects the first item.
 */
public class MyKeySelectionManager implements JComboBox.KeySelectionManager {
  String typed = "";

  public int selectionForKey(char aKey, ComboBoxModel aModel) {

    char c = (new StringBuffer("")).append(aKey).toString().toLowerCase().charAt(0);

    String selectedItem = (String) aModel.getSelectedItem();
    int currentSelection = 0;

    // Backspace (8) drops the last typed character; Enter (10) adds nothing.
    if (c == 8) {
      if (typed.length() > 0) {
        typed = typed.substring(0, typed.length() - 1);
      }
    } else if (c != 10) {
      typed += c;
    }

    if (selectedItem != null) {
      int size = aModel.getSize();

      for (int i = 0; i < size; i++) {
        // The selected item is found by identity, so it must be the same object held in the model.
        if (selectedItem == aModel.getElementAt(i)) {
          currentSelection = i;

          break;
        }
      }
    }

    if (!Character.isDefined(c)) {
      return currentSelection;
    }

    // Enter or Escape resets the buffer to the selected item's text, so the selection stays put.
    if ((c == 10) || (c == 27)) {
      typed = (selectedItem != null) ? selectedItem : "";
    }

    for (int i = 0; i < aModel.getSize(); i++) {

      // Example: typing "b" then "r" over "Arad", "Brasov" returns 1.
      if (((String) aModel.getElementAt(i)).toLowerCase().startsWith(typed.toLowerCase())) {
        return i;
      }
    }

    return 0;
  }

  public void resetBuffer() {
    typed = "";
  }
}
