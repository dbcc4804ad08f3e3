/*
 * Upgrades the installed application's embedded HSQLDB database by working on a staged copy.
 * install copies the files directly under data into update8.1/data and opens that copy through the
 * shared conn field. It goes on only when the copy reports version 8.0CE, then runs the SQL lines
 * of update8.1/centre against it and shuts it down. Only after that is the live data directory
 * emptied and refilled from the copy, and update8.1/bac.jar copied over the installed bac.jar.
 */
package ro.dalviro.bac.client.liceu.utils;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.exceptions.ImportException;

public class Updater81  extends AbstractInstallAction {
  /**
   * Opened by getInstalledAppicationVersion and reused by moveTables and updateFromFile, so the
   * version lookup has to run before any statement.
   */
  Connection conn;
  ResultSet rsOra;

  /**
   * The staged database is changed and closed before the live data is touched, so a failure in
   * preCopyDatabases or moveTables leaves data as it was. The RuntimeExceptions thrown by
   * moveTables fall into the generic catch and also give false.
   */
  public boolean install(final InstallerContext installerWizardContext) throws UserCanceledException {
    installerWizardContext.getProgressInterface().setStatusMessage("Actualizare baza de date ...");
    installerWizardContext.getProgressInterface().setDetailMessage(
        "<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele din baza de date! </html>");
    boolean copyingBack = false;
    try {
      preCopyDatabases(installerWizardContext);
      moveTables(installerWizardContext);
      // Set only after moveTables returns, so the flag covers exactly the window in which data may
      // be emptied but not yet refilled.
      copyingBack = true;
      postCopyDatabases(installerWizardContext);
      copyingBack = false;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      // Runs on success and failure alike. The staging directory is kept only when copying it back
      // over data failed, since it then holds the only complete copy of the data.
      if (!copyingBack)
        clearDir(installerWizardContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.1");
    }
    installerWizardContext.getProgressInterface().setPercentCompleted(100);
    return true;
  }

  private void postCopyDatabases(InstallerContext installerWizardContext) throws IOException {
    final String to = installerWizardContext.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
    final String from = installerWizardContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.1"
        + File.separator + "data";
    // Emptying data first means files that exist only in the old database do not survive next to
    // the staged ones.
    clearDir(to);
    copyFolder(from, to, false);
    // bac.jar is taken from the staging directory, so it has to be placed there before this action
    // runs. If it is missing, FileNotFoundException (an IOException) makes install return false
    // with staging kept.
    copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.1"
        + File.separator + "bac.jar"), new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
        + File.separator + "bac.jar"));
  }

  private void preCopyDatabases(InstallerContext installerWizardContext) throws IOException {
    final String from = installerWizardContext.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
    final String to = installerWizardContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.1"
        + File.separator + "data";
    clearDir(to);
    copyFolder(from, to, false);
  }

  /**
   * Deletes files depth first and then the directory itself. Delete results are ignored.
   */
  private void clearDir(String dir) {
    final File tempDir = new File(dir);
    if (!tempDir.exists())
      return;
    final File list[] = tempDir.listFiles();
    for (int i = 0; i < list.length; i++) {
      if (list[i].isDirectory())
        clearDir(list[i].getAbsolutePath());
      else
        list[i].delete();
    }
    tempDir.delete();
  }

  /**
   * Copies the files directly inside source into destination, creating destination and its parents
   * first. Subdirectories are copied only when includeDirs is true, and both callers pass false,
   * so a subfolder of data is neither staged nor copied back.
   */
  private void copyFolder(String source, final String destination, final boolean includeDirs) throws IOException {
    final File dir = new File(source);
    final File dest = new File(destination);
    final File[] subfiles = dir.listFiles();
    dest.mkdirs();
    for (int i = 0; i < subfiles.length; i++) {
      if (subfiles[i].isDirectory()) {
        if (includeDirs) {
          String parentDir;
          if (subfiles[i].getAbsolutePath().lastIndexOf(File.separator) == -1)
            parentDir = subfiles[i].getAbsolutePath();
          else
            parentDir = subfiles[i].getAbsolutePath().substring(
                subfiles[i].getAbsolutePath().lastIndexOf(File.separator));
          copyFolder(subfiles[i].getAbsolutePath(), destination + File.separator + parentDir, includeDirs);
        }
      } else {
        copyFile(subfiles[i], new File(destination + File.separator + subfiles[i].getName()));
      }
    }
  }

  private void copyFile(File in, File out) throws IOException {
    // Paths are compared ignoring case, so copying C:\app\bac.jar onto c:\APP\BAC.JAR is skipped
    // instead of the output stream truncating the very file being read.
    if (!in.getAbsolutePath().toLowerCase().equals(out.getAbsolutePath().toLowerCase())) {
      final FileChannel sourceChannel = new FileInputStream(in).getChannel();
      try {
        final FileChannel destinationChannel = new FileOutputStream(out).getChannel();
        try {
          sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        } finally {
          destinationChannel.close();
        }
      } finally {
        sourceChannel.close();
      }
    }
  }

  /**
   * Each rejection path shuts the database down before throwing, so its files are released before
   * install clears the staging directory.
   */
  private void moveTables(InstallerContext installerWizardContext) throws SQLException {
    String version = null;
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
    // A null version, from a config table without a versiune row, also fails this check.
    if (!"8.0CE".equals(version)) {
      try {
        conn.createStatement().execute("shutdown compact");
      } catch (SQLException e) {
        e.printStackTrace();
      }
      JOptionPane.showOptionDialog(null, "Acest patch se instalează peste versiunea 8.0",
          "Eroare actualizare aplicaţie", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] {
            "Închide"
          }, "Închide");
      throw new RuntimeException();
    }
    // Import and database errors from updateFromFile stop the install before postCopyDatabases
    // runs.
    try {
      // The script runs against the staged copy under update8.1/data, not against the live
      // database.
      updateFromFile(installerWizardContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.1"
          + File.separator + "centre");
    } catch (ImportException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    } catch (ExportException e) {
      // An ExportException is only printed. Unlike the other two exceptions, it lets the update
      // continue.
      e.printStackTrace();
    } catch (DBException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    } finally {
      if (conn != null)
        try {
          // shutdown compact makes HSQLDB write every change into its files and close them, so the
          // files copied back by postCopyDatabases hold the updated state.
          conn.createStatement().execute("shutdown compact");
          conn.close();
        } catch (SQLException e) {
          e.printStackTrace();
        }
    }
    installerWizardContext.getProgressInterface().setPercentCompleted(95);
  }

  /**
   * Weight of this action within the installer's overall progress.
   */
  public int getPercentOfTotalInstallation() {
    return 50;
  }

  /**
   * Loads the HSQLDB JDBC driver and opens the staged copy by file URL, with forward slashes
   * whatever the platform separator. A connection failure shows a dialog and rethrows. The method
   * returns the first row's value, or null when the query finds no row.
   */
  private String getInstalledAppicationVersion(String installedDirectory) throws Exception {
    try {
      Class.forName("org.hsqldb.jdbcDriver");
      conn = DriverManager.getConnection("jdbc:hsqldb:file://" + installedDirectory + "/update8.1/data/bacalaureat");
    } catch (SQLException e1) {
      JOptionPane.showOptionDialog(null, "Nu a putut fi accesatţ baza de date a aplicaţiei deja instalate",
          "Eroare baza de date", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] {
            "Închide"
          }, "Închide");
      throw e1;
    }
    final Statement statement = conn.createStatement();
    final ResultSet rs = statement.executeQuery("select value from config where nume = 'versiune'");
    while (rs.next()) {
      return rs.getString(1);
    }
    return null;
  }
  
  /**
   * Needs conn already open. A failing line is skipped and the loop moves on, so a statement
   * cannot span lines and the script may end up only partly applied.
   */
  public void updateFromFile(String path) throws ExportException, ImportException, DBException{
	  String line;
	  Statement ps = null;
	  BufferedReader reader = null;
	  try {
	    // A failure to create the statement becomes DBException, which moveTables turns into an
	    // install failure.
	    ps = conn.createStatement();
	    reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UNICODE"));

	    StringBuffer sb = new StringBuffer();
	    boolean found = false;
	    // each line is one SQL statement; failing statements are skipped
	    while ((line = reader.readLine()) != null) {
	        try{
	        	ps.execute(line);
	        }catch(SQLException sqle){}
	    }
	  } catch (SQLException e) {
	    throw new DBException(e);
	  } catch (FileNotFoundException e) {
	    // A missing file and read errors are reported. Encoding errors end the loop silently, leaving
	    // the remaining lines unexecuted.
	    throw new ImportException("Eroare import");
	  } catch (UnsupportedEncodingException e) { 
	  } catch (IOException e) { 
	    throw new ImportException("Eroare import");
	  } finally {
	    // Reader and statement are closed separately, and close errors are ignored so they do not
	    // replace the outcome above.
	    if (reader != null) {
	      try {
	        reader.close();
	      } catch (IOException e) {
	      }
	    }
	    if (ps != null) {
	      try {
	        ps.close();
	      } catch (SQLException ce) {
	      }
	    }
	  }
  }
  
}
