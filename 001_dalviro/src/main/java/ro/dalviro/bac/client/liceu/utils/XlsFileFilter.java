/*
 * File chooser filter that keeps directories visible for navigation and accepts files whose name
 * ends in .xls, in any letter case.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .xls files.
 */
public class XlsFileFilter extends FileFilter {

  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".xls");
  }

  public String getDescription() {
    return "Fişiere Excel (*.xls)";
  }
}
