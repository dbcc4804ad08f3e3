/*
 * Lets the user pick one centre and write its candidates' data to a chosen directory. The
 * constructor loads the centres for the current unit. jbInit shows each centre with its candidate
 * count in a single-selection list, whose row index is then used directly as an index into that
 * same centre list. Export, by button or double-click, refuses centres with zero candidates, asks
 * for a directory, and passes its path and the centre id to ImportExport.exportCandidati,
 * reporting the outcome in a message box.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.impexp.ImportExport;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ExportDatabaseDialog extends ResizableDialog{

	static Logger logger = Logger.getLogger(ExportDatabaseDialog.class.getName());

	private JLabel lblNumeGrupa = new JLabel();
	private JList lstNumeGrupa = new JList();
	private JScrollPane jspGrupe = new JScrollPane();
	private JButton btnExport = new JButton();
	private JButton btnRenunta = new JButton();
	/**
	 * Holds UnitateInvatamantVo items in the same order as the list rows. It starts empty, so a
	 * failed load still leaves an empty, working list.
	 */
	private ArrayList centre = new ArrayList();


	/**
	 * Uses the application's main frame as owner, an empty title that jbInit later replaces, and
	 * modal mode.
	 */
	public ExportDatabaseDialog() {
	    this(ClientCache.getFrame(), "", true); //$NON-NLS-1$
	}


	public ExportDatabaseDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);

		// Close the window when the ESC key is pressed
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "CloseAction"); //$NON-NLS-1$
		getRootPane().getActionMap().put("CloseAction", new AbstractAction() { //$NON-NLS-1$

			public void actionPerformed(ActionEvent e) {
				ExportDatabaseDialog.this.dispose();
			}

		});

		try {
			// Centres are loaded before jbInit because makeList builds the list from them. If
			// loading throws, the error is shown and jbInit still builds the dialog with an empty list.
			centre = CentreDAO.getCentreAsociateAndCount(ClientCache.getIdUnitate());
		}
		catch(Exception e) {
		    logger.error("Eroare initializare GrupeDialog", e); //$NON-NLS-1$
		    Show.error("Eroare la citirea centrelor !"); //$NON-NLS-1$
		}
		// Layout errors are only logged; the dialog is still centred and the constructor returns
		// normally.
		try {
		    jbInit();
		}
		catch(Exception e) {
		    logger.error("Eroare initializare GrupeDialog", e); //$NON-NLS-1$
		}
		ClientCache.centerDialog(this);
	}

	private void jbInit() throws Exception {
	    initResizableConstraints(new Dimension(370,250), null, new Dimension(423,300));
	    CellConstraints cc = new CellConstraints();
	    // Columns 3 and 5 hold the two buttons, while the label and the scrolled list span columns
	    // 2 to 5; row 4 grows, so extra height goes to the list.
	    getContentPane().setLayout(new FormLayout(
                "5dlu,50dlu:grow,60dlu,1dlu,60dlu,5dlu",	//columns
                "5dlu,pref,3dlu,60dlu:grow,3dlu,20px,5dlu"));	//rows
	    setTitle("Exportă datele candidaţilor"); //$NON-NLS-1$
	    setFont(Globals.TAHOMA);
	    lblNumeGrupa.setText("Numele centrului / număr candidaţi"); //$NON-NLS-1$
	    lblNumeGrupa.setFont(Globals.TAHOMA);
	    btnExport.setText("Exportă"); //$NON-NLS-1$
	    btnExport.setMnemonic('E');
	    btnExport.setFont(Globals.TAHOMA);
	    btnExport.addActionListener(new java.awt.event.ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		btnExport_actionPerformed(e);
	    	}
	    });

	    btnRenunta.setText("Renunţă"); //$NON-NLS-1$
	    btnRenunta.setMnemonic('R');
	    btnRenunta.setFont(Globals.TAHOMA);
	    btnRenunta.addActionListener(new java.awt.event.ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		btnRenunta_actionPerformed(e);
	    	}
	    });
	    // 0 is single selection, so at most one centre is chosen at a time.
	    lstNumeGrupa.setSelectionMode(0);
	    lstNumeGrupa.setFont(Globals.TAHOMA);
	    lstNumeGrupa.addMouseListener(new MouseAdapter() {
	    	public void mouseClicked(MouseEvent e) {
	    		lstNumeGrupa_mouseClicked(e);
	    	}
	    });
	    jspGrupe.getViewport().add(lstNumeGrupa, null);
	    makeList(lstNumeGrupa, centre);

	    getContentPane().add(btnExport, cc.xy(3,6));
        getContentPane().add(btnRenunta, cc.xy(5,6));
        getContentPane().add(lblNumeGrupa, cc.xyw(2,2,4,CellConstraints.FILL,CellConstraints.FILL));
        getContentPane().add(jspGrupe, cc.xyw(2,4,4,CellConstraints.FILL,CellConstraints.FILL));
	    // Preselecting the first row lets Export work without a click first; with no centres
	    // nothing is selected, and Export then does nothing.
	    if(lstNumeGrupa.getModel().getSize() > 0) {
	      lstNumeGrupa.setSelectedIndex(0);
	    }
	}

	final void lstNumeGrupa_mouseClicked(MouseEvent e) {
		// Only double clicks export; passing null is harmless because btnExport_actionPerformed
		// never reads its argument.
		if(e.getClickCount() == 2) {
		    btnExport_actionPerformed(null);
		}
	}

	/**
	 * Adds one row per centre in list order; for example, a centre named X with 25 candidates
	 * shows as "X- număr elevi=25". That one-to-one order is what lets a selected index address
	 * centre.
	 */
	private void makeList(JList lstNumeGrupa, ArrayList centre) {
		DefaultListModel defaultListModel = new DefaultListModel();
		for(int i = 0; i < centre.size(); i++) {
		    UnitateInvatamantVo centru = (UnitateInvatamantVo)centre.get(i);
		    defaultListModel.addElement(centru.getNume()+"- număr elevi="+centru.getCount()); //$NON-NLS-1$
		}
		lstNumeGrupa.setModel(defaultListModel);
	}

	private void btnExport_actionPerformed(ActionEvent e) {
		// -1 means nothing is selected; the method then returns without any message.
		if(lstNumeGrupa.getSelectedIndex() > -1) {
			if (((UnitateInvatamantVo)centre.get(lstNumeGrupa.getSelectedIndex())).getCount()==0){
				Show.info("Nu puteţi exporta date pentru un centru care nu conţine candidaţi!");
			}else{
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setDialogTitle("Selectează directorul unde va fi salvat fişierul cu datele candidaţilor");
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// With DIRECTORIES_ONLY, the chosen file is the target directory; cancelling or
				// closing the chooser skips the export.
				int returnVal = fileChooser.showSaveDialog(ClientCache.getFrame());
				if (returnVal==JFileChooser.APPROVE_OPTION) {
					try {
				  	    // Only DBException and ExportException are caught, and each shows an error
				  	    // and returns, so the success message appears only when the call
				  	    // completes.
				  	    ImportExport.exportCandidati(fileChooser.getSelectedFile().getPath(), ((UnitateInvatamantVo)centre.get(lstNumeGrupa.getSelectedIndex())).getId());
					}catch(DBException e1) {
						Show.error("Eroare export !");
						return;
					}catch(ExportException e1) {
						Show.error("Eroare export !");
						return;
					}
					Show.info("Export cu succes !");
				}
			}
		}
	}

	private void btnRenunta_actionPerformed(ActionEvent e) {
		dispose();
	}

}
