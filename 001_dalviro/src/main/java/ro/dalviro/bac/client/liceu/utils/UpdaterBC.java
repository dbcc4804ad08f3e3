/*
 * Upgrades the installed application's embedded HSQLDB database through a staged copy under
 * update3.1. performAction copies the files directly under data into update3.1/data and opens that
 * copy through the conn field. It goes on only when the copy's config table reports version 3.2CE
 * and ID_CENTRU 238, then inserts three fixed rows into alocare_tipuri_subiecte and shuts the
 * database down. The live data directory is then emptied and refilled from the copy, and
 * update3.1/bac.jar replaces the installed bac.jar.
 */
package ro.dalviro.bac.client.liceu.utils;

import com.install4j.api.InstallAction;
import com.install4j.api.InstallerWizardContext;
import com.install4j.api.ProgressInterface;
import com.install4j.api.UserCanceledException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class UpdaterBC  extends InstallAction {
  /**
   * Opened by getInstalledAppicationVersion, then shared by getConfigValue and moveTables, so the
   * version lookup must come first.
   */
  Connection conn;
  ResultSet rsOra;

  /**
   * The staged copy is changed and closed before live data is touched, so any failure before
   * postCopyDatabases leaves data intact. The RuntimeExceptions from moveTables reach the generic
   * catch and give false.
   */
  public boolean performAction(InstallerWizardContext installerWizardContext, ProgressInterface progressInterface)
      throws UserCanceledException {
    progressInterface.setStatusMessage("Actualizare baza de date ...");
    progressInterface.setDetailMessage("<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele din baza de date! </html>");
    boolean keepStaging = false;
    try {
      preCopyDatabases(installerWizardContext);
      moveTables(installerWizardContext,progressInterface);
      // Marks the window in which data may already be emptied but not yet refilled. Only then does
      // the finally block spare the staging directory.
      keepStaging = true;
      postCopyDatabases(installerWizardContext);
      keepStaging = false;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }finally{
      if (!keepStaging)
      clearDir(new StringBuffer()
        .append(installerWizardContext.getInstallationDirectory().getAbsolutePath())
        .append(File.separator)
        .append("update3.1").toString());
    }
    progressInterface.setPercentCompleted(100);
    // Reached only when the update succeeded; a failure returns false above.
    return super.performAction(installerWizardContext, progressInterface);
  }  

  private void postCopyDatabases(InstallerWizardContext installerWizardContext) throws IOException{
    String to = new StringBuffer()
      .append(installerWizardContext.getInstallationDirectory().getAbsolutePath())
      .append(File.separator)
      .append("data")
      .toString();
    String from = new StringBuffer()
      .append(installerWizardContext.getInstallationDirectory().getAbsolutePath())
      .append(File.separator)
      .append("update3.1")
      .append(File.separator)
      .append("data")
      .toString();
    // Emptying data first keeps files that exist only in the old database from surviving next to
    // the staged ones.
    clearDir(to);
    copyFolder(from,to,false);
    // bac.jar must already sit in update3.1 when this runs. If it is missing, the IOException
    // makes performAction return false with staging kept.
    copyFile(new File(new StringBuffer()
        .append(installerWizardContext.getInstallationDirectory().getAbsolutePath())
        .append(File.separator)
        .append("update3.1")
        .append(File.separator)
        .append("bac.jar")
        .toString()), new File(new StringBuffer()
            .append(installerWizardContext.getInstallationDirectory().getAbsolutePath())
            .append(File.separator)
            .append("bac.jar")
            .toString()));
  } 
  
  private void preCopyDatabases(InstallerWizardContext installerWizardContext) throws IOException{
    String from = new StringBuffer()
      .append(installerWizardContext.getInstallationDirectory().getAbsolutePath())
      .append(File.separator)
      .append("data")
      .toString();
    String to = new StringBuffer()
      .append(installerWizardContext.getInstallationDirectory().getAbsolutePath())
      .append(File.separator)
      .append("update3.1")
      .append(File.separator)
      .append("data")
      .toString();
    // Clearing first removes anything left in update3.1/data by an earlier run before the fresh
    // copy.
    clearDir(to);
    copyFolder(from,to,false);
  }
  
  /**
   * Depth-first delete.
   */
  private void clearDir(String dir){
    File tempDir = new File(dir);
    if (!tempDir.exists())
      return;
    File list[] = tempDir.listFiles();
    for (int i = 0; i < list.length; i++){
      if (list[i].isDirectory())
        clearDir(list[i].getAbsolutePath());
      else
        list[i].delete();
    }
    tempDir.delete();
  }
  
  /**
   * Copies only the files directly inside source into destination, which mkdirs creates with its
   * parents. Subdirectories are followed only when includeDirs is true, and both callers pass
   * false, so subfolders of data are left out.
   */
  private void copyFolder(String source, String destination,boolean includeDirs) throws IOException {
    File dir = new File(source);
    File dest = new File(destination);
    File[] subfiles = dir.listFiles();
    dest.mkdirs();
    for (int i = 0; i < subfiles.length; i++) {
      if (subfiles[i].isDirectory()){
        if (includeDirs){
          String parentDir;
          if (subfiles[i].getAbsolutePath().lastIndexOf(File.separator)==-1)
            parentDir = subfiles[i].getAbsolutePath();
          else
            parentDir = subfiles[i].getAbsolutePath().substring(subfiles[i].getAbsolutePath().lastIndexOf(File.separator));
            
          copyFolder(
            subfiles[i].getAbsolutePath(),
            new StringBuffer()
            .append(destination)
            .append(File.separator)
            .append(parentDir)
            .toString(),includeDirs);
        }
      } else {
        copyFile(
          subfiles[i], 
          new File(new StringBuffer()
                     .append(destination)
                     .append(File.separator)
                     .append(subfiles[i].getName()).toString()));
      }
    }
  }  
   
  private void copyFile (File in, File out) throws IOException{
    // Comparing paths case-insensitively skips a copy onto the same file, for example
    // C:\app\bac.jar onto c:\APP\BAC.JAR, which opening the output would otherwise truncate.
    if (!in.getAbsolutePath().toLowerCase().equals(out.getAbsolutePath().toLowerCase())){
      FileChannel sourceChannel = new FileInputStream(in).getChannel();
      // Starts as null so the finally block can still close the source when opening the output
      // file throws. The inner finally closes the destination even if closing the source fails.
      FileChannel destinationChannel = null;
      try {
        destinationChannel = new FileOutputStream(out).getChannel();
        sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
      } finally {
        try {
          sourceChannel.close();
        } finally {
          if (destinationChannel != null)
            destinationChannel.close();
        }
      }
    }
  }
    
  /**
   * Each check that fails shuts the database down before throwing, releasing its files before
   * performAction deletes the staging directory.
   */
  private void moveTables(InstallerWizardContext installerWizardContext,ProgressInterface progressInterface) throws SQLException {
    String version = null;
    String idCentru = null;
    try {
      version = getInstalledAppicationVersion(installerWizardContext.getInstallationDirectory().getAbsolutePath());
    } catch (Exception e) {
      e.printStackTrace();
      try {
        conn.createStatement().execute("shutdown compact");
      } catch (SQLException sqle) {
        sqle.printStackTrace();
      }
      throw new RuntimeException();
    }
    if (!"3.2CE".equals(version)) {
      try {
        conn.createStatement().execute("shutdown compact");
      } catch (SQLException e) {
        e.printStackTrace();
      }
      JOptionPane.showOptionDialog(null, 
          "Acest patch se instalează peste versiunea 3.2", 
          "Eroare actualizare aplicaţie",
          JOptionPane.YES_NO_OPTION, 
          JOptionPane.INFORMATION_MESSAGE, 
          null, 
          new String[]{"Închide"}, 
          "Închide");
      throw new RuntimeException();
    }
    try {
      // Read from the same config table as the version. A missing row gives null, which fails the
      // next check.
      idCentru = getConfigValue("ID_CENTRU");
    } catch (Exception e) {
      e.printStackTrace();
      try {
        conn.createStatement().execute("shutdown compact");
      } catch (SQLException sqle) {
        sqle.printStackTrace();
      }
      throw new RuntimeException();
    }
    // The values are compared as exact strings, so a stored value of "0238" or "238 " is rejected
    // as well.
    if (!"238".equals(idCentru)){
      try {
        conn.createStatement().execute("shutdown compact");
      } catch (SQLException e) {
        e.printStackTrace();
      }
      JOptionPane.showOptionDialog(null, 
          "Acest patch nu este destinat centrului dumneavoastră", 
          "Eroare actualizare aplicaţie",
          JOptionPane.YES_NO_OPTION, 
          JOptionPane.INFORMATION_MESSAGE, 
          null, 
          new String[]{"Închide"}, 
          "Închide");
      throw new RuntimeException();      
    }

    try {
      // The three rows differ only in id (1688, 1689, 1690) and id_tip_subiect (55, 56, 57). All
      // share id_specializare 182 and negare 0. A failure is rethrown, so performAction returns
      // false, staging is removed and live data is kept.
      conn.createStatement().execute("insert into alocare_tipuri_subiecte (id,id_tip_subiect,id_filiera,id_profil,id_specializare,negare) values (1688,55,null,null,182,0);insert into alocare_tipuri_subiecte (id,id_tip_subiect,id_filiera,id_profil,id_specializare,negare) values (1689,56,null,null,182,0);insert into alocare_tipuri_subiecte (id,id_tip_subiect,id_filiera,id_profil,id_specializare,negare) values (1690,57,null,null,182,0);");
    } catch (SQLException e) {
      e.printStackTrace();
      throw e;
    } finally {
      // Runs whether the insert succeeded or not, so the staged files are written and closed
      // before anything reads them.
      if (conn != null)
        try {
          conn.createStatement().execute("shutdown compact");
          conn.close();
        } catch (SQLException e) {
          e.printStackTrace();
        }
    }
    progressInterface.setPercentCompleted(95);
  }  

  /**
   * Weight of this action within the installer's overall progress.
   */
  public int getPercentOfTotalInstallation() {
    return 50;
  }

  /**
   * Loads the HSQLDB driver and opens the staged copy by file URL, using forward slashes on every
   * platform. A connection failure shows a dialog and is rethrown. Otherwise the method returns
   * the first row's value, or null when none is found.
   */
  private String getInstalledAppicationVersion(final String installedDirectory) throws Exception {
    try {
      Class.forName("org.hsqldb.jdbcDriver");
      conn = DriverManager.getConnection(new StringBuffer().append("jdbc:hsqldb:file://").append(installedDirectory).append("/update3.1/data/bacalaureat").toString());
    } catch (SQLException e1) {
      JOptionPane.showOptionDialog(
        null, 
        "Nu a putut fi accesatţ baza de date a aplicaţiei deja instalate", 
        "Eroare baza de date",
        JOptionPane.YES_NO_OPTION, 
        JOptionPane.INFORMATION_MESSAGE, 
        null, 
        new String[]{"Închide"}, 
        "Închide");      
      throw e1;
    }
    final Statement statement = conn.createStatement();
    ResultSet rs = statement.executeQuery("select value from config where nume = 'versiune'");
    while (rs.next()) {
      return rs.getString(1);
    }
    return null;
  }  

  /**
   * Puts key into a quoted SQL literal and returns the first matching value, or null. The only
   * caller passes the constant ID_CENTRU.
   */
  private String getConfigValue(final String key) throws Exception {
    final Statement statement = conn.createStatement();
    ResultSet rs = statement.executeQuery
      (new StringBuffer().append("select value from config where nume = '").append(key)
        .append("'").toString());
    // Returns on the first row, so the loop acts as a single check and any further rows are
    // ignored.
    while (rs.next()) {
      return rs.getString(1);
    }
    return null;      
  }  
}
