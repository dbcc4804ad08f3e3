/*
 * Reuses the subcommission list of ExportNecesarDialog for importing: its action button is
 * relabelled, and its handler is overridden to read a chosen file into the selected subcommission.
 * The import goes through ImportExport.importDateSCE with the unit id and subcommission id of the
 * selected entry. Afterwards the main window's central panel is rebuilt. Each error is shown to
 * the user and ends the handler.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.exceptions.ImportException;
import ro.dalviro.bac.client.liceu.impexp.ImportExport;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.ExpFileFilter;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.NewFileChooser;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ImportSubcomisiiDialog extends ExportNecesarDialog {

	public ImportSubcomisiiDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        getBtnAsignare().setText("Importă");
	}
	
	/**
	 * Runs when the inherited action button is pressed; the selected list index is used as an
	 * index into getSubcomisii().
	 */
	protected void btnAsignare_actionPerformed(ActionEvent e){
		if (getLstSubcomisii().getSelectedIndex() >= 0){
        	UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo)getSubcomisii().get(getLstSubcomisii().getSelectedIndex());
        	int idSubcomisie = unitateInvatamantVo.getIdSubcomisie();
        	int idUnitate = unitateInvatamantVo.getId();
        	int i = -1;
    		JFileChooser fd = new NewFileChooser("Selectează fişier",new ExpFileFilter());  
    		fd.setFont(Globals.TAHOMA);
    		
    		// Any result other than APPROVE_OPTION ends the handler without importing.
    		i = fd.showOpenDialog(ClientCache.getFrame());
    		
    		if(i == JFileChooser.APPROVE_OPTION){	
    			try{
    				// The parent is cast to MainFrame; after the import, its central panel is
    				// rebuilt and searched again so the new data appears.
    				ImportExport.importDateSCE(fd.getSelectedFile().getPath(), idUnitate, idSubcomisie);
    				((MainFrame)getParent()).getPanelCenter().rebuildAndSearch();
    			}
    			catch (DBException e1) {
    				// Database errors get a generic message, while import and export exceptions
    				// show their own message; each returns before the success notice.
    				Show.error("Eroare import!");
    				return;
    			}
    			catch (ImportException e1) {
    				Show.error(e1.getMessage());
    				return;
    			}
    			catch (ExportException e1) {
    				Show.error(e1.getMessage());
    				return;
    			}
    			
    			Show.info("Import cu succes !");
    		}
    			
        }
        else
        	Show.info("Selectaţi o subcomisie !");
    }

}
