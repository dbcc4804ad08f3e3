/*
 * File chooser filter that keeps directories visible for navigation and accepts files whose name
 * ends in .pdf, in any letter case.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .pdf files.
 */
public class PdfFileFilter extends FileFilter {

  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".pdf");
  }

  public String getDescription() {
    return "Documente PDF (*.pdf)";
  }
}
