/*
 * Reuses the subcommission list dialog to export candidate results instead of the subject-type
 * requirement. The overridden handler makes the same checks for a selected row and a positive
 * candidate count, and asks for a directory in the same way. It then passes the subcommission id
 * and the unit id to ImportExport.exportRezultateCandidati. Rows must first be loaded through the
 * inherited setData.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.impexp.ImportExport;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ExportSubcomisiiDialog extends ExportNecesarDialog {

	public ExportSubcomisiiDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
	}

	/**
	 * The base class calls this method from both the Export button and a list double-click, so
	 * both of those now run this export.
	 */
	@Override
	protected void btnAsignare_actionPerformed(ActionEvent e) {
		if (getLstSubcomisii().getSelectedIndex() >= 0) {
			UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo) getSubcomisii().get(getLstSubcomisii().getSelectedIndex());
			int idSubcomisie = unitateInvatamantVo.getIdSubcomisie();
			// The unit id also goes to the export, so the results export is scoped by unit as well
			// as by subcommission.
			int idUnitate = unitateInvatamantVo.getId();
			if (unitateInvatamantVo.getCount() > 0) {
				
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("Selecteaza director");
		 	    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		 	    int returnVal = chooser.showSaveDialog(ClientCache.getFrame());
		 	      
		 	    if(returnVal == JFileChooser.APPROVE_OPTION) {	        	
		 	        try {
		 	        	// Either failure shows the same error and returns, and the success message
		 	        	// is shown only after the export returns normally.
		 	        	ImportExport.exportRezultateCandidati(chooser.getSelectedFile().getPath(), idSubcomisie, idUnitate);
		 	        } catch (DBException e1) {
		 	        	Show.error("Eroare export !");
		 	        	return;
		 	        } catch (ExportException e1) {
		 	        	Show.error("Eroare export !");
		 	        	return;
		 	        }
		 	        Show.info("Export cu succes !");
		 	    }			
			}
			else
				Show.info("Nu pute\u0163i exporta date pentru o subcomisie care nu con\u0163ine candida\u0163i !");
		}
		else
			Show.info("Selecta\u0163i o subcomisie !");
	}
	
}
