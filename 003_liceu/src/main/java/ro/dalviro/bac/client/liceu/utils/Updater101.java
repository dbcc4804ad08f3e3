/*
 * Runs as an install4j action that upgrades an installed application's HSQLDB database from
 * version 10.0CE, then replaces its jar and report files. install copies the live data folder into
 * an update10.1 staging folder. moveTables opens that copy through the shared conn field, checks
 * the stored version, runs the centre script on it and shuts it down compacted. postCopyDatabases
 * then puts the copy back over the live data and copies the new jar and reports into place.
 * keepStaging tells the cleanup in install whether the staging folder holds the only good copy of
 * the data.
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

public class Updater101 extends AbstractInstallAction
{

    /**
     * Connection to the staging copy of the database, opened by getInstalledAppicationVersion and
     * then used by moveTables and updateFromFile; it stays null until that method connects.
     */
    Connection conn;
    ResultSet rsOra;
    /**
     * True only while the live data folder has been cleared and the staging copy has not yet been
     * fully copied back; while it is true, the cleanup in install keeps the staging folder.
     */
    private boolean keepStaging;

    @Override
    public boolean install(final InstallerContext installerWizardContext) throws UserCanceledException {
        installerWizardContext.getProgressInterface().setStatusMessage(
                "Actualizare baza de date ...");

        installerWizardContext
                .getProgressInterface()
                .setDetailMessage(
                        "<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele din baza de date! </html>");

        // The steps must run in this order: the staging copy must exist before the script can run
        // on it, and it must be updated and shut down before it replaces the live data.
        try {
            //copie baza de date existenta
            preCopyDatabases(installerWizardContext);
            //rulare script de actualizare pe copia bazei de date
            this.moveTables(installerWizardContext);
            //copieri baza de date, jaruri si rapoarte
            this.postCopyDatabases(installerWizardContext);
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
            // The staging directory is removed on success and on failure, unless the live data was
            // cleared and not yet restored from it. So the database on the copy must already be
            // shut down by this point.
            if (!keepStaging)
                clearDir(installerWizardContext.getInstallationDirectory().getAbsolutePath()+File.separator+"update10.1");
        }
        installerWizardContext.getProgressInterface().setPercentCompleted(100);
        return true;
    }

    /**
     * Copiere baza de date, jaruri si reporturi
     *
     * @param installerWizardContext
     * @throws IOException
     */
    private void postCopyDatabases(final InstallerContext installerWizardContext) throws IOException {

        // Source and target are swapped compared with preCopyDatabases: the updated staging data
        // is copied back over the installation's data folder.
        String to = installerWizardContext.getInstallationDirectory().getAbsolutePath()+ File.separator+"data";
        String from = installerWizardContext.getInstallationDirectory().getAbsolutePath()+ File.separator+"update10.1"+File.separator+"data";
        // Set before the live data is deleted and reset only after the copy succeeds, so if
        // clearDir or copyFolder throws in between, the cleanup in install leaves update10.1 in
        // place and the updated data is not lost.
        keepStaging = true;
        clearDir(to);
        copyFolder(from,to,false);
        keepStaging = false;
        // copiere jar-ul bac
        copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                        + File.separator + "update10.1" + File.separator
                        + "bac.jar"), new File(
                        installerWizardContext.getInstallationDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "bac.jar"));
        // copiere reporturile
        copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                        + File.separator + "update10.1" + File.separator
                        + "ProbaAnticipata.jasper"), new File(
                        installerWizardContext.getInstallationDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "reports/ProbaAnticipata.jasper"));
        // Each report goes under the reports folder of the installation and overwrites a file of
        // the same name; a missing source makes FileInputStream throw, which stops the remaining
        // copies and fails the action.
        copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                        + File.separator + "update10.1" + File.separator
                        + "catalog_Ast.jasper"), new File(
                        installerWizardContext.getInstallationDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "reports/catalog_Ast.jasper"));
        copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                        + File.separator + "update10.1" + File.separator
                        + "catalog_astA3.jasper"), new File(
                        installerWizardContext.getInstallationDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "reports/catalog_astA3.jasper"));
        copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                        + File.separator + "update10.1" + File.separator
                        + "contestatie.jasper"), new File(
                        installerWizardContext.getInstallationDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "reports/contestatie.jasper"));
        copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                        + File.separator + "update10.1" + File.separator
                        + "contestatieB1.jasper"), new File(
                        installerWizardContext.getInstallationDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "reports/contestatieB1.jasper"));
        copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                        + File.separator + "update10.1" + File.separator
                        + "demorep.jasper"), new File(
                        installerWizardContext.getInstallationDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "reports/demorep.jasper"));
        copyFile(new File(installerWizardContext.getInstallationDirectory().getAbsolutePath()
                        + File.separator + "update10.1" + File.separator
                        + "tabelCentralizator.jasper"), new File(
                        installerWizardContext.getInstallationDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "reports/tabelCentralizator.jasper"));

    }

    /**
     * Copiere baza de date din vechea aplicatie in fisier temporar
     *
     * @param installerWizardContext
     * @throws IOException
     */
    private void preCopyDatabases(final InstallerContext installerWizardContext)
            throws IOException {

        // Copies the live data into staging; clearDir first removes any staging data left from an
        // earlier run, so stale files do not mix with the fresh copy.
        String from = installerWizardContext.getInstallationDirectory().getAbsolutePath()+ File.separator+"data";
        String to = installerWizardContext.getInstallationDirectory().getAbsolutePath()+ File.separator+"update10.1"+File.separator+"data";
        clearDir(to);
        // With includeDirs false, only the files directly inside data are copied, not its
        // subfolders.
        copyFolder(from,to,false);
    }

    /**
     * Recursive delete that also removes the directory itself. It does nothing if the path does
     * not exist.
     */
    private void clearDir(final String dir)
    {
        // Subdirectories are emptied before being deleted, because File.delete does not remove a
        // non-empty directory; the results of delete are not checked, so a file that cannot be
        // removed is passed over without an error.
        File tempDir = new File(dir);
        if(!tempDir.exists())
            return;
        File[] list = tempDir.listFiles();

        for(int i=0;i<list.length;i++)
        {
            if(list[i].isDirectory())
                clearDir(list[i].getAbsolutePath());
            else
                list[i].delete();
        }

        tempDir.delete();
    }

    /**
     * Copiaza fisierele din directorul sursa in directorul destinatie;
     * subdirectoarele sunt copiate doar daca includeDirs este true.
     *
     * @param source
     * @param destination
     * @param includeDirs
     * @throws IOException
     */
    private void copyFolder(final String source, final String destination,
            final boolean includeDirs) throws IOException {

        File dir = new File(source);
        File dest = new File(destination);

        File[] subfiles = dir.listFiles();
        // mkdirs creates the destination and any missing parents, and leaves an existing folder as
        // it is, so files are copied in next to whatever it already holds.
        dest.mkdirs();
        for (int i = 0; i < subfiles.length; i++) {
            if (subfiles[i].isDirectory()) {
                if (includeDirs) {
                    String parentDir;
                    // parentDir keeps the last path component with its leading separator; for a
                    // child at /app/data/logs it is "/logs", which is appended to destination to
                    // name the nested target folder.
                    if (subfiles[i].getAbsolutePath().lastIndexOf(
                            File.separator) == -1) {
                        parentDir = subfiles[i].getAbsolutePath();
                    } else {
                        parentDir = subfiles[i].getAbsolutePath().substring(
                                subfiles[i].getAbsolutePath().lastIndexOf(
                                        File.separator));
                    }

                    copyFolder(subfiles[i].getAbsolutePath(), destination
                            + File.separator + parentDir, includeDirs);
                }
            } else {
                copyFile(subfiles[i], new File(destination + File.separator
                        + subfiles[i].getName()));
            }
        }
    }

    /**
     *
     * @param in -
     *            intrarea data ca parametru
     * @param out -
     *            iesirea data catre argument
     */
    private void copyFile(final File in, final File out) throws IOException {
        // Paths are compared ignoring case, so a source and target that differ only in letter case
        // count as the same file and nothing is copied; opening the source itself for output would
        // truncate it.
        if (!in.getAbsolutePath().toLowerCase().equals(
                out.getAbsolutePath().toLowerCase())) {
            FileChannel sourceChannel = new FileInputStream(in).getChannel();
            try {
                // FileOutputStream creates the target or truncates an existing one; the nested
                // finally blocks close the destination channel and then the source, even when the
                // transfer throws.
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
     * Verifica versiunea aplicatiei instalate si ruleaza scriptul de
     * actualizare pe copia temporara a bazei de date
     *
     * @param installerWizardContext
     * @throws SQLException
     */
    private void moveTables(final InstallerContext installerWizardContext)
            throws SQLException {
        String version;
        try {
            // This call also opens conn; if it fails, the copy is shut down where possible and a
            // plain RuntimeException aborts the update, which install reports as failure.
            version = this.getInstalledAppicationVersion(installerWizardContext
                    .getInstallationDirectory().getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                conn.createStatement().execute("shutdown compact");
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            throw new RuntimeException();
        }
        // Only a database whose config table stores exactly 10.0CE is upgraded; a null version,
        // returned when no row matches, also takes this branch, shows the message box and aborts
        // before the script runs.
        if (!"10.0CE".equals(version)) {
        	try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e) {
				e.printStackTrace();
			}
            JOptionPane.showOptionDialog(null,
                    "Acest patch se instaleaz\u0103 peste versiunea 10.0",
                    "Eroare actualizare aplica\u0163ie", JOptionPane.OK_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null,
                    new Object[] { "\u00cenchide" }, "\u00cenchide");
            throw new RuntimeException();
        }
        // Import and database errors of the script are rethrown, so the copy is compacted but not
        // copied over the live data.
        try {
            // The script is read from the file centre inside the staging folder and runs against
            // the staging database, not the live data.
            updateFromFile(installerWizardContext.getInstallationDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + "update10.1"
                    + File.separator + "centre");
        } catch (ImportException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (ExportException e) {
            // An ExportException is only printed, not rethrown, so the update goes on to the
            // copy-back step.
            e.printStackTrace();
        }  catch (DBException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
        	// Runs whether the script succeeded or threw, so whenever a connection exists the
        	// staging database gets HSQLDB's "shutdown compact", which closes it and rewrites its
        	// files before install copies them back.
        	if (conn != null) {
	        	try {
					conn.createStatement().execute("shutdown compact");//compact data new version
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
        	}
		}
        installerWizardContext.getProgressInterface().setPercentCompleted(95);
    }


    @Override
    public int getPercentOfTotalInstallation() {
        // install4j uses this value to weight the action's share of the overall progress bar.
        return 50;
    }

    private String getInstalledAppicationVersion(final String installedDirectory)
            throws Exception {
        try {
            // Loads the HSQLDB JDBC driver class so DriverManager can find it; a missing driver
            // throws ClassNotFoundException, which moveTables catches along with other exceptions.
            Class.forName("org.hsqldb.jdbcDriver");
            // The URL points at the bacalaureat database inside the staging update10.1/data
            // folder, so the version is read from the copy rather than the live database.
            conn = DriverManager.getConnection("jdbc:hsqldb:file://"
                    +installedDirectory+"/update10.1/data/bacalaureat");
        } catch (SQLException e1) {
            JOptionPane.showOptionDialog(null,
                    "Nu a putut fi accesat\u0163 baza de date a aplica\u0163iei deja instalate",
                    "Eroare baza de date", JOptionPane.OK_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null,
                    new Object[] { "\u00cenchide" }, "\u00cenchide");
            throw e1;
        }
        Statement statement = conn.createStatement();
        ResultSet rs = statement
                .executeQuery("select value from config where nume = 'versiune'");
        // Only the first row is read; if config has no row named versiune, the method returns
        // null.
        if (rs.next()) {
            return rs.getString(1);
        }
        return null;
    }

    /**
     * Runs a script in which each text line is one SQL statement on the shared connection; a
     * statement that fails is skipped and the following lines still run, so the result depends on
     * which lines succeed. conn must already be open.
     */
    public void updateFromFile(final String path) throws ExportException, ImportException, DBException {
        Statement ps = null;
        BufferedReader reader = null;
        try {
            ps = conn.createStatement();
            // The file is decoded with the charset named UNICODE, so the script must be saved in
            // that encoding for its lines to be read correctly.
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(path), "UNICODE"));
            String line;
            StringBuffer sb = new StringBuffer();
            boolean found = false;
            while ((line = reader.readLine()) != null) {
                try {
					ps.execute(line);
				} catch (SQLException sqle) {
				}

            }

        } catch (SQLException e) {
            // Only failures outside the per-line execution reach here, such as when the statement
            // cannot be created; they become a DBException, which moveTables rethrows.
            throw new DBException(e);
        } catch (FileNotFoundException e) {
            // A missing script file and read errors are reported to the caller.
            throw new ImportException("Eroare import");
        } catch (UnsupportedEncodingException e) {

        } catch (IOException e) {
            throw new ImportException("Eroare import");
        } finally {
            // Both resources are closed here even after an error; exceptions while closing are
            // ignored so they cannot replace the original one.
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
