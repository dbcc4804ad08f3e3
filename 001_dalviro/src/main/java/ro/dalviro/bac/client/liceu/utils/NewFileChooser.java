/*
 * Dialog preset to pick one file, offering only the given filter.
 */
package ro.dalviro.bac.client.liceu.utils;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class NewFileChooser extends JFileChooser {

  public NewFileChooser(String title, FileFilter filter) {
    super();
    setDialogTitle(title);
    setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Removes the all-files choice, so users cannot switch the list to show every file.
    setAcceptAllFileFilterUsed(false);
    addChoosableFileFilter(filter);
    setMultiSelectionEnabled(false);
  }

}
