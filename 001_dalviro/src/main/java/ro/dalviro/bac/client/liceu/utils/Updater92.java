/*
 * Upgrades an existing installation's embedded HSQLDB database as an install4j action. It copies
 * the live "data" folder into a working copy under "update9.2" and checks that the copy's config
 * table reports version 9.1CL. It then runs the "centre" SQL script against that copy, replaces
 * the live data folder with the copy and copies the new bac.jar over the old one. The shared
 * connection is opened during the version check and shut down with "shutdown compact" before any
 * files are copied back.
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

public class Updater92 extends AbstractInstallAction  {
	/**
	 * Opened by getInstalledAppicationVersion, then used by updateFromFile; moveTables shuts it
	 * down and closes it in its finally block.
	 */
	Connection conn;
	ResultSet rsOra;
	/**
	 * True only while postCopyDatabases is replacing the live data folder; if that copy throws,
	 * the flag stays true and install keeps the working copy under update9.2.
	 */
	private boolean liveDataCleared;
	
	@Override
	public boolean install(InstallerContext ctx) throws UserCanceledException {
		ctx.getProgressInterface().setStatusMessage("Actualizare baza de date ...");
		ctx.getProgressInterface().setDetailMessage("<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. " +
				"Va rugam sa nu intrerupeti programul in acest moment deoarece se " +
				"pot pierde datele din baza de date! " +
				"</html>");
		
		// The order is required: the working copy must exist before moveTables opens it, and the
		// database must be shut down before postCopyDatabases copies its files back. The
		// RuntimeException thrown by moveTables reaches the generic Exception branch, so every
		// failure returns false.
		try {
			preCopyDatabases(ctx);
			moveTables(ctx);
			postCopyDatabases(ctx);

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
			// Runs on success and failure alike, except when the live data folder was cleared
			// and not yet restored; then the working copy under update9.2 is kept.
			if (!liveDataCleared) {
				clearDir(ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.2");
			}
		}
		
		// moveTables reports 95 percent, and this final step reports the remaining 5.
		ctx.getProgressInterface().setPercentCompleted(100);
		return true;
	}
	
	
	private void postCopyDatabases(InstallerContext ctx) throws IOException {
		String targetDir  = ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
		String sourceDir = ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.2" + File.separator + "data";
		
		// The flag is raised before anything is deleted, so a failure anywhere in the
		// clear-and-copy window leaves the updated copy on disk.
		liveDataCleared = true;
		clearDir(targetDir);
		copyFolder(sourceDir, targetDir, false);
		liveDataCleared = false;
		// This runs after the flag is reset, so if the jar copy fails the working folder is still
		// removed, since the data is already in place.
		copyFile(new File(ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.2" + File.separator + "bac.jar"),
				new File(ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "bac.jar"));
	}


	private void preCopyDatabases(InstallerContext ctx) throws IOException {
		
		String sourceDir = ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
		String targetDir = ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.2" + File.separator + "data";

		// Clearing first removes leftovers from an earlier run, so the copy holds only the current
		// live files.
		clearDir(targetDir);
		copyFolder(sourceDir, targetDir, false);
	}

	/**
	 * Deletes depth-first: files first, then subdirectories through recursion, then the directory
	 * itself. A path that does not exist is a no-op.
	 */
	private void clearDir(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) return;
		File[] filesToDelete = dirFile.listFiles();
		if (filesToDelete.length == 0) { dirFile.delete(); return; }
		for (int i = 0; i < filesToDelete.length; i++) {
			if (filesToDelete[i].isDirectory()) {
				clearDir(filesToDelete[i].getAbsolutePath());
			} else {
				filesToDelete[i].delete();
			}
		}

		dirFile.delete();
	}

	/**
	 * Creates the target and its parents, then copies each regular file under its own name.
	 * Subdirectories are followed only when recursive is true, and both callers pass false.
	 */
	private void copyFolder(String fromDir, String toDir, boolean recursive) throws IOException {
		String fileName = null;
		File fromDirFile = new File(fromDir);
		File toDirFile = new File(toDir);

		File[] filesToCopy = fromDirFile.listFiles();
		toDirFile.mkdirs();

		for (int i = 0; i < filesToCopy.length; i++) {
			if (filesToCopy[i].isDirectory()) {
				if (recursive == true) {
					if (filesToCopy[i].getAbsolutePath().lastIndexOf(File.separator) == -1) {
						fileName = filesToCopy[i].getAbsolutePath();
					} else {
						fileName = filesToCopy[i].getAbsolutePath().substring(filesToCopy[i].getAbsolutePath().lastIndexOf(File.separator));
					}
					copyFolder(filesToCopy[i].getAbsolutePath(), toDir + File.separator + fileName, recursive);
				}
			} else {
				copyFile(filesToCopy[i], new File(toDir + File.separator + filesToCopy[i].getName()));
			}
		}
	}
	
	private void copyFile(File sourceFile, File destFile) throws IOException {
		
		// Paths are compared case-insensitively, so a file is never copied onto itself, even when
		// the two paths differ only in case.
		if (sourceFile.getAbsolutePath().toLowerCase().equals(destFile.getAbsolutePath().toLowerCase())){
			return;
		}
		FileChannel source = new FileInputStream(sourceFile).getChannel();
		FileChannel destination = null;
		try {
			// If opening the destination fails, the finally block still closes the source channel.
			destination = new FileOutputStream(destFile).getChannel();
			source.transferTo(0, source.size(), destination);
		} finally {
			source.close();
			if (destination != null) destination.close();
		}
	}


	/**
	 * Accepts only a database whose stored version is exactly "9.1CL"; a null version fails too.
	 */
	private void moveTables(InstallerContext ctx) throws SQLException {
		
		String ver;
		try {
			ver = getInstalledAppicationVersion(ctx.getInstallationDirectory().getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// The connection may have failed to open here, so the shutdown attempt is only
				// logged and the update is aborted.
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new RuntimeException();
		}
		
		if (!"9.1CL".equals(ver)) {
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			JOptionPane.showOptionDialog(null,
					"Acest patch se instalează peste versiunea 9.1",
					"Eroare actualizare aplicaţie",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null, 
					new String[] {"Închide"}, 
					"Închide"); 
			throw new RuntimeException();
		}


		try {
			updateFromFile(ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.2" + File.separator + "centre");
			
		} catch (ImportException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ExportException e) {
			// Only logged: the update then goes on to shut down the database and set progress.
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			
			if (conn != null) {
				try {
					// "shutdown compact" makes HSQLDB write and compact its files, so the copy
					// back in postCopyDatabases picks up the script's changes.
					conn.createStatement().execute("shutdown compact");
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		ctx.getProgressInterface().setPercentCompleted(95);
	}
	
	public int getPercentOfTotalInstallation() {

		// The share of the whole installation's progress that install4j assigns to this action.
		return 50;
	}
	

	private String getInstalledAppicationVersion(String dir) throws Exception {
		
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			// Connects to the working copy under update9.2, so the live database is untouched
			// until postCopyDatabases.
			conn = DriverManager.getConnection("jdbc:hsqldb:file://" + dir +
					"/update9.2/data/bacalaureat");
		} catch (SQLException ce) {
			JOptionPane.showOptionDialog(null,
					"Nu a putut fi accesatţ baza de date a aplicaţiei deja instalate",
					"Eroare baza de date",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null, 
					new String[] {"Închide"}, 
					"Închide"); 
			throw ce;
		}
		
		ResultSet rs = conn.createStatement().executeQuery("select value from config where nume = 'versiune'");
		// Returns the value of the config row named 'versiune', or null when no such row exists.
		if (rs.next()) return rs.getString(1);
		return null;
	}
	
	/**
	 * Reads the file in the "UNICODE" charset and executes each line as one SQL statement. A
	 * failing statement is skipped silently and the remaining lines still run. Read errors become
	 * ImportException, and a failure to create the statement becomes DBException.
	 */
	public void updateFromFile(String fileName) throws ExportException, ImportException, DBException {
		Statement s=null;
		BufferedReader reader = null;
		try {
			s = conn.createStatement();
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),"UNICODE"));
			String line;
			StringBuffer sb = new StringBuffer();
			int count=0;
			while ((line = reader.readLine()) != null) {	
					try {
						s.execute(line);
					} catch (SQLException ignore) {
					}
				
			}
		} catch (SQLException e) {
			throw new DBException(e);
		} catch (FileNotFoundException e) {
			throw new ImportException("Eroare import");
		} catch (UnsupportedEncodingException e1) {
			throw new ImportException("Eroare import");
		} catch (IOException e) {
			throw new ImportException("Eroare import");
		} finally {			
			// Both resources are closed independently, and errors while closing are ignored.
			if (reader != null ) {
				try {
					reader.close();
				} catch (IOException ignore) {
				}
			}
			if (s != null) {
				try {
					s.close();
				} catch (SQLException ignore) {
				}
			}
		}

	}

}
