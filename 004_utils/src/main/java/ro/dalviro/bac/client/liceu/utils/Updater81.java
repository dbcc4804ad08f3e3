/*
 * Updates an installed application's HSQLDB database as an install4j action. The data folder's
 * files are staged into update8.1/data, and the staged database must report version 8.0CE. Each
 * line of update8.1/centre is then run on it as SQL, and it is shut down with compaction. Finally
 * the live data folder is replaced by the staged files and bac.jar is copied over the installed
 * one. The connection field is opened by the version check and used by the SQL runner, so the
 * version check must run first.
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

public class Updater81 extends AbstractInstallAction {
    Connection conn;
    ResultSet rsOra;

    /**
     * Runs the three steps in order; any exception makes the action return false after the finally
     * block has run. keepUpdateDir is true only from the end of moveTables until postCopyDatabases
     * returns.
     */
    public boolean install(InstallerContext installerWizardContext) throws UserCanceledException {
        installerWizardContext.getProgressInterface().setStatusMessage("Actualizare baza de date ...");
        installerWizardContext.getProgressInterface().setDetailMessage(
                "<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele din baza de date! </html>");
        boolean keepUpdateDir = false;
        try {
            preCopyDatabases(installerWizardContext);
            moveTables(installerWizardContext);
            keepUpdateDir = true;
            postCopyDatabases(installerWizardContext);
            keepUpdateDir = false;

        } catch (IOException e) {
    		e.printStackTrace();
    		return false;
    	} catch (SQLException e) {
    		e.printStackTrace();
    		return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally{
			// update8.1 is kept if copying back failed, since it may then hold the only copy of the data.
			if (!keepUpdateDir) clearDir(installerWizardContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.1");
		}
        // Reached only when every step succeeded; moveTables has already reported 95.
        installerWizardContext.getProgressInterface().setPercentCompleted(100);
        return true;
    }
    /**
     * Clears the live data folder first so no file of the old database remains beside the updated
     * ones. Only top-level files are copied back, then the staged bac.jar replaces the installed
     * one.
     */
    private void postCopyDatabases(InstallerContext installerWizardContext) throws IOException{
    	String to =installerWizardContext.getInstallationDirectory().getAbsolutePath() +    		File.separator + "data";
    	String from = installerWizardContext.getInstallationDirectory().getAbsolutePath()+  		File.separator + "update8.1"+ 
    		File.separator
			+ "data";
    	
    	clearDir(to);
    	copyFolder(from, to, false);
    	
    	copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath() +    		File.separator + "update8.1"+ 
    			File.separator
				+ "bac.jar"),new File(installerWizardContext.getInstallationDirectory().getAbsolutePath() +    		File.separator
    					+"bac.jar"));
    }
    /**
     * Clearing the staging folder first keeps leftovers of an earlier run out of the fresh copy;
     * because includeDirs is false, subfolders of data are not staged.
     */
    private void preCopyDatabases(InstallerContext installerWizardContext) throws IOException{
    	String from =installerWizardContext.getInstallationDirectory().getAbsolutePath() +    		File.separator + "data";
    	String to = installerWizardContext.getInstallationDirectory().getAbsolutePath()+  		File.separator + "update8.1"+ 
    		File.separator
			+ "data";
    	clearDir(to);
    	copyFolder(from, to, false);;
    }
    /**
     * Deletes children before the folder itself, since a non-empty folder is not deleted. A
     * missing dir is a no-op, and the results of delete are not checked.
     */
    private void clearDir(String dir){
    	File tempDir = new File(dir);
    	if (!tempDir.exists()){
    		return;
    	}
    	File[] list = tempDir.listFiles();
    	
    	for (int i= 0; i< list.length; i++){
    		if (list[i].isDirectory()){
    			clearDir(list[i].getAbsolutePath());
    		} else {
    			list[i].delete();
    		}
    	}
    	tempDir.delete();
    }
    /**
     * Copies the files directly inside source into destination, creating destination if needed.
     * Subfolders are followed only when includeDirs is true, and both callers here pass false.
     */
    private  void copyFolder(String source, String destination, boolean includeDirs)
			throws IOException {
		File dir, dest, subfiles[];
		dir = new File(source);
		dest = new File(destination);
		subfiles = dir.listFiles();
		dest.mkdirs();
		
		for (int i = 0; i < subfiles.length; i++) {
			if (subfiles[i].isDirectory()) {
				if (includeDirs) {
					String parentDir;
					// parentDir keeps the separator found by lastIndexOf, so for a subfolder
					// /a/b/c it is /c, and the recursive target becomes destination plus a
					// separator plus /c.
					if (subfiles[i].getAbsolutePath().lastIndexOf(File.separator) == -1)
						parentDir = subfiles[i].getAbsolutePath();
					else
						parentDir = subfiles[i].getAbsolutePath().substring(
								subfiles[i].getAbsolutePath().lastIndexOf(
										File.separator));
					copyFolder(subfiles[i].getAbsolutePath(), destination + File.separator + parentDir,
							includeDirs);
				}

			} else {
				copyFile(subfiles[i], new File(destination + File.separator
						+ subfiles[i].getName()));
			}
		}
	}

	private  void copyFile(File in, File out) throws IOException {
		// Copy the contents of file in into file out
		if (!in.getAbsolutePath().toLowerCase().equals(out.getAbsolutePath().toLowerCase())) {
			FileChannel sourceChannel = new FileInputStream(in).getChannel();
			try {
				FileChannel destinationChannel = new FileOutputStream(out)
						.getChannel();
				try {
					sourceChannel.transferTo(0, sourceChannel.size(),
							destinationChannel);
				} finally {
					destinationChannel.close();
				}
			} finally {
				sourceChannel.close();
			}
		}
	}
    /**
     * Stops with a RuntimeException unless the staged database is version 8.0CE, then applies the
     * update script. The final shutdown compact writes the database files out before
     * postCopyDatabases copies them back.
     */
    private void moveTables(InstallerContext installerWizardContext) throws SQLException {
        String version;
		try {
			version = getInstalledAppicationVersion(installerWizardContext.getInstallationDirectory()
			        .getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
					
			
			throw new RuntimeException();
		}
		
		// A null version from an empty config query also fails this check, so the user is told the
		// patch applies only over 8.0, and install returns false.
		if (!"8.0CE".equals(version)) {
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			JOptionPane.showOptionDialog(null, "Acest patch se instalează peste versiunea 8.0", "Eroare actualizare aplicaţie",
		            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { "Închide" }, "Închide");
			throw new RuntimeException();
		}

        try {
            updateFromFile(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                    + File.separator + "update8.1" + File.separator + "centre");
        } catch (ImportException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (ExportException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (DBException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
			if (conn != null) {
				try {
					conn.createStatement().execute("shutdown compact");
					conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
			}
		}
        installerWizardContext.getProgressInterface().setPercentCompleted(95);

    }

    /**
     * install4j uses this share to scale its progress bar for this action.
     */
    @Override
    public int getPercentOfTotalInstallation() {
        return 50;
    }

    /**
     * Opens the staged copy under update8.1/data, not the live database, and keeps the connection
     * in conn for later steps. Returns the config value named versiune, or null when no such row
     * exists.
     */
    private String getInstalledAppicationVersion(String installedDirectory) throws Exception {
        try {
            Class.forName("org.hsqldb.jdbcDriver");
            conn = DriverManager.getConnection("jdbc:hsqldb:file://" + installedDirectory + "/update8.1/data/bacalaureat");
        } catch (SQLException ex) {
            JOptionPane.showOptionDialog(null, "Nu a putut fi accesatţ baza de date a aplicaţiei deja instalate",
                    "Eroare baza de date", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                    new String[] { "Închide" }, "Închide");
            throw ex;
        }
        Statement statement = conn.createStatement();
        ResultSet rs = statement.executeQuery("select value from config where nume = 'versiune'");
        if (rs.next()) {
        	return rs.getString(1);
        	
        } else {
        	return null;
        } 
        
    }
    /**
     * Runs each line of the file at path as one SQL statement through a single Statement, so a
     * statement spread over several lines is split and each part fails. Failing lines are skipped
     * and the loop goes on.
     */
    public void updateFromFile(String path) throws ExportException, ImportException, DBException {
		Statement ps = null;
		BufferedReader reader = null;
		try {
			ps = conn.createStatement();
			// An unsupported charset name ends the method normally without running any line.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UNICODE"));
			/* Reading the SQL Commands file: */
			String crtline = "";
			StringBuffer strLine = new StringBuffer();
			boolean merge = false;
			while ((crtline = reader.readLine()) != null) {
				try {
					ps.execute(crtline);
				} catch (SQLException sqle) {
					// a failing command is skipped
				}
			}
		} catch (SQLException e) {
			throw new DBException(e);
		} catch (FileNotFoundException e) {
			throw new ImportException("Eroare import");
		} catch (UnsupportedEncodingException e) {
			// encoding errors are ignored
		} catch (IOException e) {
			throw new ImportException("Eroare import");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					//nothing to do
				}
			}
		}
	}
}
