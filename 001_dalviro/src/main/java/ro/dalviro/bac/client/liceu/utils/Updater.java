package ro.dalviro.bac.client.liceu.utils;

import com.install4j.api.InstallAction;
import com.install4j.api.InstallerWizardContext;
import com.install4j.api.ProgressInterface;
import com.install4j.api.UserCanceledException;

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

/**
 * @see com.install4j.api.InstallAction
 * 
 * Copies the installed databases into update5.1/data, applies the update script there
 * and then copies the updated databases and bac.jar back over the application.
 *
 */
public class Updater extends InstallAction
{
    Connection conn;
    
    ResultSet rsOra;

    /**
     * Runs three steps in order: copy the live data into update5.1/data, run the update script on
     * that copy, then copy the result back over the live data. Every exception is printed and
     * the action returns false. If a step throws, the later steps are skipped and the live data
     * folder is left as it was.
     */
    public boolean performAction(InstallerWizardContext ctx, ProgressInterface prgInt) throws UserCanceledException
    {
        prgInt.setStatusMessage("Actualizare baza de date ...");
        prgInt.setDetailMessage("<html>Aceasta operatie poate sa dureaza mai mult de 5 minute. Va rugam sa nu intrerupeti programul in acest moment deoarece se pot pierde datele din baza de date! </html>");
        boolean keepWorkDir = false;
        try{
        	preCopyDatabases(ctx);
        	moveTables(ctx, prgInt);        	
        	keepWorkDir = true;
        	postCopyDatabases(ctx);
        	keepWorkDir = false;
        }catch (IOException e) {
        	e.printStackTrace();
        	return false;
		}catch (SQLException e) {
			e.printStackTrace();
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
	    	// The working folder is removed unless copying back failed, since it then holds the only full copy.
	    	if (!keepWorkDir){
	    		clearDir(ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update5.1");
	    	}
		}
        prgInt.setPercentCompleted(100);
        return super.performAction(ctx, prgInt);
    }
    
    /**
     * Runs only when moveTables returned normally. The old data is removed before the copy, so a
     * failed copy leaves the data folder partly filled.
     */
    private void postCopyDatabases(InstallerWizardContext ctx) throws IOException{
    	String oldData = ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
    	String newData = ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update5.1" + File.separator + "data";
    	//sterscem datele vechi
    	clearDir(oldData);
    	//copiem noile baze de date in folderul cu date al aplicatiei
    	copyFolder(newData, oldData, false);
    	copyFile(new File(ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update5.1" + 
    					  File.separator + "bac.jar"), 
    		new File(ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "bac.jar"));
    }
    
    /**
     * Works on a copy so the live databases stay untouched until the script has finished.
     */
    private void preCopyDatabases(InstallerWizardContext ctx) throws IOException{
    	String oldData = ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "data";
    	String newData = ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update5.1" + File.separator + "data";
    	//stergem datele din folderul patchului
    	clearDir(newData);
    	//copiem bazele de date vechi in folderul de instalare cu datele pacthului
    	copyFolder(oldData, newData, false);
    }
    
    /**
     * Deletes depth-first, because File.delete removes only empty directories. A missing path does
     * nothing.
     */
    private void clearDir(String path){
    	File dir = new File(path);
    	if (!dir.exists()){
    		return;
    	}
    	File[] children = dir.listFiles();
    	
    	for (int i=0;i<children.length;i++){
    		if (children[i].isDirectory()){
    			clearDir(children[i].getAbsolutePath());			
    		}
    		else{
    			children[i].delete();    			
    		}    		
    	}
    	dir.delete();
    }
    
    /**
     * With recursive false, as every call here passes, only plain files are copied and
     * subdirectories are ignored. Files with the same name in the destination are overwritten.
     */
    private void copyFolder(String from, String to, boolean recursive) throws IOException{
    	File dir = new File(from);    	
    	File dirDestination = new File(to);
    	
    	File []children = dir.listFiles();    	
    	dirDestination.mkdirs();
    	for (int i=0;i<children.length;i++){
    		if (children[i].isDirectory()){
    			if (recursive){
        			// Keeps the leading separator: for /a/b/sub this gives "/sub", so the joined
        			// path has two separators in a row.
        			String destinationChild = (children[i].getAbsolutePath().lastIndexOf(File.separator) == -1 ? 
        					children[i].getAbsolutePath() : 
        					children[i].getAbsolutePath().substring(children[i].getAbsolutePath().lastIndexOf(File.separator)));

    				copyFolder(children[i].getAbsolutePath(), to + File.separator + destinationChild, recursive);
    			}
    		}
    		else{
    			copyFile(children[i], new File(to + File.separator + children[i].getName()));
    		}    		
    	}
    }
    
    private void copyFile (File in, File out) throws IOException{        
        // Paths are compared ignoring case. FileOutputStream empties its target before any byte is
        // read, so copying a file onto itself would leave it empty.
        if ( !in.getAbsolutePath().toLowerCase().equals(out.getAbsolutePath().toLowerCase())){
            FileChannel ic = new FileInputStream(in).getChannel();
            try {
                FileChannel oc = new FileOutputStream(out).getChannel();
                try {
                    ic.transferTo(0, ic.size(), oc);
                } finally {
                    oc.close();
                }
            } finally {
                ic.close();
            }
        }
    }    
    
    private void moveTables(InstallerWizardContext ctx, ProgressInterface prgInt) throws SQLException{
    	String versiune = "";
    	try{
    		versiune = getInstalledAppicationVersion(ctx.getInstallationDirectory().getAbsolutePath());
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		try{
    			conn.createStatement().execute("shutdown compact");
    		}
    		catch(SQLException e1){
    			e1.printStackTrace();
    		}
    		throw new RuntimeException();
    	}
    	
    	// A missing 'versiune' row gives null, which also fails this check. Only the exact value
    	// "5.0CL" is accepted. The RuntimeException is caught in performAction, so the live data
    	// is never replaced.
    	if ( !"5.0CL".equals(versiune)){
    		try{
    		conn.createStatement().execute("shutdown compact");
    		}
    		catch (SQLException e){
    			e.printStackTrace();
    		}
    		JOptionPane.showOptionDialog(null,
    						"Acest patch se instalează peste versiunea 5.0",
    						"Eroare actualizare aplicaţie",
					        JOptionPane.YES_OPTION,
					        JOptionPane.INFORMATION_MESSAGE,
					        null, new String[]{"Închide"}, "Închide");
    		throw new RuntimeException();
    	}
    	
    	// Import, export and DB errors from the script are printed and rethrown, so
    	// postCopyDatabases does not replace the live data.
    	try{
    		updateFromFile(ctx.getInstallationDirectory().getAbsolutePath() + File.separator + "update5.1" + 
    				File.separator + "centre");
    	}
    	catch(ImportException ie)
    	{
    		ie.printStackTrace();
    		throw new RuntimeException(ie);
    	}
    	catch(ExportException ee)
    	{
    		ee.printStackTrace();
    		throw new RuntimeException(ee);
    	}
    	catch(DBException dbe)
    	{
    		dbe.printStackTrace();
    		throw new RuntimeException(dbe);
    	}
    	finally{
    		if (conn != null){
    			try{
    				// "shutdown compact" writes the file database out and releases it.
    				// postCopyDatabases then copies complete files, and update5.1 can be deleted
    				// afterwards.
    				conn.createStatement().execute("shutdown compact");
    				conn.close();
    			}catch(SQLException eq){
    				eq.printStackTrace();    				
    			}
    		}
    	}
    	prgInt.setPercentCompleted(95);
    }

    /**
     * Share of the install4j progress bar given to this action.
     */
    public int getPercentOfTotalInstallation()
    {
        return 50;
    }

    private String getInstalledAppicationVersion(String instalationPath) throws Exception{
    	String strRet = null;
    	
    	try{
    		Class.forName("org.hsqldb.jdbcDriver");
    		// Opens the copy under update5.1, never the live data folder. The connection is kept
    		// in the field conn, which moveTables and updateFromFile use afterwards.
    		conn = DriverManager.getConnection("jdbc:hsqldb:file://" + instalationPath + "/update5.1/data/bacalaureat");
    	}catch(SQLException e){
    		/*
    		 * alert de eroare
    		 */
    		JOptionPane.showOptionDialog(null,
				"Nu a putut fi accesatţ baza de date a aplicaţiei deja instalate",
				"Eroare baza de date",
			        JOptionPane.YES_OPTION,
			        JOptionPane.INFORMATION_MESSAGE,
    		        null, new String[]{"Închide"}, "Închide");
    		throw e;
    	}
    	  	
   		// Returns null when config has no 'versiune' row.
   		ResultSet rs = conn.createStatement().executeQuery("select value from config where nume = 'versiune'");

    	if (rs.next()){
    		strRet = rs.getString(1);
    	}
    	
    	return strRet;
    }
    
    /**
     * The file is decoded as "UNICODE" and each line runs as one statement, so a statement cannot
     * span lines. A line that fails, blank lines included, is skipped silently. A missing file
     * gives ImportException. A read or decoding error also gives ImportException.
     */
    public void updateFromFile(String fileNameCandidati) throws ExportException, ImportException, DBException
    {
        Statement stmt = null;
        BufferedReader in = null;

        try
        {
            stmt = conn.createStatement();
            in = new BufferedReader(new InputStreamReader(new FileInputStream(fileNameCandidati), "UNICODE"));
            
            String linie= "";
            StringBuffer query = new StringBuffer();
			int lineNumber = 0;
            while ((linie = in.readLine()) != null)
            {
            	// each line is a separate statement; failing statements are skipped
            	try 
            	{
            		stmt.execute(linie);
				}
            	catch (SQLException e) {
            	}
            	
            }
        }
        catch (SQLException e)
        {
            throw new DBException(e);
        }
        catch (FileNotFoundException e)
        {
            throw new ImportException("Eroare import");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new ImportException("Eroare import");
        }
        catch (IOException e)
        {
            throw new ImportException("Eroare import");
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    // do nothing
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException e)
                {
                    // do nothing
                }
            }
        }
    }
}
