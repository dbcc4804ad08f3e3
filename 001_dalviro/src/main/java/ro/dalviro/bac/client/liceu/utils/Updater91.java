/*
 * Upgrades an installed 9.0CL database as an install4j action. install stages the top-level data
 * files in update9.1/data, and moveTables runs the update9.1/centre script against that copy
 * through the conn field and shuts it down. postCopyDatabases then puts the staged files back over
 * the live data and replaces bac.jar. The connection always points at the staged path, so the live
 * data changes only in that final copy step. install returns the updated flag, and it sets
 * progress to 100 whatever the outcome.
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
	 * Connection to the staged database. It is set by getInstalledAppicationVersion and closed in
	 * the finally block of moveTables.
	 */
	Connection conn;
	ResultSet rsOra;

	public boolean install(InstallerContext context) throws UserCanceledException {
		context.getProgressInterface().setStatusMessage(
				"Actualizare baza de date ...");
		context
				.getProgressInterface()
				.setDetailMessage(
						"<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele din baza de date! </html>");

		// Set only after all three steps succeed, so any caught exception leaves it false and
		// install reports failure.
		boolean updated = false;
		// True only during the copy-back, when the live data directory may already be empty.
		boolean copyingBack = false;
		try {
			preCopyDatabases(context);
			moveTables(context);
			copyingBack = true;
			postCopyDatabases(context);
			copyingBack = false;
			updated = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Version and script failures from moveTables arrive here as RuntimeExceptions.
			e.printStackTrace();
		} 
		finally{
			// Runs whatever the outcome, except a failed copy-back, which keeps the staged data.
			// It deletes the staged data, the centre script and the staged bac.jar.
			if (!copyingBack)
				clearDir(context.getInstallationDirectory().getAbsolutePath() + File.separator + "update9.1");
		}

		// Set even on failure, since the catches do not return early.
		context.getProgressInterface().setPercentCompleted(100);

		return updated;
	}

	/**
	 * Clears the live data directory and copies only the top-level staged files into it, then
	 * overwrites bac.jar with update9.1/bac.jar.
	 */
	private void postCopyDatabases(InstallerContext context) throws IOException {
		String source = context.getInstallationDirectory().getAbsolutePath()
				+ File.separator + "data";
		String dest = context.getInstallationDirectory().getAbsolutePath()
				+ File.separator + "update9.1" + File.separator + "data";
		clearDir(source);
		copyFolder(dest, source, false);

		File newJar = new File(context.getInstallationDirectory()
				.getAbsolutePath()
				+ File.separator + "update9.1" + File.separator + "bac.jar");
		File oldJar = new File(context.getInstallationDirectory()
				.getAbsolutePath()
				+ File.separator + "bac.jar");
		copyFile(newJar, oldJar);
	}

	/**
	 * The staging directory is emptied first, so files left by an earlier run do not mix with the
	 * new copy.
	 */
	private void preCopyDatabases(InstallerContext context) throws IOException {
		String source = context.getInstallationDirectory().getAbsolutePath()
				+ File.separator + "data";
		String dest = context.getInstallationDirectory().getAbsolutePath()
				+ File.separator + "update9.1" + File.separator + "data";
		clearDir(dest);
		copyFolder(source, dest, false);
	}

	/**
	 * Recursive delete of s. It returns at once for a missing path. Results of delete are not
	 * checked.
	 */
	private void clearDir(String s) {
		File dir = new File(s);
		if (!dir.exists())
			return;
		File list[] = dir.listFiles();
		for (int i = 0; i < list.length; i++)
			if (list[i].isDirectory()) {
				clearDir(list[i].getAbsolutePath());
			} else {
				list[i].delete();
			}

		dir.delete();
	}

	/**
	 * Copies the files directly inside from into to, creating to. Subdirectories are copied only
	 * when subfolders is true, and no caller here sets it.
	 */
	private void copyFolder(String from, String to, boolean subfolders)
			throws IOException {
		File srcDir = new File(from);
		File dstDir = new File(to);
		File files[] = srcDir.listFiles();
		dstDir.mkdirs();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (subfolders) {
					String folder = "";
					if (files[i].getAbsolutePath().lastIndexOf(File.separator) == -1)
						folder = files[i].getAbsolutePath();
					else
						folder = files[i].getAbsolutePath().substring(files[i]
								.getAbsolutePath().lastIndexOf(
										File.separator));

					copyFolder(files[i].getAbsolutePath(), to + File.separator
							+ folder, subfolders);
				}
			} else {
				copyFile(files[i], new File(to + File.separator
						+ files[i].getName()));
			}
		}
	}

	private void copyFile(File src, File dst) throws IOException {
		// A case-insensitive path match skips the copy, which keeps a file from being opened for
		// output onto itself.
		if (!(src.getAbsolutePath().toLowerCase()).equals(dst
				.getAbsolutePath().toLowerCase())) {
			FileChannel inChannel = new FileInputStream(src).getChannel();
			try {
				FileChannel outChannel = new FileOutputStream(dst).getChannel();
				try {
					inChannel.transferTo(0, inChannel.size(), outChannel);
				} finally {
					outChannel.close();
				}
			} finally {
				inChannel.close();
			}
		}
	}

	/**
	 * Checks that the staged database reports 9.0CL, runs the centre script, and throws
	 * RuntimeException to stop install on a version mismatch or a script failure.
	 */
	private void moveTables(InstallerContext context) throws SQLException {

		String version = null;
		try {
			version = getInstalledAppicationVersion(context
					.getInstallationDirectory().getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new RuntimeException();
		}

		// Any other value, including null when the config row is missing, stops the install here.
		if (!"9.0CL".equals(version)) {
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e) {
				e.printStackTrace();
			}

			JOptionPane.showOptionDialog(null,
					"Acest patch se instalează peste versiunea 9.0",
					"Eroare actualizare aplicaţie", JOptionPane.YES_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, new String[] { "Închide" },
					"Închide");

			throw new RuntimeException();
		}

		// Import and database errors from the script are rethrown, so the copy is not written back.
		try {
			updateFromFile(context.getInstallationDirectory().getAbsolutePath()
					+ File.separator + "update9.1" + File.separator + "centre");
		} catch (ImportException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ExportException e) {
			// An ExportException is only printed, and the copy-back still happens.
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {

			if (conn != null)
				try {
					// Compacting on shutdown leaves complete database files on disk before they
					// are copied over the live data.
					conn.createStatement().execute("shutdown compact");
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}


		context.getProgressInterface().setPercentCompleted(95);
	}

	public int getPercentOfTotalInstallation() {
		return 50;
	}

	/**
	 * Opens the file database bacalaureat inside update9.1/data and reads the config row named
	 * 'versiune'. It returns null when that row is absent.
	 */
	private String getInstalledAppicationVersion(String workingDir)
			throws Exception {
		String version = null;

		try {
			Class.forName("org.hsqldb.jdbcDriver");
			conn = DriverManager
					.getConnection("jdbc:hsqldb:file://" + workingDir
							+ "/update9.1/data/bacalaureat");
		} catch (SQLException s) {
			JOptionPane.showOptionDialog(null,
					"Nu a putut fi accesatţ baza de date a aplicaţiei deja instalate",
					"Eroare baza de date", JOptionPane.YES_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null,
					new String[] { "Închide" }, "Închide");

			// The error is shown to the user before it is passed up.
			throw s;
		}

		ResultSet rs = conn.createStatement().executeQuery(
				"select value from config where nume = 'versiune'");
		if (rs.next())
			version = rs.getString(1);

		return version;
	}

	/**
	 * Executes the UTF-16 ("UNICODE") file against conn, one line at a time. A missing file, a
	 * read error or a failure to create the statement is reported.
	 */
	public void updateFromFile(String filename) throws ExportException,
			ImportException, DBException {
		Statement stmt = null;
		BufferedReader reader = null;
		try {
			stmt = conn.createStatement();
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(filename), "UNICODE"));
			StringBuffer command = new StringBuffer();
			String line = "";
			int state = 0;
			// each line is a separate statement; failing statements are skipped
			while ((line = reader.readLine()) != null) {
				try {
					stmt.execute(line);
				} catch (SQLException s) {
				}
			}
		} catch (SQLException s) {
			// Per-line SQL errors are caught in the loop, so this covers only a failure to create
			// the statement.
			throw new DBException(s);
		} catch (FileNotFoundException f) {
			throw new ImportException("Eroare import");
		} catch (UnsupportedEncodingException u) {
			// unsupported encoding
		} catch (IOException i) {
			throw new ImportException("Eroare import");
		} finally {
			// Closes the reader, then the statement. Close errors are ignored, so both closes are
			// always tried.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// could not close input stream
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException s) {
					// could not close statement
				}
			}
		}
	}

}
