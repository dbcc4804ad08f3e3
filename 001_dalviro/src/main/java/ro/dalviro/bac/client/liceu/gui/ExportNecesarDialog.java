/*
 * Shows a resizable dialog that lists school units with their subcommission and candidate count,
 * and exports data for the selected row into a directory the user picks. setData stores the rows
 * and builds the display model in the same order, so the list's selected index points straight
 * into the stored list. Both the Export button and a double-click in the list go through
 * btnAsignare_actionPerformed. That handler checks for a selection and a positive count, asks for
 * a directory, calls ImportExport.exportRapData and reports the outcome. Escape and the Close
 * button dispose the dialog, and subclasses reach the list and rows through the accessors.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.impexp.ImportExport;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Export necesar tipuri subiecte - repartizare pe subcomisii
 * /examene
 * 
 */
public class ExportNecesarDialog extends ResizableDialog {
	/** Scroll pane subcomisii */
	private JScrollPane spneSubcomisii = new JScrollPane();

	/** lista subcomisiilor */
	private JList lstSubcomisii = new JList();

	/** buton Inchide */
	private JButton btnInchide = new JButton();

	/** buton Asignare */
	private JButton btnAsignare = new JButton();

	/**
	 * Holds UnitateInvatamantVo elements and is indexed by the list's selected index, so it must
	 * stay in the same order as the model built in setData.
	 */
	private ArrayList subcomisii;

	private JLabel lblSubcomisii = new JLabel();

    public ExportNecesarDialog() {
        // Builds a dialog with no parent owner, an empty title and non-modal behaviour.
        this(null, "", false);
    }

	/**
	 * Constructie obiect
	 * 
	 * @param parent
	 * @param title
	 * @param modal
	 */
	public ExportNecesarDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);

        // The Escape binding fires on key release and is registered on the root pane for
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it closes the dialog whichever child has focus.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction",
            new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                	dispose();
                }
            }
        );

		// A failure while building the interface is only printed, and the dialog is still centred
		// and returned.
		try {
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}
		ClientCache.centerDialog(this);
	}

	/**
	 * Initializeaza interfata dialogului.
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
        initResizableConstraints(new Dimension(370, 250), null, new Dimension(423, 300));
        // Column 2 grows to absorb extra width, which keeps the two 60dlu button columns 3 and 5
        // at the right edge. Row 4 grows so the list takes any extra height.
        this.getContentPane().setLayout(new FormLayout(
			"5dlu,0dlu:grow,60dlu,1dlu,60dlu,5dlu", // coloane
			"5dlu,pref,3dlu,60dlu:grow,3dlu,20px,5dlu")); // randuri 
		this.setTitle("Export\u0103 necesarul de tipuri de subiecte");
		spneSubcomisii.setBounds(new Rectangle(10, 35, 485, 280));
		lstSubcomisii.setFont(Globals.TAHOMA);
		lstSubcomisii.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		btnInchide.setText("\u00cenchide");
		btnInchide.setBounds(new Rectangle(415, 325, 80, 25));
		btnInchide.setFont(Globals.TAHOMA);
		btnInchide.setMnemonic('n');
		btnInchide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnInchide_actionPerformed(e);
			}
		});
		btnAsignare.setText("Export\u0103");
		btnAsignare.setBounds(new Rectangle(285, 325, 125, 25));
		btnAsignare.setFont(Globals.TAHOMA);
		btnAsignare.setMnemonic('E');
		btnAsignare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAsignare_actionPerformed(e);
			}
		});
        lblSubcomisii.setText("Lista subcomisiilor / num\u0103r de candida\u0163i");
		lblSubcomisii.setBounds(new Rectangle(10, 10, 205, 20));
		lblSubcomisii.setFont(Globals.TAHOMA);
		
		 // Routes list clicks to lstSubcomisii_mouseClicked, which starts an export on a
		 // double-click.
		 lstSubcomisii.addMouseListener(new MouseAdapter() {
	            public void mouseClicked(MouseEvent e) {
	            	lstSubcomisii_mouseClicked(e);
	            }
	        });
		CellConstraints cc = new CellConstraints();
        // The label and the scroll pane both span four columns starting at column 2, covering
        // columns 2 to 5 above the two buttons.
        getContentPane().add(lblSubcomisii, cc.xyw(2, 2, 4, CellConstraints.FILL, CellConstraints.FILL));
		getContentPane().add(btnAsignare , cc.xy(3, 6));
        getContentPane().add(btnInchide , cc.xy(5, 6));
		spneSubcomisii.getViewport().add(lstSubcomisii, null);
		getContentPane().add(spneSubcomisii , cc.xyw(2, 4, 4, CellConstraints.FILL, CellConstraints.FILL));
		
	}


	final void lstSubcomisii_mouseClicked(MouseEvent e) {
        // A single click only selects a row. The handler is called with null because neither its
        // version here nor the subclass override reads the event.
        if (e.getClickCount() == 2) {
        	this.btnAsignare_actionPerformed(null);
        }		
	}


	/**
	 * Seteaza datele dialogului
	 * 
	 * @param subcomisii
	 */
	public void setData(ArrayList subcomisii) {
		// Keeps the given list itself, so later changes to it affect export lookups. A null list
		// fails at iterator(), and an empty one gives an empty list.
		this.subcomisii = subcomisii;
		
		DefaultListModel model = new DefaultListModel();
		
		Iterator i = subcomisii.iterator();
		while (i.hasNext()) {
			UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo) i.next();
			// Each row reads "name-subcommission / count". For example, unit "A" with
			// subcommission "1" and 25 candidates shows as "A-1 / 25".
			model.addElement(unitateInvatamantVo.getNume() + "-" + unitateInvatamantVo.getNumeSubcomisie() + " / " + unitateInvatamantVo.getCount());
		}
		
		lstSubcomisii.setModel(model);		
	}

	/**
	 * Asociaza actiuni cu butonul asignare
	 * 
	 * @param e
	 *            evenimentul generat
	 */
	protected void btnAsignare_actionPerformed(ActionEvent e) {
		// getSelectedIndex returns -1 when nothing is selected, which leads to the prompt to
		// select a subcommission.
		if (lstSubcomisii.getSelectedIndex() >= 0) {
			UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo) subcomisii.get(lstSubcomisii.getSelectedIndex());
			int idSubcomisie = unitateInvatamantVo.getIdSubcomisie();
			// Rows with zero candidates are refused before any file chooser opens.
			if (unitateInvatamantVo.getCount() > 0) {
				
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("Selecteaza director");
		 	    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		 	    int returnVal = chooser.showSaveDialog(ClientCache.getFrame());
		 	      
		 	    // Cancelling or closing the chooser ends the handler without any message.
		 	    if(returnVal == JFileChooser.APPROVE_OPTION) {	        	
		 	        try {
		 	        	ImportExport.exportRapData(chooser.getSelectedFile().getPath(), idSubcomisie);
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

	/**
	 * Inchide dialogul
	 * 
	 * @param e
	 *            actiunea generata
	 */
	private void btnInchide_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * These accessors give subclasses such as ExportSubcomisiiDialog the rows and the list that
	 * the private fields hold.
	 */
	public ArrayList getSubcomisii() {
		return subcomisii;
	}


	public void setSubcomisii(ArrayList subcomisii) {
		this.subcomisii = subcomisii;
	}


	public JList getLstSubcomisii() {
		return lstSubcomisii;
	}


	public void setLstSubcomisii(JList lstSubcomisii) {
		this.lstSubcomisii = lstSubcomisii;
	}


	public JButton getBtnAsignare() {
		return btnAsignare;
	}
	
}
