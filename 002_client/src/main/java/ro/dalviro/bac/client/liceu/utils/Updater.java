/*
 * Updates an installed application in place as an install4j action. The live data folder is copied
 * into the update7.1 staging folder. The staged HSQLDB database is checked for version 7.0CL and
 * patched with the SQL lines of the file named centre. The patched data then replaces the live
 * data, and the new bac.jar and report file are copied over. The shared conn field is opened by
 * the version check, used by updateFromFile and shut down by moveTables, so those calls must run
 * in that order.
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

public class Updater extends AbstractInstallAction {

    
    /**
     * Stays null until getInstalledAppicationVersion connects to the staged database;
     * updateFromFile runs its statements on this connection.
     */
    Connection conn;
    ResultSet rsOra;
    /**
     * True only between deleting the live data folder and finishing the copy back; if that copy
     * throws, the flag stays true and install's cleanup keeps the staging folder.
     */
    private boolean liveDataCleared;
    public boolean install(InstallerContext context) throws UserCanceledException {
        context.getProgressInterface().setStatusMessage("Actualizare baza de date ...");
        context.getProgressInterface().setDetailMessage("<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. " +
                "Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele" +
                " din baza de date! </html>");
        
        try {
            // Order matters: moveTables opens the staged copy made here, and postCopyDatabases
            // copies it back only after moveTables has shut the database down.
            preCopyDatabases(context);
            moveTables(context);
            postCopyDatabases(context);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            // This also catches the RuntimeException thrown by moveTables, so install
            // returns false after a failed update.
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and failure alike; the update7.1 folder is kept only while it holds
            // the sole copy of the data.
            if (!liveDataCleared) {
                clearDir(context.getInstallationDirectory().getAbsolutePath() + File.separator + "update7.1");
            }
        }

    
        context.getProgressInterface().setPercentCompleted(100);
        return true;
    }

    private void postCopyDatabases(InstallerContext context) throws IOException{
    	String dataPath  = context.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
    	String updateDataPath  = context.getInstallationDirectory().getAbsolutePath() + File.separator + "update7.1" + File.separator + "data";
    	// sterg datele vechi
    	liveDataCleared = true;
    	// clearDir deletes the data folder itself as well; copyFolder recreates it through mkdirs.
    	clearDir(dataPath);
    	// copiez baza de date updatata la locul ei
    	copyFolder(updateDataPath, dataPath, false);
    	// Reset once every data file is back, so install's finally may delete the staging folder.
    	liveDataCleared = false;
    	// copiez aplicatia
        copyFile(new File(context.getInstallationDirectory().getAbsolutePath() + File.separator + "update7.1" + File.separator + "bac.jar"),
                new File(context.getInstallationDirectory().getAbsolutePath() + File.separator + "bac.jar"));   
      //copiez raportul borderouModerna
        copyFile(new File(context.getInstallationDirectory().getAbsolutePath() + File.separator + "update7.1" + File.separator + "borderouModerna.jasper"),
                new File(context.getInstallationDirectory().getAbsolutePath() + File.separator + "reports/borderouModerna.jasper"));   
    }
    
    /**
     * Older staging data is removed first, so the staged folder holds exactly the current live
     * files; subfolders of data are not copied because includeFolders is false.
     */
    private void preCopyDatabases(InstallerContext context) throws IOException{
    	String dataPath  = context.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
    	String updateDataPath  = context.getInstallationDirectory().getAbsolutePath() + File.separator + "update7.1" + File.separator + "data";
    	// sterg datele vechi din directorul de update
    	clearDir(updateDataPath);
    	// copiez baza de date curenta in directorul de update
    	copyFolder(dataPath, updateDataPath, false);
    }
    
    private void clearDir(String dir){
    	File d = new File(dir);
    	// A missing folder is left alone; otherwise files are deleted depth first and the folder
    	// itself last.
    	if(!d.exists()) return;
		File[] files = d.listFiles();
		for(int i = 0; i < files.length; i++){
			if(files[i].isDirectory()){
				clearDir(files[i].getAbsolutePath());
			}else{
					files[i].delete();
			}
		}
		d.delete();
    }
    
    
    /**
     * Copies the files directly inside sourceFolder into targetFolder, creating it if needed;
     * subfolders are copied recursively only when includeFolders is true, and a target file of the
     * same name is overwritten.
     */
    private void copyFolder(String sourceFolder, String targetFolder, boolean includeFolders) throws IOException{
    	File source = new File(sourceFolder);
    	File target = new File(targetFolder);
		File[] files = source.listFiles();
		target.mkdirs();
		for(int i = 0; i < files.length; i++){
			if(files[i].isDirectory()){
				if(includeFolders){
					String folderName = files[i].getAbsolutePath().lastIndexOf(File.separator)==-1 ? files[i].getAbsolutePath(): files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf(File.separator));
					copyFolder(files[i].getAbsolutePath(), targetFolder + File.separator + folderName, includeFolders);
				}
			}else{
				copyFile(files[i], new File(targetFolder + File.separator + files[i].getName() ));
			}
		}
    }
    
    private void copyFile(File source, File target) throws IOException{
		// Paths are compared ignoring case, so copying a file onto itself does nothing instead of
		// opening the output first, which would truncate the very file being read.
		if(!source.getAbsolutePath().toLowerCase().equals(target.getAbsolutePath().toLowerCase())){
			FileChannel in = new FileInputStream(source).getChannel();
			try {
				FileChannel out = new FileOutputStream(target).getChannel();
				try {
					in.transferTo(0, in.size(),out);
				} finally {
					// The nested finally blocks close the output and then the input even when the
					// transfer throws.
					out.close();
				}
			} finally {
				in.close();
			}
		}
    }
    
    /**
     * Reads the version from the staged database, refuses anything but 7.0CL and runs the update
     * script, turning each failure into a RuntimeException so that install returns false.
     */
    private void moveTables(InstallerContext context) throws SQLException{
        
       
        String versiune = null;
        try {
        	versiune = getInstalledAppicationVersion(context.getInstallationDirectory().getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            try {
            	conn.createStatement().execute("shutdown compact");
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            throw new RuntimeException();
        }
        // The exact string 7.0CL is required; a missing version row gives null and takes the else
        // branch, as does any other value such as 7.0.
        if ("7.0CL".equals(versiune)){
        

        }else{
            try {
            	// The staged database is shut here because the exception below leaves before the
            	// later finally block that would otherwise shut it.
            	conn.createStatement().execute("shutdown compact");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        	JOptionPane.showOptionDialog(null, "Acest patch se instaleaz\u0103 peste versiunea 7.0", 
                    "Eroare actualizare aplica\u0163ie", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, 
                    null, new String[]{"\u00cenchide"}, "\u00cenchide");
            throw new RuntimeException();
        }
        
    	try {
			updateFromFile(context.getInstallationDirectory().getAbsolutePath() + File.separator + "update7.1" + File.separator +"centre");

		} catch (ImportException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ExportException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (DBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally{
        if (conn != null){
	        	try{
					// shutdown compact is an HSQLDB command that closes the database and rewrites
					// its files, so the staged files are complete before postCopyDatabases copies
					// them.
					conn.createStatement().execute("shutdown compact");
					conn.close();
				}catch (SQLException e){
					e.printStackTrace();
				}
        	}
                        
		}
    
        // Progress reaches 95 only after the script has run; install sets 100 after the copy back.
        context.getProgressInterface().setPercentCompleted(95);
    }

    public int getPercentOfTotalInstallation() {
        //share of the total installation progress taken by this action
        return 50;
    }

    
    /**
     * Loads the HSQLDB driver and opens the staged copy under update7.1/data, not the live data.
     * It returns the value of the config row named versiune, or null when there is no such row. A
     * failed connection shows an error dialog and rethrows.
     */
    private String getInstalledAppicationVersion(String installDir) throws Exception {
        try {
            Class.forName("org.hsqldb.jdbcDriver");
           
        conn = DriverManager.getConnection("jdbc:hsqldb:file://"+installDir+"/update7.1/data/bacalaureat" );    
    	} catch (SQLException e) {
    		JOptionPane.showOptionDialog(null, "Nu a putut fi accesat\u0163 baza de date a aplica\u0163iei deja instalate", 
                    "Eroare baza de date", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                    null, new String[]{"\u00cenchide"}, "\u00cenchide");

    		throw e;
    	}

        // Only the first matching row is read.
        ResultSet r = conn.createStatement().executeQuery("select value from config where nume = 'versiune'");
        if (r.next()) {
        	return r.getString(1);
        } else {
        	return null;
        }
        	


    }


    /**
     * Faci update la baza.
     * 
     * @param fileName
     * @throws ExportException
     * @throws ImportException
     */
    public void updateFromFile(String fileName) throws ExportException,
    ImportException, DBException {

    	Statement stmt = null;
    	BufferedReader br = null;
    	
    	try {
    		stmt = conn.createStatement();
    		// The file is decoded with the charset named UNICODE, and each line is taken as one
    		// complete SQL statement, so a statement cannot span lines.
    		br = new BufferedReader(new InputStreamReader (new FileInputStream(fileName), "UNICODE"));
	    	String line;

			StringBuffer sb = new StringBuffer();
			String query = ""  ;
			int count = 0;
			while ((line = br.readLine()) != null) {
				query = line;
				try{
					// A line that fails, for example one already applied, is skipped silently and
					// the next line still runs.
					stmt.execute(query);
				}catch (SQLException e){
				}

			}

		} catch (SQLException e) {
			// Only a failure to create the statement reaches here, since per-line errors are
			// swallowed above.
			throw new DBException(e);
		} catch (FileNotFoundException e) {
			// A missing file, an encoding error or a read error is reported; the lines already
			// run are kept.
			throw new ImportException("Eroare import");
		} catch (UnsupportedEncodingException e) {
			throw new ImportException("Eroare import");
		} catch (IOException e) {
			throw new ImportException("Eroare import");
		} finally {
			// Reader and statement are closed separately, each ignoring its own close error so one
			// does not stop the other.
			if (br != null) {
				try {
					br.close();
				} catch (IOException ex) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {
				}
			}
		}
    }

	
}
