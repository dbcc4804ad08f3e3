/*
 * install4j install action that upgrades the application's HSQLDB data from the 9.0CE release
 * through an update9.1 staging folder. install first copies the live data folder into staging.
 * moveTables then opens that copy, checks the stored version and runs the SQL lines of
 * update9.1/centre against it. postCopyDatabases finally replaces the live data folder with the
 * updated copy and installs bac.jar and a report file from staging. The conn field is the shared
 * state: getInstalledAppicationVersion opens it, updateFromFile uses it and moveTables closes it,
 * so the version check must run first. Any exception makes install return false.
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

public class Updater91 extends AbstractInstallAction {

	/**
	 * Opened on the staging copy by getInstalledAppicationVersion; moveTables shuts that database
	 * down with "shutdown compact" and closes it.
	 */
	Connection conn;
	ResultSet rsOra;

	public boolean install(InstallerContext iContext)
	throws UserCanceledException {
		iContext.getProgressInterface().setStatusMessage("Actualizare baza de date ...");
		iContext.getProgressInterface().setDetailMessage("<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele din baza de date! </html>" );
		
		// True only while postCopyDatabases runs, so the finally block can tell whether the live
		// data folder is being rebuilt.
		boolean copyingBack = false;
		try {
			preCopyDatabases(iContext);
			moveTables(iContext);
			copyingBack = true;
			postCopyDatabases(iContext);
			copyingBack = false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} catch  (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			// The staging folder is removed on success and on failure, after bac.jar has been
			// copied out of it, but kept when copying it back failed: it then holds the only copy.
			if (!copyingBack)
				clearDir(iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.1");
		}
		iContext.getProgressInterface().setPercentCompleted(100);
		return true;
	}

	private void postCopyDatabases(InstallerContext iContext) throws IOException {
		// The live data folder is deleted and refilled from staging; bac.jar and the report are
		// then overwritten in place.
		String path = iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
		String newPath = iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.1" + File.separator + "data";
		clearDir(path);
		copyFolder(newPath, path, false);
		
		copyFile(new File(iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.1" + File.separator + "bac.jar"),
				new File(iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "bac.jar"));
		copyFile(new File(iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.1" + File.separator + "adeverintaCadru.jasper"),
				new File(iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "reports/adeverintaCadru.jasper"));
	}

	private void preCopyDatabases(InstallerContext iContext) throws IOException {
		String path = iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
		String newPath = iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.1" + File.separator + "data"; 
		// Staging is cleared first so that files from an earlier run do not mix into the copy.
		clearDir(newPath);
		copyFolder(path, newPath, false);
	}

	/**
	 * Recursive delete including the folder itself. A failed delete is ignored.
	 */
	private void clearDir(String path) {
		File dir = new File(path);
		if (!dir.exists())
			return;
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				clearDir(files[i].getAbsolutePath());
			} else {
				files[i].delete();
			}
		}
		dir.delete();
	}

	private void copyFolder(String source, String dest, boolean includeSubFolders) throws IOException {
		File srcFolder = new File (source);
		File destFolder = new File (dest);
		// Both callers pass includeSubFolders false, so only the files at the top level of source
		// are copied and subfolders are skipped; dest and its parents are created first.
		File[] files = srcFolder.listFiles();
		destFolder.mkdirs();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (includeSubFolders) {
					String partialPath;
					if (files[i].getAbsolutePath().lastIndexOf(File.separator) == -1) {
						partialPath = files[i].getAbsolutePath();
					} else {
						partialPath = files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf(File.separator));
					}
					copyFolder(files[i].getAbsolutePath(), dest + File.separator + partialPath, includeSubFolders);
				}
			} else {
				copyFile(files[i], new File(dest + File.separator + files[i].getName()));
			}
		}
	}

	private void copyFile(File source, File dest) throws IOException {
		// Identical paths, compared ignoring case, are skipped, because opening the same file for
		// output would truncate it before it is read.
		if (source.getAbsolutePath().toLowerCase().equals(dest.getAbsolutePath().toLowerCase()))
			return;
		FileChannel srcChannel = new FileInputStream(source).getChannel();
		try {
			FileChannel dstChannel = new FileOutputStream(dest).getChannel();
			try {
				// Copies the whole source from position 0; FileOutputStream creates dest or
				// truncates it first.
				srcChannel.transferTo(0, srcChannel.size(), dstChannel);
			} finally {
				dstChannel.close();
			}
		} finally {
			srcChannel.close();
		}
	}

	private void moveTables(InstallerContext iContext) throws SQLException {
		String versionInstalled = null;
		try {
			versionInstalled = getInstalledAppicationVersion(iContext.getInstallationDirectory().getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// The failure becomes a RuntimeException, which install catches and reports by
			// returning false.
			throw new RuntimeException();
		}
		// Only a database whose config says 9.0CE is upgraded; the database is shut down before
		// the dialog is shown.
		if (!"9.0CE".equals(versionInstalled)) {
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			JOptionPane
			.showOptionDialog(
					null,
					"Acest patch se instalează peste versiunea 9.0",
					"Eroare actualizare aplicaţie",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null, new String[] { "Închide" },
			"Închide");
			throw new RuntimeException();
		}


		try {
			// Import and database errors from the SQL file are rethrown, and the installation stops.
			updateFromFile(iContext.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.1" + File.separator +"centre");
		} catch (ImportException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ExportException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// The staging database is compacted and closed whether or not the import succeeded,
			// before postCopyDatabases copies its files.
			if (conn != null) {
				try {
					conn.createStatement().execute("shutdown compact");
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		iContext.getProgressInterface().setPercentCompleted(95);
	}

	/**
	 * Share of the install4j progress bar given to this action.
	 */
	public int getPercentOfTotalInstallation() {
		return 50;
	}
	private String getInstalledAppicationVersion(String absolutePath)
	throws Exception {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			// Connects to the copy in update9.1/data, so the live data folder stays untouched
			// until postCopyDatabases.
			conn = DriverManager.getConnection("jdbc:hsqldb:file://"
					+ absolutePath + "/update9.1/data/bacalaureat");
		} catch (SQLException se) {
			JOptionPane.showOptionDialog(null,
					"Nu a putut fi accesat\u0163 baza de date a aplicaţiei deja instalate",
					"Eroare baza de date", JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null,
					new String[] { "Închide" }, "Închide");
			throw se;
		}
		// Returns null when the config table has no version row, which then fails the 9.0CE check.
		String query = "select value from config where nume = 'versiune'";
		ResultSet versionRS = conn.createStatement().executeQuery(query);
		if (versionRS.next()) {
			return versionRS.getString(1);
		} else {
			return null;
		}
	}
	public void updateFromFile(String importFileName) throws ExportException, ImportException, DBException {
		Statement stmt = null;
		BufferedReader reader = null;
		try {
			stmt = conn.createStatement();
		
			// A read error ends the import with an ImportException.
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(importFileName), "UNICODE"));
			StringBuffer statement = new StringBuffer();
			String mystring = null;
			int no = 0;
			// each line is a separate SQL statement; failing statements are skipped
			while ((mystring = reader.readLine()) != null) {
					try {
						stmt.execute(mystring);
					} catch (SQLException ex) {
					}
			}
		} catch (SQLException ex) {
			throw new DBException(ex);
		} catch (FileNotFoundException ex) {
			throw new ImportException("Eroare import");
		} catch (UnsupportedEncodingException ex) {
		} catch (IOException ex) {
			throw new ImportException("Eroare import");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex1) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex2) {
				}
			}
		}
	}
	
}
