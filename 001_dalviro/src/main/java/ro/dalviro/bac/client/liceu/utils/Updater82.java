/*
 * Upgrades an installed 8.1CL database as an install4j action. install first copies the top-level
 * files of the data directory into update8.2/data. moveTables then opens that staged copy through
 * the conn field, checks its version row, runs the update8.2/centre script line by line and shuts
 * the database down. Only after that does postCopyDatabases replace the live data files with the
 * staged ones and overwrite bac.jar with update8.2/bac.jar. The order matters because the
 * connection URL points at the staged copy, so the live files stay untouched until the script has
 * finished. An exception at any step makes install return false.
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

public class Updater82 extends AbstractInstallAction{

	/**
	 * Connection to the staged database. getInstalledAppicationVersion opens it, updateFromFile
	 * uses it, and the finally block of moveTables closes it, so it lasts for one install call.
	 */
	Connection conn;
	ResultSet rsOra;
	
	public boolean install(InstallerContext context) throws UserCanceledException {
		context.getProgressInterface().setStatusMessage("Actualizare baza de date ...");
		context.getProgressInterface().setDetailMessage("<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele din baza de date! </html>");
	
		// True only while postCopyDatabases runs. By then the live data directory has been
		// cleared, so the staged copy may be the only complete data left for the finally block to
		// keep.
		boolean copyingBack = false;
		try {
			preCopyDatabases(context);
			moveTables(context);
			copyingBack = true;
			postCopyDatabases(context);
			copyingBack = false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;

		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			// moveTables reports a wrong version or a failed script as a RuntimeException, so
			// those failures end up here and install returns false.
			e.printStackTrace();
			return false;
		}
		finally{
			// Runs on success and on a failure before the copy back. It deletes the staged data, the
			// centre script and the staged bac.jar. If the copy back fails, the staged data is kept.
			if (!copyingBack)
				clearDir(context.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.2");
		}

		// Reached only on success, because every catch returns before this point.
		context.getProgressInterface().setPercentCompleted(100);
		
		return true;
	}

	/**
	 * Clears the live data directory and copies the staged files back with subfolders off, so only
	 * top-level files return. Then it replaces bac.jar with the staged jar.
	 */
	private void postCopyDatabases(InstallerContext context) throws IOException {
		String source = context.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
		String dest = context.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.2" + File.separator + "data";
		clearDir(source);
		copyFolder(dest, source, false);
		
		File newJar = new File(context.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.2" + File.separator + "bac.jar");
		File oldJar = new File(context.getInstallationDirectory().getAbsolutePath() + File.separator + "bac.jar");
		copyFile(newJar, oldJar);
	}
	
	/**
	 * Deletes any staging directory left from an earlier run first, so the staged database holds
	 * only the current live files.
	 */
	private void preCopyDatabases(InstallerContext context) throws IOException {
		String source = context.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
		String dest = context.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.2" + File.separator + "data";
		clearDir(dest);
		copyFolder(source, dest, false);
	}
	
    /**
     * Deletes s and everything below it. A missing path returns at once. A failed delete is not
     * reported.
     */
    private void clearDir(String s){
        File dir = new File(s);
        if(!dir.exists())
            return;
        File list[] = dir.listFiles();
        for(int i=0;i<list.length;i++)
            if(list[i].isDirectory()){
                clearDir(list[i].getAbsolutePath());
            }
            else{
                list[i].delete();
            }
        
        dir.delete();
    }
    /**
     * Creates to, then copies each plain file in from into it under the same name. Directories are
     * copied recursively only when subfolders is true, and both callers pass false. The folder
     * name taken from the last separator keeps that separator.
     */
    private void copyFolder(String from,String to, boolean subfolders) throws IOException{
        File srcDir = new File(from);
        File dstDir = new File(to);
        File files[] = srcDir.listFiles();
        dstDir.mkdirs();
        for(int i=0;i<files.length;i++){
            if(files[i].isDirectory()){
                if(subfolders)
                {
                	String folder = "";
                	if (files[i].getAbsolutePath().lastIndexOf(File.separator) == -1)
                		folder = files[i].getAbsolutePath();
                	else
                		folder = files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf(File.separator));

                	copyFolder(files[i].getAbsolutePath(),to+File.separator+folder,subfolders);
                }
            }
            else{
                copyFile(files[i],new File(to+File.separator+files[i].getName()));
            }
        }
    }

    private void copyFile(File src,File dst) throws IOException{
        // Paths are compared without case, so copying a file onto itself, or onto a path that
        // differs only by case, is skipped. Otherwise opening the target for output would empty
        // the source.
        if(!(src.getAbsolutePath().toLowerCase()).equals(dst.getAbsolutePath().toLowerCase())){
			FileChannel inChannel = new FileInputStream(src).getChannel();
			try {
				FileChannel outChannel = new FileOutputStream(dst).getChannel();
				try {
					// The whole file goes in one channel transfer. The nested finally blocks close
					// the output and then the input even when the transfer throws.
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
	 * Throws RuntimeException to stop the install when the version cannot be read, when it is not
	 * 8.1CL, or when the script fails on import or database errors.
	 */
	private void moveTables(InstallerContext context) throws SQLException{
	        
		String version = null;
		try {
			version = getInstalledAppicationVersion(context.getInstallationDirectory().getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new RuntimeException();
		}

		// A null version, from a missing config row, also fails this check, just like any other
		// version string.
		if (!"8.1CL".equals(version)) {
			try {
				conn.createStatement().execute("shutdown compact");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			// The dialog is shown before throwing, so the user sees why the install stops.
			JOptionPane.showOptionDialog(null, "Acest patch se instalează peste versiunea 8.1",
					"Eroare actualizare aplicaţie",
					JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE,
					null, new String[] { "Închide"}, "Închide");

			throw new RuntimeException();
		}
		
		// Import and database errors from the script are rethrown, so postCopyDatabases does not
		// run and the live data stays as it was.
		try {
			updateFromFile(context.getInstallationDirectory().getAbsolutePath() + File.separator + "update8.2" + File.separator + "centre");
		} catch (ImportException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ExportException e) {
			// An ExportException is only printed, and the install goes on to copy the staged data
			// back.
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			
			if(conn != null)
				try {
					// HSQLDB's shutdown compact writes and closes the database files, so the
					// staged copy on disk is complete before postCopyDatabases copies it.
					conn.createStatement().execute("shutdown compact");
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		context.getProgressInterface().setPercentCompleted(95);
	}

	/**
	 * This action's share of the overall install progress, as install4j asks for it.
	 */
	public int getPercentOfTotalInstallation() {
		return 50;
	}

	/**
	 * Loads the HSQLDB driver and opens the file database bacalaureat under update8.2/data, so all
	 * reads and script changes hit the staged copy. Returns the value of the config row whose nume
	 * is 'versiune', or null when there is no such row.
	 */
	private String getInstalledAppicationVersion(String workingDir) throws Exception{
		String version = null;
	    
        try {
        	Class.forName("org.hsqldb.jdbcDriver");
        	conn = DriverManager.getConnection("jdbc:hsqldb:file://" + workingDir + "/update8.2/data/bacalaureat");      	
        } catch (SQLException s) {
        	JOptionPane.showOptionDialog(null, "Nu a putut fi accesatţ baza de date a aplicaţiei deja instalate",
        			"Eroare baza de date", 
        			JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE,
        			null, new String[] { "Închide" }, "Închide");
        	
        	// The user is told first, then the SQLException is rethrown and moveTables turns it
        	// into a RuntimeException.
        	throw s;
        }

        ResultSet rs = conn.createStatement().executeQuery("select value from config where nume = 'versiune'");
        if(rs.next())
            version = rs.getString(1);
        
        return version;
	}
	
    /**
     * Executes the file against conn, one line at a time. "UNICODE" is Java's alias for UTF-16. A
     * missing file or a read error becomes an ImportException.
     */
    public void updateFromFile(String filename) throws ExportException, ImportException, DBException{
        Statement stmt = null;
        BufferedReader reader = null;
        try{
            stmt = conn.createStatement();
    		reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UNICODE"));
    		StringBuffer command = new StringBuffer();
    		String line = "";
    		int state = 0;
    		// each line is a separate statement; failing statements are skipped
    		while((line = reader.readLine()) != null) {
    			try{
    				stmt.execute(line);
    			}
    			catch(SQLException s){
    			}
    		}
        }
        catch(SQLException s){
            // Failures of single lines are caught inside the loop, so only a failed
            // createStatement reaches here.
            throw new DBException(s);
        }
        catch(FileNotFoundException f){
            throw new ImportException("Eroare import");
        }
        catch(UnsupportedEncodingException u){
            //unsupported encoding
        }
        catch(IOException i){
            throw new ImportException("Eroare import");
        }
        finally{
            // The reader and then the statement are closed. Each close swallows its own failure,
            // so one failed close does not skip the other.
            if(reader != null)
            {
                try
                {
                    reader.close();
                }
                catch(IOException e)
                {
                    //could not close input stream
                }
            }
            if(stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch(SQLException s){
                    //could not close statement
                }
            }
        }
    }	
}
