/*
 * File chooser filter that keeps directories visible for navigation and accepts files whose name
 * ends in .exp, in any letter case.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .exp files.
 */
public class ExpFileFilter extends FileFilter {

  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".exp");
  }

  public String getDescription() {
    return "Fişiere de date (*.exp)";
  }
}
